/*
 * Starts LockScreenService unless AppStateUtils reports it already running. It uses
 * startForegroundService on Android 8.0 and later and startService on earlier versions.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;

class BootStartTask implements Runnable {
    final OnBootReceiver receiver;
    final Context context;

    BootStartTask(OnBootReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        if (!AppStateUtils.isServiceRunning(this.context, LockScreenService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From 8.0 on, the service must call startForeground soon after starting, and
                // LockScreenService does this in onCreate on those versions.
                this.context.startForegroundService(new Intent(this.context, LockScreenService.class));
            } else {
                this.context.startService(new Intent(this.context, LockScreenService.class));
            }
        }

    }
}
