/*
 * Click handler for the promo image in the full-screen ad dialog, which opens the chosen entry's
 * playurl through a VIEW intent.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdClickListener implements View.OnClickListener{
    final SplashHomeActivity activity;
    final int adIndex;

    AdClickListener(SplashHomeActivity activity,int adIndex){
        this.activity = activity;
        this.adIndex = adIndex;
    }
    public void onClick(View view) {
        // The index was drawn when the dialog was built, so a later refill of otherAds from
        // Firebase can move or remove the entry it points at.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.otherAds.get(adIndex).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
