/*
 * Closes ExitActivity and, through finishAffinity, the activities below it in the task that share
 * its affinity.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

class ExitRunnable implements Runnable {
    final ExitActivity activity;

    ExitRunnable(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.finishAffinity();
    }
}
