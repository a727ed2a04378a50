/*
 * Click listener for PolicyActivity that opens a share chooser with a plain-text invitation to
 * download the app, built from the app name and the package name.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.Intent;
import android.view.View;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;

class ShareListener implements View.OnClickListener {
    final PolicyActivity activity;

    ShareListener(PolicyActivity policyActivity) {
        activity = policyActivity;
    }

    @Override
    public void onClick(View v) {
        // Any exception while building or starting the share is swallowed, and the click then does
        // nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Plain-text type with the app name as subject, so any app that accepts text can
            // receive it.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            String shareMessage = "Download this amazing " + activity.getString(R.string.app_name) + " from Playstore, Please search in playstore or click below to download.\n\n";
            // The store link is built from getPackageName, so it always follows the installed
            // package id.
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            // A chooser is shown on every click instead of sending to a remembered default app.
            activity.startActivity(Intent.createChooser(intent, "choose one"));

        } catch (Exception e) {
        }

    }
}
