/*
 * Dialog button handler that cancels the dialog. It also closes the activity's progress dialog if
 * one is showing.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.DialogInterface;

class SettingsCancelClickListener implements android.content.DialogInterface.OnClickListener {

    SettingsCancelClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // progressDialog can be null here, so it is checked before isShowing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }

    final SettingsActivity activity;
}
