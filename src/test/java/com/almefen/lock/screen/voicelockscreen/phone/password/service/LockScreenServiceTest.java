/*
 * Robolectric tests of LockScreenService as seen from outside it. A boot broadcast starts the
 * service exactly 1000 ms later; the started service runs in the foreground with notification id
 * 101 on a registered channel, and each screen-off broadcast then opens PreviewActivity.
 * MainActivity also starts the service once overlay permission and both passwords are stored,
 * while the boot path starts nothing when ActivityManager lists the service as running. A true
 * LockEnable preference, or destroying the service, stops the screen-off launch.
 * screenOffOpensLock is the shared probe, and each call uses up one recorded launch.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.almefen.lock.screen.voicelockscreen.phone.password.activity.MainActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.PreviewActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Moves the paused main looper's clock ahead and runs only the tasks that fall due within that
     * time, so a delayed post can be pinned to the millisecond.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean screenOffOpensLock() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the oldest recorded launch off the queue, so a later call never sees this one
        // again.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) return false;
        // Any launch must be PreviewActivity in a new task; a false result means nothing was
        // launched at all.
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return true;
    }

    @Test
    public void bootBroadcastStartsServiceThatLocksOnScreenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // 999 ms gives no start and one more millisecond gives it, so the delay is exactly 1000
        // ms.
        idleFor(999);
        assertNull(shadowOf(app).getNextStartedService());
        idleFor(1);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), start.getComponent().getClassName());

        // Robolectric only records a started service, so the recorded intent is replayed into a
        // built service with start id 1.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class, start).create().startCommand(0, 1);
        assertEquals(101, shadowOf(service.get()).getLastForegroundNotificationId());
        String channel = shadowOf(service.get()).getLastForegroundNotification().getChannelId();
        // The channel of the foreground notification must already be registered with
        // NotificationManager.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));
        assertTrue(screenOffOpensLock());
    }

    @Test
    public void mainScreenBroadcastStartsServiceUnlessItRuns() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LockScreenService.class);
        // ActivityManager now lists the service as running, so the boot broadcast below must start
        // nothing.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idleFor(1000);
        assertNull(shadowOf(app).getNextStartedService());

        // With the list emptied the service looks stopped; overlay permission and both passwords
        // are the state in which MainActivity is expected to start it after the same 1000 ms.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.emptyList());
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceUtils.putString(app, "VoicePassword", "open sesame");
        PreferenceUtils.putString(app, "PinPassword", "1234");
        Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(1000);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOffSkipsLockWhileShownAndStoppedServiceNoLongerListens() {
        // Only onCreate has run, so the screen-off listening checked below must already be in
        // place after create alone.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        // While LockEnable is true, screen-off opens nothing.
        PreferenceUtils.putBoolean(app, "LockEnable", true);
        assertFalse(screenOffOpensLock());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        PreferenceUtils.putBoolean(app, "LockEnable", false);
        assertTrue(screenOffOpensLock());

        service.destroy();
        assertFalse(screenOffOpensLock());
        // Destroying the service must also unregister its receiver, not just stop the launch.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }
}
