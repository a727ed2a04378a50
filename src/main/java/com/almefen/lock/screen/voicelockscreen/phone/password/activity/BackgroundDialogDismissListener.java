/*
 * Dialog button handler that only dismisses the dialog it was clicked in. Nothing in the held
 * BackgroundActivity is read or changed.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.DialogInterface;

class BackgroundDialogDismissListener implements android.content.DialogInterface.OnClickListener {

    BackgroundDialogDismissListener(BackgroundActivity backgroundActivity) {
        activity = backgroundActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final BackgroundActivity activity;
}
