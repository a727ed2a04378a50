package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

class PreviewRefreshTask implements Runnable {
    final PreviewActivity activity;

    PreviewRefreshTask(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override
    public void run() {
        // Logs and calls clearPattern() once; it does not post itself again.
        Log.e("LockScreenService-2", "run -> run");
        activity.patternLockView.clearPattern();
    }
}
