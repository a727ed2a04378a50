/*
 * Handles screen broadcasts for LockScreenService. On screen off, it opens PreviewActivity in a
 * new task unless the LockEnable preference reads true. Screen on is only logged.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.almefen.lock.screen.voicelockscreen.phone.password.activity.PreviewActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

class ScreenStateReceiver extends BroadcastReceiver {
    final LockScreenService service;

    ScreenStateReceiver(final LockScreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context != null) {
            final String action = intent.getAction();
            int actionIndex = -1;
            // The hash switch narrows down the action and equals confirms it. Any other action
            // leaves actionIndex at -1 and nothing happens. getAction must not return null,
            // because hashCode is called on it.
            switch (action.hashCode()) {
                case -2128145023:
                    if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                        actionIndex = 0;
                    }
                    break;
                case -1454123155:
                    if (action.equals(Intent.ACTION_SCREEN_ON)) {
                        actionIndex = 1;
                    }
                    break;
            }
            switch (actionIndex) {
                case 0:
                    Log.e("ACTION_SCREEN_OFF", "ACTION_SCREEN_OFF");
                    Log.e("check LockEnable", "onReceive -> " + PreferenceUtils.getBoolean(context, "LockEnable"));

                    // The lock screen starts only when LockEnable reads false, so setting it to
                    // true suppresses the launch.
                    if (!PreferenceUtils.getBoolean(context, "LockEnable")) {
                        Log.e("Start Lock Screen", "onReceive -> ");
                        Intent lockScreen = new Intent(context, PreviewActivity.class);
                        // SINGLE_TOP reuses a PreviewActivity already at the top instead of
                        // stacking another. NEW_TASK is required because the activity is started
                        // from the service, which is not an activity.
                        lockScreen.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.service.startActivity(lockScreen);

                    }
                    break;
                case 1:
                    Log.e("ACTION_SCREEN_ON", "ACTION_SCREEN_ON");
                    break;
            }
        }
    }
}
