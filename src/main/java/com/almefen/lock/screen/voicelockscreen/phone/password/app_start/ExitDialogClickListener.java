/*
 * Click handler for the cancel button of the exit promo dialog; it closes the dialog and opens
 * ExitActivity.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.Intent;
import android.view.View;

import com.almefen.lock.screen.voicelockscreen.phone.password.activity.ExitActivity;

class ExitDialogClickListener implements View.OnClickListener{
    final SplashHomeActivity activity;

    ExitDialogClickListener(SplashHomeActivity activity){
        this.activity = activity;
    }
    public void onClick(View view) {
        // adDialog was assigned by showAdOrExit just before this listener was attached, so it
        // refers to the promo dialog.
        activity.adDialog.dismiss();
        activity.startActivity(new Intent(activity, ExitActivity.class));
    }
}
