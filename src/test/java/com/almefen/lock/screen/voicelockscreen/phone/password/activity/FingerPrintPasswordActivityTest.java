/*
 * Checks the fingerprint switch screen using Robolectric's fingerprint and keyguard shadows. setUp
 * installs DeviceKeyStore so "AndroidKeyStore" lookups have a provider on the host, and keeps the
 * shadow FingerprintManager. readyDevice meets every prerequisite; tests leave some out to see
 * which message shows. switchOn builds the screen and taps the switch, after which
 * sensor.authenticationSucceeds or authenticationFails delivers a callback to the running scan,
 * and throws IllegalStateException when none is running. The FingerPrintSave preference records
 * the outcome.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class FingerPrintPasswordActivityTest {

    private Application app;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        // Runs before every test; calls after the first do nothing.
        DeviceKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        // Shadow.extract returns the shadow behind the system service, which lets tests set the
        // hardware and enrolled fingers and fire scan results.
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    /** A device with the sensor, the permission, one enrolled finger and a secure lock screen. */
    private void readyDevice() {
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    /**
     * Tapping ll_finger_pass toggles the switch. With FingerPrintSave unset it starts switching
     * on; with it true, the same tap switches off.
     */
    private FingerPrintPasswordActivity switchOn() {
        FingerPrintPasswordActivity screen = Robolectric.buildActivity(FingerPrintPasswordActivity.class).setup().get();
        screen.findViewById(R.id.ll_finger_pass).performClick();
        return screen;
    }

    private static String text(FingerPrintPasswordActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void backupScreenOpensFingerprintAndSuccessfulScanSavesAndCloses() {
        readyDevice();
        PreferenceUtils.putString(app, "PinPassword", "1234");
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        backup.findViewById(R.id.iv_backup_finger_pass).performClick();
        Intent next = shadowOf(backup).getNextStartedActivity();
        assertEquals(FingerPrintPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the backup screen started, so the screen opens exactly as it would
        // when launched from there.
        FingerPrintPasswordActivity screen = Robolectric.buildActivity(FingerPrintPasswordActivity.class, next).setup().get();
        screen.findViewById(R.id.ll_finger_pass).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.crdv_finger_dilog).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_finger_pass_check).getVisibility());
        assertEquals("Scan your finger", text(screen, R.id.auth_message_tv));

        // A successful scan stores FingerPrintSave as true and finishes the screen.
        sensor.authenticationSucceeds();
        assertTrue(PreferenceUtils.getBoolean(app, "FingerPrintSave"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchingOffSavesFalse() {
        // Starting from a saved true means switchOn's single tap turns the switch off: unchecked
        // icon shown, dialog hidden, and the key kept but set to false.
        PreferenceUtils.putBoolean(app, "FingerPrintSave", true);
        FingerPrintPasswordActivity screen = switchOn();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_finger_pass_uncheck).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.crdv_finger_dilog).getVisibility());
        assertTrue(PreferenceUtils.contains(app, "FingerPrintSave"));
        assertFalse(PreferenceUtils.getBoolean(app, "FingerPrintSave"));

        // Switched on and off again before a finger touches the sensor: the scan is over.
        readyDevice();
        // The device is readied only here, so the first half runs without a sensor. This second
        // tap lands on a screen whose scan has just started, switches it off, and leaves no scan
        // for the sensor to complete.
        switchOn().findViewById(R.id.ll_finger_pass).performClick();
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
        assertFalse(PreferenceUtils.getBoolean(app, "FingerPrintSave"));
    }

    @Test
    public void eachMissingPrerequisiteShowsItsMessageAndStartsNoScan() {
        assertEquals(app.getString(R.string.device_doesnot_have_finger_sensor), text(switchOn(), R.id.auth_message_tv));

        sensor.setIsHardwareDetected(true);
        assertEquals(app.getString(R.string.fingerprint_permission_not_enable), text(switchOn(), R.id.auth_message_tv));

        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        FingerPrintPasswordActivity noFinger = switchOn();
        assertEquals(app.getString(R.string.there_is_no_finger_lock_on_device), text(noFinger, R.id.auth_message_tv));
        View settings = noFinger.findViewById(R.id.go_to_settings_btn);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(noFinger).getNextStartedActivity().getAction());

        sensor.setDefaultFingerprints(1);
        FingerPrintPasswordActivity insecure = switchOn();
        assertEquals(app.getString(R.string.lock_screen_not_enable), text(insecure, R.id.auth_message_tv));
        assertEquals(View.GONE, insecure.findViewById(R.id.go_to_settings_btn).getVisibility());
        // Even with everything but the secure lock screen present, no scan was started.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
    }

    @Test
    public void fifthFailedScanLocksOutAndCountdownEndsAtDone() {
        readyDevice();
        FingerPrintPasswordActivity screen = switchOn();
        // Four failures only show the failed-scan message, and the timer stays hidden.
        for (int i = 0; i < 4; i++) sensor.authenticationFails();
        assertEquals(app.getString(R.string.finger_auth_failed), text(screen, R.id.auth_message_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_timer).getVisibility());

        // The fifth failure locks out: the result line reads unsucceeded and a 30-second wait
        // appears.
        sensor.authenticationFails();
        assertEquals("Authentication Unsucceeded.", text(screen, R.id.txt_auth_result));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_timer).getVisibility());
        assertEquals("wait for 30 seconds.", text(screen, R.id.txt_timer));

        // At 10.5 s the text reads 20, that is 30 − 10. The extra half second keeps the check away
        // from the exact moment the number changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_500));
        assertEquals("wait for 20 seconds.", text(screen, R.id.txt_timer));
        // Reopened during the lockout, the screen shows the wait instead of the switch's prompt.
        FingerPrintPasswordActivity reopened = Robolectric.buildActivity(FingerPrintPasswordActivity.class).setup().get();
        // A screen opened during the lockout shows the dialog with the same remaining wait, so the
        // lockout is not tied to the screen that started it.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.crdv_finger_dilog).getVisibility());
        assertEquals("wait for 20 seconds.", text(reopened, R.id.txt_timer));

        // 21 more seconds brings the total to 31.5 s, past the 30 s wait. The countdown ends at
        // "Done!", the dialog hides, and fingerprint stays off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("Done!", text(screen, R.id.txt_timer));
        assertEquals(View.GONE, screen.findViewById(R.id.crdv_finger_dilog).getVisibility());
        assertFalse(PreferenceUtils.getBoolean(app, "FingerPrintSave"));
    }
}
