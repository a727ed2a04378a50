package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SecurityDismissListener implements android.content.DialogInterface.OnDismissListener {

    SecurityDismissListener(SecurityActivity securityActivity) {
        activity = securityActivity;
    }

    /**
     * Acts only while isFirstSelection is still set, meaning no successful submit. It returns
     * result 0 (RESULT_CANCELED) and closes the activity.
     */
    public void onDismiss(DialogInterface dialoginterface) {
        if (activity.isFirstSelection) {
            Intent intent = new Intent();
            activity.setResult(0, intent);
            dialoginterface.dismiss();
            activity.finish();
        }
    }

    final SecurityActivity activity;
}
