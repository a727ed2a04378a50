package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.DialogInterface;

class MainExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button wired here asks for the overlay permission, because which is ignored.
        activity.checkOverlayPermission();
    }
}
