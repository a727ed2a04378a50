package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.DialogInterface;

class MainExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog button wired to this listener exits, because which is ignored.
        activity.exitApp();
    }
}
