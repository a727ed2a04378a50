/*
 * Runnable whose run does nothing; the activity posts it as its resume task when request code 101
 * returns.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

class EmptyRunnable implements Runnable{
    final SplashHomeActivity activity;

    EmptyRunnable(SplashHomeActivity activity){
        this.activity = activity;
    }

    public void run() {

    }
}
