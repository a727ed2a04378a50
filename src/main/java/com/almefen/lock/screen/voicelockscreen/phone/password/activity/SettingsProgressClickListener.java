/*
 * Dialog button handler that starts a purchase of activity.productKey through billingProcessor. An
 * indeterminate "Please wait" progress dialog is shown around the call.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class SettingsProgressClickListener implements android.content.DialogInterface.OnClickListener {

    SettingsProgressClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog = ProgressDialog.show(activity.instance, "Please wait", "", true);
        activity.billingProcessor.purchase(activity.instance, activity.productKey, "");
        // The progress dialog is dismissed right after purchase returns.
        activity.progressDialog.dismiss();
    }

    final SettingsActivity activity;
}
