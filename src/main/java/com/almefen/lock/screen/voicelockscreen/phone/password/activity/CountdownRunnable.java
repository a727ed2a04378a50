/*
 * One tick of a countdown shown in FingerPrintPasswordActivity: it prints the seconds held in
 * AppStateUtils.remainingSeconds and reposts the activity's timerRunnable every second until that
 * value drops below zero.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;

class CountdownRunnable implements Runnable {
    final FingerPrintPasswordActivity activity;

    CountdownRunnable(FingerPrintPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The value is only read here, never lowered. At 0 the text still reads "wait for 0
        // seconds.", and only -1 or below ends the loop with Done! and initViewAction.
        if (AppStateUtils.remainingSeconds > -1) {
            activity.timerText.setText("wait for " + AppStateUtils.remainingSeconds + " seconds.");
            activity.handler.postDelayed(activity.timerRunnable, 1000);
        } else {
            activity.timerText.setText("Done!");
            activity.initViewAction();
        }
    }
}
