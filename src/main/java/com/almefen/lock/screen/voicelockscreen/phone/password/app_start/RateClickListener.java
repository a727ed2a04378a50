/*
 * Click handler for the rate button of the back dialog that opens this app's store page through
 * openPlayStore.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.view.View;

class RateClickListener implements View.OnClickListener{
    final SplashHomeActivity activity;

    RateClickListener(SplashHomeActivity activity){
        this.activity = activity;
    }
    public void onClick(View view) {
        activity.openPlayStore();
    }
}
