/*
 * Runnable run from SplashActivity that opens SplashHomeActivity with a right-in, left-out slide
 * transition.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.content.Intent;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;

class OpenHomeRunnable implements Runnable{
    final SplashActivity activity;

    OpenHomeRunnable(SplashActivity activity){
        this.activity = activity;
    }
    public void run() {
        // The intent is built from the splash activity's context field, which must be set before
        // this runs.
        Intent intent = new Intent(activity.context, SplashHomeActivity.class);
        activity.startActivity(intent);
        // The call comes right after startActivity so that the transition applies to this launch.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
