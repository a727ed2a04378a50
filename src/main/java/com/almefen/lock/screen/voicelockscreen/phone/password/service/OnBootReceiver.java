/*
 * For any broadcast delivered to it, waits one second on a main-thread Handler and then runs
 * BootStartTask, which starts LockScreenService if it is not already running.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class OnBootReceiver extends BroadcastReceiver {
    public OnBootReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        Log.e("OnBootReceiver-1", "onReceive -> before");
            Log.e("StartService", "onReceive -> ");
            new Handler().postDelayed(new BootStartTask(this, context), 1000);

    }
}
