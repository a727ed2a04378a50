/*
 * Click handler that dismisses the dialog given at construction. The SecurityActivity it also
 * holds is not read in onClick.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements android.view.View.OnClickListener {

    DialogDismissClickListener(SecurityActivity securityActivity, Dialog dialog) {
        activity = securityActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }

    final SecurityActivity activity;
    final Dialog dialog;
}
