package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class SecurityDismissListener implements android.content.DialogInterface.OnDismissListener {

    SecurityDismissListener(SecurityActivity securityActivity) {
        activity = securityActivity;
    }

    /**
     * Acts only while isFirstSelection is still set, meaning no successful submit. It returns
     * RESULT_CANCELED and closes the activity.
     */
    public void onDismiss(DialogInterface dialog) {
        if (activity.isFirstSelection) {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_CANCELED, intent);
            dialog.dismiss();
            activity.finish();
        }
    }

    final SecurityActivity activity;
}
