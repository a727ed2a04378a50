/*
 * Delayed task that logs a line and wipes the pattern currently drawn on OneTimeBackupActivity's
 * PatternLockView, ready for a new attempt.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

class OneTimeBackupRunnable implements Runnable {
    final OneTimeBackupActivity activity;

    OneTimeBackupRunnable(OneTimeBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e("LockScreenService-2", "run -> run");
        activity.patternLockView.clearPattern();
    }
}
