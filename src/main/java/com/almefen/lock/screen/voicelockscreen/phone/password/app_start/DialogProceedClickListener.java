/*
 * Click handler for the Yes button of the back dialog: it closes that dialog, then starts the exit
 * flow.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.view.View;

class DialogProceedClickListener implements View.OnClickListener{
    /**
     * Outer Class Reference
     */
    final SplashHomeActivity activity;

    DialogProceedClickListener(SplashHomeActivity activity){
        this.activity = activity;
    }
    public void onClick(View view) {
        if (activity.adDialog.isShowing() && activity.adDialog != null) {
            activity.adDialog.dismiss();
        }
        // The dismiss must come first, because showExitAd may build a new dialog into adDialog,
        // after which this one could no longer be reached.
        activity.showExitAd();
    }
}
