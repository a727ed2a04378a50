/*
 * Runs the screen that turns the fingerprint lock on or off, and saves it as on only after a
 * fingerprint scan succeeds. Tapping the toggle row either cancels any scan and stores the flag as
 * false, or opens the dialog card and calls checkFingerprintScanner. That method walks the
 * hardware, permission, enrolment and secure-keyguard checks, then runs generateKey and initCipher
 * and hands a CryptoObject to FingerprintAuthCallback. The callback writes results into the shared
 * text views, saves the flag and finishes on success, and after five failures shows the lockout
 * view and starts the countdown through AppStateUtils. initViewAction runs in onCreate and in
 * every onResume to restore the toggle icons and any running countdown, and the shared
 * cancellationSignal lets onPause and the off toggle stop a scan in progress.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerPrintPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Random alias made once per class load, so every key this process generates and later looks
     * up in initCipher uses the same name, while a new process gets a new name.
     */
    private static final String keyAlias = UUID.randomUUID().toString();
    private ImageView backView;
    private Button settingsButton;
    private TextView authMessageText;
    private TextView authResultText;
    private LinearLayout fingerPassLayout;
    private LinearLayout mainLayout;
    private CardView dialogCard;
    private ImageView uncheckIcon, checkIcon;
    TextView timerText;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    private KeyStore keyStore;
    private Cipher cipher;
    private CancellationSignal cancellationSignal;

    /**
     * Created on the thread that builds the activity, the main thread, so timerRunnable posted
     * through it runs on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Set in onCreate and passed as the Context to the PreferenceUtils and AppStateUtils calls,
     * including those made from the callback; it is null until the first onCreate.
     */
    public static FingerPrintPasswordActivity instance;
    /**
     * Counts onAuthenticationFailed calls; the lockout check there compares the value from before
     * the increment.
     */
    int failedAttempts=0;

    /**
     * Receives this activity and is posted by initViewAction, with a one-second delay, when a
     * countdown is still pending.
     */
    Runnable timerRunnable = new CountdownRunnable(this);


    /**
     * Must run after setContentView and before initViewAction or setClickListeners, because both
     * dereference these fields.
     */
    private void bindViews(){
        fingerPassLayout = findViewById(R.id.ll_finger_pass);
        mainLayout = findViewById(R.id.activity_main);
        dialogCard = findViewById(R.id.crdv_finger_dilog);
        settingsButton = findViewById(R.id.go_to_settings_btn);
        authMessageText = findViewById(R.id.auth_message_tv);
        authResultText = findViewById(R.id.txt_auth_result);
        timerText = findViewById(R.id.txt_timer);
        backView = findViewById(R.id.ll_finger_back);
        uncheckIcon = findViewById(R.id.iv_finger_pass_uncheck);
        checkIcon = findViewById(R.id.iv_finger_pass_check);
    }


    private void setClickListeners(){
        fingerPassLayout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in setClickListeners reach this switch; any other id
        // matches no case and has no effect.
        switch (v.getId()){
            case R.id.ll_finger_pass:
                toggleFingerPrint();
                break;

            case R.id.go_to_settings_btn:
                openSecuritySettings();
                break;

            case R.id.ll_finger_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Reached from the button that checkFingerprintScanner shows when no fingerprint is enrolled.
     * Hiding uncheckIcon lasts only until onResume, which calls initViewAction and sets both icons
     * again from the stored flag.
     */
    private void openSecuritySettings() {
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        uncheckIcon.setVisibility(View.GONE);
    }


    // Toggles the visibility of the Fingerprint dialog.
    private void toggleFingerPrint() {
        // A visible uncheck icon means the lock is off, so this branch turns it on by showing the
        // dialog and starting a scan; the flag is saved as true only later, by the callback, after
        // a scan succeeds.
        if (uncheckIcon.getVisibility()==View.VISIBLE){
            uncheckIcon.setVisibility(View.INVISIBLE);
            checkIcon.setVisibility(View.VISIBLE);
            dialogCard.setVisibility(View.VISIBLE);
            authResultText.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            authMessageText.setTextColor(getResources().getColor(R.color.black));
            // fingerprintManager stays null below API 23 because initViewAction fetches it only
            // from M on; the card then shows the no-sensor message and no scan starts.
            if (fingerprintManager != null) {
                authMessageText.setText("Scan your finger");
            } else {
                authMessageText.setText(R.string.device_doesnot_have_finger_sensor);
            }
            Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_top_in);
            anim.setStartOffset(0);
            dialogCard.startAnimation(anim);
            if (fingerprintManager != null) {
                checkFingerprintScanner();
            }
        }else {
            uncheckIcon.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.INVISIBLE);
            dialogCard.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_left_in);
            anim.setStartOffset(0);
            dialogCard.startAnimation(anim);
            // A scan still running is stopped, so it can no longer switch the lock back on.
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
            // Fingerprint lock turned off
            PreferenceUtils.putBoolean(instance,"FingerPrintSave",false);
        }
    }


    /**
     * Non-static inner class, so it writes straight into the activity's views, cancellationSignal
     * and failedAttempts; checkFingerprintScanner creates a new instance for each scan.
     */
    public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
        private Context context;

        public FingerprintAuthCallback(Context context) {
            this.context = context;
        }

        public void startAuthentication(FingerprintManager fingerprintManager,
                                 FingerprintManager.CryptoObject cryptoObject) {

            // Stored in the activity field before the permission check, so onPause and the off
            // toggle always have the latest signal to cancel.
            cancellationSignal = new CancellationSignal();

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The CryptoObject wraps a cipher whose key requires user authentication, so success
            // is reported only after the sensor unlocks it.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }

        /**
         * The message always goes into authMessageText. Only when isSuccess is true does the
         * method switch to the result view, save the flag as true and close the screen; the
         * failure callbacks pass false, so their text stays in the scan dialog.
         */
        public void showAuthResult(String result, Boolean isSuccess) {
            authMessageText.setText(result);
            if (isSuccess) {
                mainLayout.setVisibility(View.GONE);
                authResultText.setVisibility(View.VISIBLE);
                authResultText.setTextColor(getResources().getColor(R.color.green));
                authResultText.setText("Authentication succeeded.");
                timerText.setVisibility(View.GONE);
                // Remember that the fingerprint lock is enabled
                PreferenceUtils.putBoolean(instance,"FingerPrintSave",true);
                finish();
            }
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Only the canceled error code is shown; every other error code leaves the dialog
            // unchanged.
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                authMessageText.setTextColor(getResources().getColor(R.color.red));
                showAuthResult(getString(R.string.finger_auth_error) + errString, false);
                cancellationSignal.cancel();
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            authMessageText.setTextColor(getResources().getColor(R.color.red));
            // Help messages are shown in red but do not count toward failedAttempts.
            showAuthResult(getString(R.string.finger_auth_help) + helpString, false);
        }

        @Override
        public void onAuthenticationFailed() {
            authMessageText.setTextColor(getResources().getColor(R.color.red));
            showAuthResult(getString(R.string.finger_auth_failed), false);
            // The post-increment compares the old value. Failures one to four see 0 to 3, the
            // fifth sees 4 and shows the lockout, and the sixth onward see 5 or more, so the
            // lockout branch runs at most once per activity instance.
            if (failedAttempts++ == 4) {
                mainLayout.setVisibility(View.GONE);
                authResultText.setVisibility(View.VISIBLE);
                authResultText.setTextColor(getResources().getColor(R.color.red));
                authResultText.setText("Authentication Unsucceeded.");
                timerText.setVisibility(View.VISIBLE);
                // Too many failed attempts: start the waiting countdown
                AppStateUtils.startTimer(instance,timerText);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            authMessageText.setTextColor(getResources().getColor(R.color.green));
            // The color is set first because showAuthResult reuses authMessageText and changes
            // only its text.
            showAuthResult(getString(R.string.figer_auth_succed), true);
        }
    }

    /**
     * Runs from onCreate and again from every onResume, so the stored state is reapplied each time
     * the screen returns, for example after the security settings screen.
     */
    public void initViewAction(){
        if (AppStateUtils.isScreenHeightMissing(instance)) {
            AppStateUtils.saveScreenHeight(instance);
        }

        Log.e("159", "initViewAction -> ");
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Fetched once and only from API 23 on; below that the field stays null and every
        // fingerprint step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager==null) {
            Log.e("1", "onCreate -> fingerprintManager -> " + fingerprintManager);
            fingerprintManager = (FingerprintManager)
                    getSystemService(FINGERPRINT_SERVICE);
            Log.e("2", "onCreate -> fingerprintManager -> " + fingerprintManager);

        }
        // A remainingSeconds of 0 or more is treated as a countdown still running. The card then
        // reopens on the red result and timerRunnable is posted one second later; a value of -1 or
        // less just hides the card.
        if (AppStateUtils.remainingSeconds >-1) {
            dialogCard.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            authResultText.setVisibility(View.VISIBLE);
            authResultText.setTextColor(getResources().getColor(R.color.red));
            authResultText.setText("Authentication Unsucceeded.");
            timerText.setVisibility(View.VISIBLE);
            timerText.setText("wait for "+AppStateUtils.remainingSeconds+" seconds.");
            handler.postDelayed(timerRunnable, 1000);
        } else
            dialogCard.setVisibility(View.GONE);

        //initialize views
        if (PreferenceUtils.contains(instance,"FingerPrintSave")&&
                PreferenceUtils.getBoolean(instance,"FingerPrintSave")){
            uncheckIcon.setVisibility(View.INVISIBLE);
            checkIcon.setVisibility(View.VISIBLE);
        }else {
            // Reached when the flag is missing or stored as false; both count as off.
            uncheckIcon.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before bindViews, instance must be set before
        // initViewAction uses it as a Context, and bindViews must run before initViewAction and
        // setClickListeners.
        setContentView(R.layout.activity_finger_print_password);
        instance = FingerPrintPasswordActivity.this;

        // A banner ad is added to fl_adplaceholder and loaded each time the activity is created.
        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();

        // Saved unconditionally here; initViewAction also saves it whenever AppStateUtils reports
        // it missing.
        AppStateUtils.saveScreenHeight(instance);

        //Initialize views
        bindViews();
        initViewAction();
        setClickListeners();

    }

     /**
      * Each check that fails writes its message into the dialog and stops, so a scan starts only
      * when the hardware exists, the permission is granted, a fingerprint is enrolled and the
      * keyguard is secure. Callers must make sure fingerprintManager is non-null, as
      * toggleFingerPrint does.
      */
     protected void checkFingerprintScanner() {
        if (!fingerprintManager.isHardwareDetected()) {
            // An error message is displayed if the device does not contain the fingerprint hardware.
            Log.e("","checkFingerPrintScanner -> No Finger Sencer");
            authMessageText.setText(R.string.device_doesnot_have_finger_sensor);
        } else {
            // Checks whether the fingerprint permission is granted
            Log.e("","checkFingerPrintScanner -> yes Finger Sencer");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                authMessageText.setText(R.string.fingerprint_permission_not_enable);
            } else {
                // Check whether at least one fingerprint is registered
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    authMessageText.setText(R.string.there_is_no_finger_lock_on_device);
                    // onResume hides this button again, and this branch shows it once more if
                    // enrolment is still missing.
                    settingsButton.setVisibility(View.VISIBLE);
                } else {
                    // Checks whether lock screen security is enabled or not
                    if (!keyguardManager.isKeyguardSecure()) {
                        authMessageText.setText(R.string.lock_screen_not_enable);
                    } else {
                        // A key is generated on every scan attempt, under the same keyAlias,
                        // before initCipher loads it.
                        generateKey();


                        // When initCipher returns false because the key was invalidated, no scan
                        // starts and the dialog keeps its earlier prompt.
                        if (initCipher()) {
                            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

                            FingerprintAuthCallback fingerprintAuthCallback = new FingerprintAuthCallback(this);
                            fingerprintAuthCallback.startAuthentication(fingerprintManager, cryptoObject);
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts loading the shared interstitial only if ApplicationClass reports that none is
        // loaded.
        if (!ApplicationClass.getInstance().isInterstitialLoaded()) {
            ApplicationClass.getInstance().loadInterstitialAd();
        }
        // Hidden before initViewAction runs; checkFingerprintScanner shows it again only on the
        // no-enrolment path.
        settingsButton.setVisibility(View.GONE);
        //called InitViewAction
        initViewAction();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending scan whenever the screen leaves the foreground; toggling on again starts
        // a new scan.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }


    /**
     * Initialize the {@link Cipher} instance with the created key in the {@link #generateKey()} method.
     *
     * @return {@code true} if initialization is successful, {@code false} if the lock screen has
     * been disabled or reset after the key was generated, or if a fingerprint got enrolled after
     * the key was generated.
     */
    public boolean initCipher() {
        // The AES/CBC/PKCS7 transformation must match the block mode and padding that generateKey
        // gives the key, or init fails.
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // keyStore is assigned in generateKey, so that method must run first; AndroidKeyStore
            // must be loaded before getKey.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
            // The key requires user authentication, so this cipher becomes usable only after the
            // fingerprint scan succeeds.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // Any other failure is wrapped in an unchecked exception, which propagates out of
            // checkFingerprintScanner uncaught.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }


    protected void generateKey() {
        try {
            // A failure here is only printed, which leaves keyStore at its previous value, null on
            // the first call.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }


        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }

        try {
            keyStore.load(null);
            // The key is restricted to encrypt and decrypt with CBC and PKCS7 and to use after
            // user authentication, matching the cipher built in initCipher.
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder(keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }
}
