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
import android.security.keystore.KeyGenParameterSpec;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintPasswordActivityTest {

    /** The device's "AndroidKeyStore", which the host JVM lacks: AES keys kept by alias. */
    static final Map<String, Key> KEYS = new HashMap<>();

    public static class DeviceKeyStore extends KeyStoreSpi {
        public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
        public Certificate[] engineGetCertificateChain(String a) { return null; }
        public Certificate engineGetCertificate(String a) { return null; }
        public Date engineGetCreationDate(String a) { return null; }
        public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { KEYS.put(a, k); }
        public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { }
        public void engineSetCertificateEntry(String a, Certificate c) { }
        public void engineDeleteEntry(String a) { KEYS.remove(a); }
        public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
        public int engineSize() { return KEYS.size(); }
        public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
        public boolean engineIsCertificateEntry(String a) { return false; }
        public String engineGetCertificateAlias(Certificate c) { return null; }
        public void engineStore(OutputStream o, char[] p) { }
        public void engineLoad(InputStream i, char[] p) { }
    }

    public static class DeviceKeyGenerator extends KeyGeneratorSpi {
        private String alias;
        protected void engineInit(SecureRandom r) { }
        protected void engineInit(int size, SecureRandom r) { }
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom r) {
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }
        protected SecretKey engineGenerateKey() {
            SecretKey key = new SecretKeySpec(new byte[16], "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    static {
        Provider provider = new Provider("AndroidKeyStore", "1.0", "device key store") { };
        provider.put("KeyStore.AndroidKeyStore", DeviceKeyStore.class.getName());
        provider.put("KeyGenerator.AES", DeviceKeyGenerator.class.getName());
        Security.addProvider(provider);
    }

    private Application app;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    /** A device with the sensor, the permission, one enrolled finger and a secure lock screen. */
    private void readyDevice() {
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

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

        FingerPrintPasswordActivity screen = Robolectric.buildActivity(FingerPrintPasswordActivity.class, next).setup().get();
        screen.findViewById(R.id.ll_finger_pass).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.crdv_finger_dilog).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_finger_pass_check).getVisibility());
        assertEquals("Scan your finger", text(screen, R.id.auth_message_tv));

        sensor.authenticationSucceeds();
        assertTrue(PreferenceUtils.getBoolean(app, "FingerPrintSave"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchingOffSavesFalse() {
        PreferenceUtils.putBoolean(app, "FingerPrintSave", true);
        FingerPrintPasswordActivity screen = switchOn();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_finger_pass_uncheck).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.crdv_finger_dilog).getVisibility());
        assertTrue(PreferenceUtils.contains(app, "FingerPrintSave"));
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
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
    }

    @Test
    public void fifthFailedScanLocksOutAndCountdownEndsAtDone() {
        readyDevice();
        FingerPrintPasswordActivity screen = switchOn();
        for (int i = 0; i < 4; i++) sensor.authenticationFails();
        assertEquals(app.getString(R.string.finger_auth_failed), text(screen, R.id.auth_message_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.txt_timer).getVisibility());

        sensor.authenticationFails();
        assertEquals("Authentication Unsucceeded.", text(screen, R.id.txt_auth_result));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_timer).getVisibility());
        assertEquals("wait for 30 seconds.", text(screen, R.id.txt_timer));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_500));
        assertEquals("wait for 20 seconds.", text(screen, R.id.txt_timer));
        // Reopened during the lockout, the screen shows the wait instead of the switch's prompt.
        FingerPrintPasswordActivity reopened = Robolectric.buildActivity(FingerPrintPasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.crdv_finger_dilog).getVisibility());
        assertEquals("wait for 20 seconds.", text(reopened, R.id.txt_timer));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("Done!", text(screen, R.id.txt_timer));
        assertEquals(View.GONE, screen.findViewById(R.id.crdv_finger_dilog).getVisibility());
        assertFalse(PreferenceUtils.getBoolean(app, "FingerPrintSave"));
    }
}
