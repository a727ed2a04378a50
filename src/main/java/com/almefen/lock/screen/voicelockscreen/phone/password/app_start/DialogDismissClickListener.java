/*
 * Click handler for the No button of the back dialog; it closes the current adDialog and leaves
 * the user on the screen.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener{
    /**
     * Outer Class Reference
     */
    final SplashHomeActivity activity;

    DialogDismissClickListener(SplashHomeActivity activity){
        this.activity = activity;
    }
    public void onClick(View view) {
        // adDialog is reassigned by every dialog builder in the activity, so this closes whichever
        // dialog was built last.
        if (activity.adDialog.isShowing() && activity.adDialog != null) {
            activity.adDialog.dismiss();
        }
    }
}
