/*
 * Hides the preview activity's toast text when run, using GONE so the text no longer takes any
 * layout space.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.view.View;

class HideErrorRunnable implements Runnable {
    final PreviewActivity activity;

    HideErrorRunnable(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.toastText.setVisibility(View.GONE);
    }
}
