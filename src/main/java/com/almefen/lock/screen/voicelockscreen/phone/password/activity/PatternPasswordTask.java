/*
 * Keeps a PatternPasswordActivity reference; each run logs a tag and then acts on that activity's
 * patternLockView field, which must be set by then.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;

/**
 * Runnable for PatternPasswordActivity that calls clearPattern() on its patternLockView.
 */
class PatternPasswordTask implements Runnable {
    final PatternPasswordActivity activity;

    PatternPasswordTask(PatternPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e("LockScreenService-2", "run -> run");
        activity.patternLockView.clearPattern();
    }
}
