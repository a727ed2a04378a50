/*
 * Dialog button handler that only closes the dialog it belongs to; it uses neither the
 * MainActivity reference nor the pressed button.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
