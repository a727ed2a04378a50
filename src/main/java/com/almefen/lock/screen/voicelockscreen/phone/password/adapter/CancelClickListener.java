/*
 * Handles the set-background dialog's negative button by showing a short toast with the platform's
 * "no" text. No preference is written, and the dialog closes as builder buttons do.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BackgroundImageAdapter adapter;

    CancelClickListener(BackgroundImageAdapter backgroundImageAdapter) {
        this.adapter = backgroundImageAdapter;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        Toast.makeText(this.adapter.activity.getApplicationContext(), android.R.string.no, Toast.LENGTH_SHORT).show();
    }
}
