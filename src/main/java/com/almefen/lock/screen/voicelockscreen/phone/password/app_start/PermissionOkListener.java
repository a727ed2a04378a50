/*
 * Sends the user to this app's system details page from the camera dialog, expecting a result when
 * they come back.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "OK" of the camera-permission dialog. It opens this app's settings page; the return comes back
 * as request 101 in onActivityResult.
 */
class PermissionOkListener implements DialogInterface.OnClickListener {
    final SplashHomeActivity activity;

    PermissionOkListener(SplashHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        // startActivityForResult rather than startActivity, so the return reaches the activity;
        // 101 is the code its onActivityResult has to match.
        activity.startActivityForResult(intent, 101);
    }
}
