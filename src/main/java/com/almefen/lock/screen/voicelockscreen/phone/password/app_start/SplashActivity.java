/*
 * Shows activity_splash and posts OpenHomeRunnable on the main looper to run 2000 ms later.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;

/**
 * Launcher. Shows the splash layout, then OpenHomeRunnable opens SplashHomeActivity.
 */
public class SplashActivity extends Activity {
    /**
     * Read by OpenHomeRunnable as the context of its intent.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Set before posting, so the runnable finds it when it fires.
        context = this;
        // The delay is how long the splash stays up; the pending runnable holds this activity
        // until then.
        new Handler(Looper.getMainLooper()).postDelayed(new OpenHomeRunnable(this), 2000);
    }
}
