/*
 * Click handler for the download button of the full-screen promo dialog, which opens the chosen
 * entry's playurl through a VIEW intent.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdButtonClickListener implements View.OnClickListener{
    final SplashHomeActivity activity;
    final int adIndex;

    AdButtonClickListener(SplashHomeActivity activity,int adIndex){
        this.activity = activity;
        this.adIndex = adIndex;
    }
    public void onClick(View view) {
        // adIndex points into the shared static otherAds list, so it must still be in range when
        // the click happens. NEW_TASK starts the handling app in a new task.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.otherAds.get(adIndex).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
