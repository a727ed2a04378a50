/*
 * Opens the system app-details screen for this package when the dialog's OK is pressed.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "OK" of a "Permissions Required" dialog (microphone, or storage through
 * PermissionDialogOkListener). It opens this app's settings page,
 * where the permission can be granted.
 */
class PermissionOkListener implements DialogInterface.OnClickListener {
    /**
     * Any activity works here, since only startActivity and getPackageName are called on it.
     */
    final Activity activity;

    PermissionOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package: URI selects this app's page; which is ignored, so any button wired to this
        // listener behaves the same.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }
}
