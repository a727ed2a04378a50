/*
 * Displays the exit layout and, one second later, runs ExitRunnable on the main thread with this
 * activity.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;

/**
 * Last screen of the back flow. It shows briefly, then ExitRunnable closes the app.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // The main looper makes the runnable run on the UI thread; 1000 ms is how long the layout
        // stays up.
        new Handler(Looper.getMainLooper()).postDelayed(new ExitRunnable(this), 1000);
    }
}
