/*
 * Draws a full-screen lock overlay through WindowManager on top of other windows. It removes the
 * overlay when the user gets through by voice, a four-digit PIN, a drawn pattern, a fingerprint or
 * a security question. onCreate must run addLockView, findViews, initViewContent and setListeners
 * in that order, because views are looked up inside the inflated overlay and listeners need the
 * speech recognizer created during setup. Stored secrets and display options come from
 * PreferenceUtils keys, and helper objects built with a reference to this activity (pattern,
 * speech, clock and question listeners) share its fields and methods. Every successful path ends
 * in dismissLockScreen, which detaches the overlay, clears LockEnable, opens the home screen and
 * finishes; onDestroy then starts LockScreenService if it is not running.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.google.gson.Gson;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.service.LockScreenService;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.RippleBackground;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * One onClick switch on the view id serves every icon and keypad button that setListeners
 * registers with this activity.
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {

    // -----------------------------------------------------------------------
    // Security Constants
    // -----------------------------------------------------------------------

    private static final String keyAlias = UUID.randomUUID().toString();

    // -----------------------------------------------------------------------
    // Interface Elements
    // -----------------------------------------------------------------------

    private ConstraintLayout voiceLayout, pinLayout, pinDotsLayout, patternLayout, lockViewLayout;
    private LinearLayout mainLayout;
    /**
     * Revealed together with voiceHintText when a speech result arrives in onActivityResult, and
     * hidden again when the close icon on the recognition card is tapped.
     */
    LinearLayout voiceUserPassLayout;
    /**
     * While either card is VISIBLE, onClick ignores the forgot, voice, flash, mic, backup and
     * clear actions, so each card acts as a modal layer over the lock screen.
     */
    CardView voiceProgressCard, forgotCard;
    /**
     * Configured in initViewContent as a 3 by 3 grid with visible paths and haptic feedback; drawn
     * patterns are delivered to patternListener.
     */
    PatternLockView patternLockView;

    /**
     * Looked up from overlayView in findViews; the four pin dots are recoloured by updatePinDots
     * to mirror how many digits pinInput holds.
     */
    private ImageView pinClearIcon, voiceMicIcon, backupPatternIcon,
            forgotIcon, voiceIcon, mainIcon, googleCloseIcon, flashOffIcon,
            flashOnIcon, pinDot1, pinDot2, pinDot3, pinDot4;
    ImageView googleMicIcon;

    /**
     * toastText serves as an in-overlay message line: each caller makes it visible, sets the text
     * and posts hideToastRunnable 2000 ms later.
     */
    TextView voiceHintText, voiceErrorText, voiceUserPassText, timeText, dateText,
            voicePassHintText, googleSayText,
            googleVoiceErrorText, googleTryText, toastText;
    private TextView pinPassHintText, patternPassHintText;

    /**
     * Each digit button goes through onClick to onPinDigitEntered with its own digit as a
     * one-character string.
     */
    private Button pinButton1, pinButton2, pinButton3, pinButton4, pinButton5,
            pinButton6, pinButton7, pinButton8, pinButton9, pinButton0;

    // -----------------------------------------------------------------------
    // Forgot password elements
    // -----------------------------------------------------------------------

    Spinner questionSpinner;
    /**
     * Controls of the forgot-password card, which sits inside the same overlay and is filled in by
     * showSecurityQuestion.
     */
    LinearLayout submitLayout, cancelLayout, clearAnswerLayout, questionLayout, answerLayout;
    TextView submitText, cancelText, messageText, questionText, questionLabelText, answerLabelText;
    EditText answerEditText;

    /**
     * Filled in initViewContent by parsing the JSON string stored under "number" with the type
     * supplied by PreviewArrayHolder; stays null when that preference is absent or empty.
     */
    String styleNumber[];
    String drawnPattern;
    /**
     * Either "forgot", when a saved question and answer exist and must be verified, or "newPIN",
     * when none exist and one has to be chosen; showSecurityQuestion treats any value other than
     * "forgot" the same way as "newPIN".
     */
    String securityMode;
    int questionPosition;

    // -----------------------------------------------------------------------
    // Core Logic
    // -----------------------------------------------------------------------

    private String passwordType = "";

    /**
     * Ripple animation around the microphone, started in startVoiceRecognition once the recognizer
     * begins listening.
     */
    RippleBackground rippleBackground;

    String voiceInput;

    // -----------------------------------------------------------------------
    // Pin lock state
    // -----------------------------------------------------------------------

    private String pinInput = "";
    /**
     * Matches the four pin dots. initViewContent only offers the PIN backup when the stored
     * PinPassword is exactly this long, so a full entry can be compared directly.
     */
    private int maxPinLength = 4;

    /**
     * Asset file name under font/. It stays empty when the fontStyle2 preference is missing or
     * empty, and applyFont then falls back to helvetica_bold.ttf.
     */
    String fontName = "";

    // -----------------------------------------------------------------------
    // Speech Recognition
    // -----------------------------------------------------------------------

    protected final int speechRequestCode = 200; // REQ_CODE_SPEECH_INPUT
    /**
     * Created once in initViewContent and reused afterwards. setListeners attaches speechListener
     * to it, so it must exist before that call; onBackPressed cancels it and onDestroy destroys
     * it.
     */
    SpeechRecognizer speechRecognizer;

    Handler resetHandler = new Handler();
    Runnable resetRunnable = new PreviewRefreshTask(this);

    // -----------------------------------------------------------------------
    // UI / View State
    // -----------------------------------------------------------------------

    Handler toastHandler = new Handler();

    /**
     * Posted with a 2000 ms delay after every message written to toastText.
     */
    Runnable hideToastRunnable = new HideErrorRunnable(this);

    // -----------------------------------------------------------------------
    // Voice Recognition Listener
    // -----------------------------------------------------------------------

    private RecognitionListener speechListener = new VoiceRecognitionListener(this);

    // -----------------------------------------------------------------------
    // Internal State
    // -----------------------------------------------------------------------

    private PatternLockViewListener patternListener =
            new com.almefen.lock.screen.voicelockscreen.phone.password.activity.PatternListener(this);

    /**
     * Counts failed fingerprint matches. The check in onAuthenticationFailed compares before
     * incrementing, so the warning appears on the fifth failure: the comparisons see 0, 1, 2, 3
     * and then 4.
     */
    int failedAttempts = 0;

    /**
     * Tracks torch state across pauses; onResume reads it to decide which of the two flash icons
     * to show.
     */
    private boolean flashOn = false;

    /**
     * clockTask is first posted 1000 ms after initViewContent fills timeText and dateText, and
     * onDestroy removes it from this handler.
     */
    public final Handler clockHandler = new Handler();
    Runnable clockTask = new ClockTask(this);

    // -----------------------------------------------------------------------
    // Field variables
    // -----------------------------------------------------------------------

    private Context appContext;
    /**
     * Also serves as the marker for an attached overlay. dismissLockScreen sets it to null after
     * removing the view, and onResume fetches a new one and re-adds overlayView when it finds
     * null.
     */
    private WindowManager windowManager;
    /**
     * Built in addLockView and reused whenever overlayView is added again, in onResume and for
     * request code 100.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Legacy camera handle, used only below API 23 to drive the torch through FLASH_MODE_TORCH;
     * null whenever turnFlashOff has run or the torch was never turned on.
     */
    private Camera camera;
    private Camera.Parameters cameraParameters;

    /**
     * Inflated once from R.layout.activity_preview and attached as a separate window; every view
     * this activity touches is found inside it rather than in an activity content view.
     */
    private View overlayView = null;
    private LayoutInflater layoutInflater = null;

    // -----------------------------------------------------------------------
    // Fingerprint
    // -----------------------------------------------------------------------

    public KeyguardManager keyguardManager;

    /**
     * Obtained in onResume on API 23 and above, and only when the FingerPrintSave preference is
     * true.
     */
    public FingerprintManager fingerprintManager;

    /**
     * AndroidKeyStore instance created in createFingerprintKey and loaded again in initCipher.
     */
    private KeyStore keyStore;

    /**
     * AES/CBC/PKCS7 cipher bound to the key under keyAlias; it is wrapped in a CryptoObject so the
     * fingerprint scan authorises it.
     */
    private Cipher cipher;

    /**
     * Created per authentication attempt in FingerprintCallback.startAuthentication and cancelled
     * in onPause, so the sensor stops listening while the activity is not in front.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Handles two request codes. speechRequestCode shows the top recognised phrase in the voice
     * layout. Code 100 carries a "situation" extra: "get" unlocks and opens the editor for the
     * current password kind, and "set" first stores the returned question and answer and then does
     * the same.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case speechRequestCode:
                Log.e("REQ_CODE_SPEECH_INPUT", "onActivityResult -> resultCode -> " + resultCode);
                if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
                    // EXTRA_RESULTS holds candidate transcriptions ordered by confidence, so index
                    // 0 is the best guess.
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    voiceUserPassText.setText(result.get(0));

                    // Shows the result row and hint and hides the error text, the reverse of what
                    // the close icon on the recognition card does.
                    voiceUserPassLayout.setVisibility(View.VISIBLE);
                    voiceHintText.setVisibility(View.VISIBLE);
                    voiceErrorText.setVisibility(View.INVISIBLE);
                }
                break;

            case 100:
                // The overlay is attached again with the saved layoutParams before the result is
                // examined, so it returns for both the OK and the cancel outcome.
                windowManager.addView(overlayView, layoutParams);

                if (resultCode == RESULT_OK) {
                    String situation = data.getStringExtra("situation");

                    Intent intent;
                    switch (situation) {
                        case "get":
                            // The editor to open follows whichever of the three unlock layouts is
                            // visible. If none is, the method returns with the overlay still
                            // attached and the lock still in place.
                            if (voiceLayout.getVisibility() == View.VISIBLE) {
                                intent = new Intent(appContext, VoiceActivity.class);
                            } else if (pinLayout.getVisibility() == View.VISIBLE) {
                                intent = new Intent(appContext, PinPasswordActivity.class);
                            } else if (patternLayout.getVisibility() == View.VISIBLE) {
                                intent = new Intent(appContext, PatternPasswordActivity.class);
                            } else {
                                return;
                            }

                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);

                            // Unlocks only after the editor activity has been started.
                            dismissLockScreen();
                            break;


                        // Stores the new security question and answer before opening the editor,
                        // so onForgotPassword finds both on a later attempt.
                        case "set":
                            PreferenceUtils.putString(getApplicationContext(),
                                    "backup_question",
                                    data.getStringExtra("question"));
                            PreferenceUtils.putString(getApplicationContext(),
                                    "backup_answer",
                                    data.getStringExtra("answer"));

                            if (voiceLayout.getVisibility() == View.VISIBLE) {
                                intent = new Intent(appContext, VoiceActivity.class);
                            } else if (pinLayout.getVisibility() == View.VISIBLE) {
                                intent = new Intent(appContext, PinPasswordActivity.class);
                            } else if (patternLayout.getVisibility() == View.VISIBLE) {
                                intent = new Intent(appContext, PatternPasswordActivity.class);
                            } else {
                                return;
                            }

                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);

                            dismissLockScreen();
                            break;
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    toastText.setVisibility(View.VISIBLE);
                    toastText.setText("You can not forget your password.");
                    toastHandler.postDelayed(hideToastRunnable, 2000);
                }
                break;
        }
    }

    /**
     * Switches from the voice layout to the saved backup method named by passwordType, sliding
     * voice out to the left and the backup layout in from the right. The icon swap happens first
     * and applies even when passwordType is empty, in which case no layout changes.
     */
    private void showSavedPasswordView() {
        backupPatternIcon.setVisibility(View.INVISIBLE);
        voiceIcon.setVisibility(View.VISIBLE);

        Animation slideLeftAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_left_in);
        slideLeftAnimation.setStartOffset(0);

        Animation slideRightAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_right_in);
        slideRightAnimation.setStartOffset(0);

        if (!passwordType.isEmpty()) {
            switch (passwordType) {
                case "PinPassword":
                    voiceLayout.setVisibility(View.INVISIBLE);
                    pinLayout.setVisibility(View.VISIBLE);
                    patternLayout.setVisibility(View.INVISIBLE);
                    voiceLayout.startAnimation(slideLeftAnimation);
                    pinLayout.startAnimation(slideRightAnimation);
                    break;

                case "PatternPassword":
                    voiceLayout.setVisibility(View.INVISIBLE);
                    pinLayout.setVisibility(View.INVISIBLE);
                    patternLayout.setVisibility(View.VISIBLE);
                    voiceLayout.startAnimation(slideLeftAnimation);
                    patternLayout.startAnimation(slideRightAnimation);
                    break;
            }
        }
    }

    /**
     * Turns the torch off. Below API 23 it opens the legacy camera if it is not already held, sets
     * FLASH_MODE_OFF, stops the preview and releases the camera. This leaves camera and
     * cameraParameters null, so the next turnFlashOn opens it again. On API 23 and above it asks
     * CameraManager to switch the torch off on the first camera id.
     */
    private void turnFlashOff() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Both fields are set and cleared together, so both being null means no camera is
            // open.
            if (camera == null && cameraParameters == null) {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            }
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraParameters = null;

        } else {
            CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            try {
                cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        // Recorded as off even when CameraManager reported an access error.
        flashOn = false;
    }

    /**
     * Turns the torch on. Below API 23 it keeps the legacy camera open with FLASH_MODE_TORCH and a
     * running preview, released later by turnFlashOff or onDestroy. On API 23 and above it uses
     * CameraManager.setTorchMode on the first listed camera.
     */
    private void turnFlashOn() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (camera == null && cameraParameters == null) {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            }
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            camera.startPreview();
        } else {
            CameraManager cameraManager = (CameraManager) getApplicationContext()
                    .getSystemService(CAMERA_SERVICE);

            try {
                cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        flashOn = true;
    }

    /**
     * Decides which security-question mode to open. Only when backup_question and backup_answer
     * both exist and are non-empty does it open "forgot" mode to verify the answer. In every other
     * case it shows a notice for 2000 ms and opens "newPIN" mode, so a question and answer can be
     * chosen.
     */
    private void onForgotPassword() {
        Log.e("PreviewActivity-5", "ForgotPassword -> ");
        if (PreferenceUtils.contains(getApplicationContext(), "backup_question") &&
                PreferenceUtils.contains(getApplicationContext(), "backup_answer")) {
            Log.e("PreviewActivity-6", "ForgotPassword -> '");
            // A stored but empty string counts as missing, so it takes the same path as an absent
            // key.
            if (!PreferenceUtils.getString(getApplicationContext(),
                    "backup_question").isEmpty() &&
                    !PreferenceUtils.getString(getApplicationContext(),
                            "backup_answer").isEmpty()) {
                Log.e("PreviewActivity-8", "ForgotPassword -> '");
                securityMode = "forgot";
                showSecurityQuestion(getApplicationContext(), securityMode);
            } else {
                Log.e("PreviewActivity-7", "ForgotPassword -> '");
                toastText.setVisibility(View.VISIBLE);
                toastText.setText("Your security question answers not find so please select " +
                        "your security question answers and forgot your password.");
                toastHandler.postDelayed(hideToastRunnable, 2000);
                securityMode = "newPIN";
                showSecurityQuestion(getApplicationContext(), securityMode);
            }
        } else {
            Log.e("PreviewActivity-9", "ForgotPassword -> '");
            toastText.setVisibility(View.VISIBLE);
            toastText.setText("Your security question answers not find so please select " +
                    "your security question answers and forgot your password.");
            toastHandler.postDelayed(hideToastRunnable, 2000);
            securityMode = "newPIN";
            showSecurityQuestion(getApplicationContext(), securityMode);
        }
    }

    /**
     * Loads the selected font from the app's "font/" assets folder and applies it to the clock
     * text only; the date and other labels keep their layout fonts.
     */
    final void applyFont() {
        Typeface fontTypeFace;

        if (!fontName.isEmpty()) {
            fontTypeFace = Typeface
                    .createFromAsset(getApplicationContext().getAssets(),
                            "font/" + fontName);
        } else {
            fontTypeFace = Typeface
                    .createFromAsset(getApplicationContext().getAssets(),
                            "font/helvetica_bold.ttf");
        }

        timeText.setTypeface(fontTypeFace);
    }

    /**
     * Removes the overlay and leaves the lock. The null check on windowManager and overlayView
     * makes any second call a no-op, since the first call clears both. After removal it may play
     * the unlock sound, then starts the home screen as a new task, records LockEnable as false and
     * finishes, which leads to onDestroy.
     */
    final void dismissLockScreen() {
        if (windowManager != null && overlayView != null) {
            windowManager.removeView(overlayView);
            windowManager = null;
            layoutParams = null;
            layoutInflater = null;
            overlayView = null;

            // The unlock sound plays only when the UnlockSound preference exists and is true;
            // UnlockSoundListener is attached to handle its completion.
            if (PreferenceUtils.contains(getApplicationContext(), "UnlockSound")) {
                if (PreferenceUtils.getBoolean(getApplicationContext(), "UnlockSound")) {
                    MediaPlayer mp = MediaPlayer.create(PreviewActivity.this, R.raw.unlock_sound);
                    mp.start();
                    mp.setOnCompletionListener(new UnlockSoundListener(this));
                }
            }

            // ACTION_MAIN with CATEGORY_HOME brings up the launcher, so the user lands on the home
            // screen rather than on whatever this activity covered.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);

            PreferenceUtils.putBoolean(getApplicationContext(), "LockEnable", false);
            finish();
        }
    }

    /**
     * Unlocks only when one of the voice, PIN or pattern layouts is showing; otherwise nothing
     * happens.
     */
    final void dismissIfVisible() {
        boolean visible =
                (voiceLayout.getVisibility() == View.VISIBLE
                        || pinLayout.getVisibility() == View.VISIBLE
                        || patternLayout.getVisibility() == View.VISIBLE);

        if (visible) {
            dismissLockScreen();
        }
    }

    /**
     * Looks every view up inside overlayView, so it must run after addLockView has inflated it.
     * The activity never sets that layout as its content view, so lookups must go through
     * overlayView.
     */
    private void findViews() {

        voiceLayout = overlayView.findViewById(R.id.cl_pre_voice);
        pinLayout = overlayView.findViewById(R.id.cl_pre_pin);
        pinDotsLayout = overlayView.findViewById(R.id.cl_pin_dot);
        patternLayout = overlayView.findViewById(R.id.cl_pre_pattern);
        mainLayout = overlayView.findViewById(R.id.cl_pre_main);
        lockViewLayout = overlayView.findViewById(R.id.cl_lockView);
        voiceUserPassLayout = overlayView.findViewById(R.id.ll_voice_user_pass);
        voiceProgressCard = overlayView.findViewById(R.id.voice_progress_card);
        forgotCard = overlayView.findViewById(R.id.forgot_card);
        pinClearIcon = overlayView.findViewById(R.id.btn_pin_clear);
        patternLockView = overlayView.findViewById(R.id.plv_pattern_patternlockview);
        voiceMicIcon = overlayView.findViewById(R.id.iv_voice_mic);
        pinDot1 = overlayView.findViewById(R.id.iv_pin_dot_1);
        pinDot2 = overlayView.findViewById(R.id.iv_pin_dot_2);
        pinDot3 = overlayView.findViewById(R.id.iv_pin_dot_3);
        pinDot4 = overlayView.findViewById(R.id.iv_pin_dot_4);
        backupPatternIcon = overlayView.findViewById(R.id.iv_pre_backup_pattern);
        forgotIcon = overlayView.findViewById(R.id.iv_pre_forgot);
        voiceIcon = overlayView.findViewById(R.id.iv_pre_voice);
        mainIcon = overlayView.findViewById(R.id.iv_main);
        googleMicIcon = overlayView.findViewById(R.id.iv_google_mic);
        flashOnIcon = overlayView.findViewById(R.id.iv_pre_flash_on);
        flashOffIcon = overlayView.findViewById(R.id.iv_pre_flash_off);
        googleCloseIcon = overlayView.findViewById(R.id.iv_google_close);
        voiceHintText = overlayView.findViewById(R.id.txt_voice_hint);
        voiceErrorText = overlayView.findViewById(R.id.txt_voice_error);
        voiceUserPassText = overlayView.findViewById(R.id.txt_voice_user_pass);
        timeText = overlayView.findViewById(R.id.txt_pre_time);
        dateText = overlayView.findViewById(R.id.txt_pre_date);
        voicePassHintText = overlayView.findViewById(R.id.txt_voice_pass_hint);
        pinPassHintText = overlayView.findViewById(R.id.txt_pin_pass_hint);
        patternPassHintText = overlayView.findViewById(R.id.txt_pattern_pass_hint);
        googleSayText = overlayView.findViewById(R.id.txt_google_say);
        googleVoiceErrorText = overlayView.findViewById(R.id.txt_google_voice_error);
        googleTryText = overlayView.findViewById(R.id.txt_google_try);
        toastText = overlayView.findViewById(R.id.txt_toast);
        pinButton1 = overlayView.findViewById(R.id.btn_pin_1);
        pinButton2 = overlayView.findViewById(R.id.btn_pin_2);
        pinButton3 = overlayView.findViewById(R.id.btn_pin_3);
        pinButton4 = overlayView.findViewById(R.id.btn_pin_4);
        pinButton5 = overlayView.findViewById(R.id.btn_pin_5);
        pinButton6 = overlayView.findViewById(R.id.btn_pin_6);
        pinButton7 = overlayView.findViewById(R.id.btn_pin_7);
        pinButton8 = overlayView.findViewById(R.id.btn_pin_8);
        pinButton9 = overlayView.findViewById(R.id.btn_pin_9);
        pinButton0 = overlayView.findViewById(R.id.btn_pin_0);
        rippleBackground = overlayView.findViewById(R.id.rippleBackground);

        // The forgot-password card lives in the same layout, so its controls are bound here once
        // and reused by showSecurityQuestion.
        answerEditText = overlayView.findViewById(R.id.et_enteranswer);
        clearAnswerLayout = overlayView.findViewById(R.id.im_remove);
        submitLayout = overlayView.findViewById(R.id.ln_submit);
        cancelLayout = overlayView.findViewById(R.id.ln_cancle);
        submitText = overlayView.findViewById(R.id.txt_submit);
        cancelText = overlayView.findViewById(R.id.txt_cancle);
        messageText = overlayView.findViewById(R.id.tv_msg);
        questionText = overlayView.findViewById(R.id.tv_question);
        questionLayout = overlayView.findViewById(R.id.lnr_que);
        answerLayout = overlayView.findViewById(R.id.lnr_ans);
        questionSpinner = overlayView.findViewById(R.id.spinner_d);
        questionLabelText = overlayView.findViewById(R.id.tv_q);
        answerLabelText = overlayView.findViewById(R.id.tv_a);
    }

    /**
     * Puts the overlay into its starting state from stored preferences. It hides both cards, loads
     * the wallpaper, reads the digit style and font, and shows or hides the clock and hints. It
     * then fills the clock once, starts the clock task, creates the speech recognizer, configures
     * the pattern grid and picks which backup method the backup icon offers.
     */
    private void initViewContent() {
        voiceProgressCard.setVisibility(View.GONE);
        forgotCard.setVisibility(View.GONE);
        lockViewLayout.setVisibility(View.VISIBLE);

        AppStateUtils.loadWallpaper(getApplicationContext(), mainIcon);

        // The "number" preference holds a JSON array, which Gson converts to a String[] using the
        // type from PreviewArrayHolder.
        if (PreferenceUtils.contains(getApplicationContext(), "number")
                && !PreferenceUtils.getString(
                getApplicationContext(), "number").isEmpty()) {
            String stringValue = PreferenceUtils.getString(
                    getApplicationContext(), "number"
            );

            Type listType = new PreviewArrayHolder(this).getType();
            styleNumber = new Gson().fromJson(stringValue, listType);
            Log.e("PreviewActivity-1000", "initViewAction -> styleNumber -> " + styleNumber[1]);
        }

        if (PreferenceUtils.contains(getApplicationContext(), "fontStyle2")
                && !PreferenceUtils.getString(getApplicationContext(), "fontStyle2")
                .isEmpty()) {
            fontName = PreferenceUtils.getString(getApplicationContext(), "fontStyle2");
        }

        // The clock and date are hidden only when DateAndTime is stored and false; with no stored
        // value they show.
        if (PreferenceUtils.contains(getApplicationContext(), "DateAndTime")
                && !PreferenceUtils.getBoolean(getApplicationContext(), "DateAndTime")) {
            timeText.setVisibility(View.INVISIBLE);
            dateText.setVisibility(View.INVISIBLE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }

        // Hints appear only when UnlockHint is stored and true. Each hint is the first two
        // characters of the stored secret, so a PinPassword of "4821" gives "Password Hint :- 48".
        // A hint whose secret is missing or empty keeps its layout text.
        if (PreferenceUtils.contains(getApplicationContext(), "UnlockHint")
                && PreferenceUtils.getBoolean(getApplicationContext(), "UnlockHint")) {
            voicePassHintText.setVisibility(View.VISIBLE);
            pinPassHintText.setVisibility(View.VISIBLE);
            patternPassHintText.setVisibility(View.VISIBLE);

            if (PreferenceUtils.contains(getApplicationContext(), "VoicePassword")
                    && !PreferenceUtils.getString(getApplicationContext(), "VoicePassword")
                    .isEmpty()) {
                voicePassHintText.setText("Password Hint :- "
                        + PreferenceUtils.getString(getApplicationContext(),
                        "VoicePassword").substring(0, 2));
                Log.e("PreviewActivity-12", "initViewAction -> VOICE_PASSWORD -> ");
            }

            if (PreferenceUtils.contains(getApplicationContext(), "PinPassword")
                    && !PreferenceUtils.getString(getApplicationContext(), "PinPassword")
                    .isEmpty()) {
                pinPassHintText.setText("Password Hint :- "
                        + PreferenceUtils.getString(getApplicationContext(),
                        "PinPassword").substring(0, 2));
                Log.e("PreviewActivity-13", "initViewAction -> PIN_PASSWORD -> ");
            }

            if (PreferenceUtils.contains(getApplicationContext(), "pattern_code")
                    && !PreferenceUtils.getString(getApplicationContext(), "pattern_code")
                    .isEmpty()) {
                patternPassHintText.setText("Password Hint :- "
                        + PreferenceUtils.getString(getApplicationContext(),
                        "pattern_code").substring(0, 2));
                Log.e("PreviewActivity-14", "initViewAction -> PATTERN_PASSWORD -> ");
            }
        } else {
            voicePassHintText.setVisibility(View.INVISIBLE);
            pinPassHintText.setVisibility(View.INVISIBLE);
            patternPassHintText.setVisibility(View.INVISIBLE);
        }

        // Formats with the default locale. "hh:mm" is a 12-hour clock without an AM/PM marker, so
        // 14:05 shows as "02:05"; the date line gives the full weekday, the full month name and a
        // two-digit day.
        Calendar c = Calendar.getInstance();
        String timeString = "hh:mm";
        String dateShowString = "EEEE, MMMM dd";
        SimpleDateFormat timeFormat = new SimpleDateFormat(timeString);
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateShowString);
        timeText.setText(timeFormat.format(c.getTime()));
        dateText.setText(dateFormat.format(c.getTime()));

        applyFont();
        // Shows the current time immediately and leaves later updates to clockTask, which first
        // runs one second later.
        clockHandler.postDelayed(clockTask, 1000);

        // Created only once, so a later call of this method keeps the existing recognizer and its
        // listener.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        }

        // A dot count of 3 gives a 3 by 3 grid, and sizes come from dimension resources converted
        // to pixels. CORRECT view mode, a visible path (stealth off) and enabled input leave the
        // grid ready to draw on.
        patternLockView.setDotCount(3);
        patternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this,
                R.dimen.pattern_lock_dot_size));
        patternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this,
                R.dimen.pattern_lock_path_width));
        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);

        // A stored PinPassword of exactly four characters makes the PIN the backup method and
        // swaps the backup icon to ic_pin.
        if (PreferenceUtils.contains(getApplicationContext(), "PinPassword") &&
                !PreferenceUtils.getString(getApplicationContext(), "PinPassword").isEmpty()
                && PreferenceUtils.getString(getApplicationContext(), "PinPassword")
                .length() == 4) {
            backupPatternIcon.setImageResource(R.drawable.ic_pin);
            passwordType = "PinPassword";
        }

        // Checked after the PIN, so when both qualify the pattern wins: a four-character
        // PinPassword plus a five-character pattern_code leaves passwordType as "PatternPassword".
        // A pattern_code of three characters or fewer does not count. If neither qualifies,
        // passwordType stays empty and the backup icon changes no layout.
        if (PreferenceUtils.contains(getApplicationContext(), "pattern_code") &&
                !PreferenceUtils.getString(getApplicationContext(), "pattern_code")
                        .isEmpty() && PreferenceUtils.getString(getApplicationContext(),
                "pattern_code").length() > 3) {
            backupPatternIcon.setImageResource(R.drawable.ic_pattern);
            passwordType = "PatternPassword";
        }
    }

    /**
     * Registers this activity for clicks on every icon and keypad button, speechListener on the
     * recognizer and patternListener on the grid. It must follow initViewContent, which creates
     * speechRecognizer. Listeners for the question card are set later, in showSecurityQuestion.
     */
    private void setListeners() {
        voiceMicIcon.setOnClickListener(this);
        forgotIcon.setOnClickListener(this);
        backupPatternIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        googleMicIcon.setOnClickListener(this);
        googleTryText.setOnClickListener(this);
        flashOnIcon.setOnClickListener(this);
        flashOffIcon.setOnClickListener(this);
        googleCloseIcon.setOnClickListener(this);
        speechRecognizer.setRecognitionListener(speechListener);
        patternLockView.addPatternLockListener(patternListener);
        pinClearIcon.setOnClickListener(this);
        pinButton1.setOnClickListener(this);
        pinButton2.setOnClickListener(this);
        pinButton3.setOnClickListener(this);
        pinButton4.setOnClickListener(this);
        pinButton5.setOnClickListener(this);
        pinButton6.setOnClickListener(this);
        pinButton7.setOnClickListener(this);
        pinButton8.setOnClickListener(this);
        pinButton9.setOnClickListener(this);
        pinButton0.setOnClickListener(this);
    }

    /**
     * Attaches the overlay as its own window. WindowManager, inflater and overlay are obtained
     * only while still null, so the same view is reused. The window type is
     * TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it; either needs the
     * draw-over-other-apps permission. The flags make the window full screen, dim and blur what is
     * behind it, and ask for the keyguard to be dismissed.
     */
    private void addLockView() {
        if (windowManager == null) {
            windowManager = (WindowManager) getBaseContext()
                    .getApplicationContext().getSystemService(WINDOW_SERVICE);
        }
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (overlayView == null) {
            overlayView = layoutInflater.inflate(R.layout.activity_preview, null);
        }

        int layoutParamsType;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParamsType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                layoutParamsType,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams.screenOrientation =
                Configuration.ORIENTATION_PORTRAIT;

        windowManager.addView(overlayView, layoutParams);
    }

    /**
     * Removes one digit and refreshes the dots; does nothing when pinInput is already empty.
     */
    private void deleteLastDigit() {
        if (pinInput.length() > 0) {
            pinInput = dropLastChar(pinInput);

            updatePinDots();
        }
    }

    /**
     * Starts in-app listening with the free-form language model and the device language tag;
     * results and errors reach speechListener, not onActivityResult. On success it shows the
     * progress card with the prompt text, restyles the mic and starts the ripple. If
     * startListening throws ActivityNotFoundException, it shows the speech_not_supported message
     * for 2000 ms instead.
     */
    private void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        );
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt)
        );

        // Re-shows the voice hint whenever UnlockHint is stored and true.
        if (PreferenceUtils.contains(getApplicationContext(), "UnlockHint")
                && PreferenceUtils.getBoolean(getApplicationContext(), "UnlockHint")) {
            voicePassHintText.setVisibility(View.VISIBLE);
        }

        try {
            Log.e("VoiceActivity-10", "onMicClicked -> try");
            speechRecognizer.startListening(intent);

            if (voiceProgressCard.getVisibility() != View.VISIBLE) {
                voiceProgressCard.setVisibility(View.VISIBLE);
            }

            googleSayText.setVisibility(View.VISIBLE);
            googleTryText.setVisibility(View.INVISIBLE);
            googleVoiceErrorText.setVisibility(View.INVISIBLE);
            googleMicIcon.setBackground(getApplicationContext()
                    .getResources().getDrawable(R.drawable.circle_shape2)
            );
            googleMicIcon.setColorFilter(getApplicationContext()
                    .getResources().getColor(R.color.white)
            );
            rippleBackground.startRippleAnimation();
        } catch (ActivityNotFoundException e) {
            Log.e("VoiceActivity-11", "onMicClicked -> catch");
            toastText.setVisibility(View.VISIBLE);
            toastText.setText(R.string.speech_not_supported);
            toastHandler.postDelayed(hideToastRunnable, 2000);
        }
    }

    /**
     * Appends a digit while fewer than four are held, then checks the code once four are present.
     * For example, after "1", "2" and "3" the first three dots are filled, and pressing "9" makes
     * "1239", which is compared with the stored PinPassword. A match unlocks; a mismatch clears
     * the input, shakes the dots, empties them and shows "Wrong Pass code" for 2000 ms.
     */
    private void onPinDigitEntered(String digit) {
        if (pinInput.length() < maxPinLength) {
            pinInput += digit;
            updatePinDots();
        }

        // Checked after appending, so the fourth digit triggers verification at once without a
        // confirm key.
        if (pinInput.length() == maxPinLength) {
            String localPinPassword = PreferenceUtils.getString(
                    getApplicationContext(), "PinPassword");
            // With digit-only input, equalsIgnoreCase compares the same as equals.
            if (pinInput.equalsIgnoreCase(localPinPassword)) {
                dismissLockScreen();
            } else {
                pinInput = "";
                shakePinDots();
                updatePinDots();
                toastText.setVisibility(View.VISIBLE);
                toastText.setText("Wrong Pass code");
                toastHandler.postDelayed(hideToastRunnable, 2000);
            }
        }
    }

    /**
     * Returns null or empty input unchanged; otherwise drops one character, so "123" becomes "12".
     */
    private String dropLastChar(String str) {
        if (str == null || str.length() == 0) return str;

        return str.substring(0, str.length() - 1);
    }

    /**
     * Turns a SpeechRecognizer error code into user-facing text. Codes without their own case,
     * such as ERROR_NO_MATCH or any unknown value, get the generic "Didn't understand" message.
     */
    static String getSpeechErrorMessage(int errorCode) {
        String errorMessage;

        switch (errorCode) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                errorMessage = "Network timeout";
                break;

            case SpeechRecognizer.ERROR_NETWORK:
                errorMessage = "Network error";
                break;

            case SpeechRecognizer.ERROR_AUDIO:
                errorMessage = "Audio recording error";
                break;

            case SpeechRecognizer.ERROR_SERVER:
                errorMessage = "error from server";
                break;

            case SpeechRecognizer.ERROR_CLIENT:
                errorMessage = "Client side error";
                break;

            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                errorMessage = "No speech input";
                break;

            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                errorMessage = "RecognitionService busy";
                break;

            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                errorMessage = "Insufficient permissions";
                break;

            default:
                errorMessage = "Didn't understand, please try again.";
                break;
        }

        return errorMessage;
    }

    final void shakePatternView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_pattern);
        patternLockView.startAnimation(animation);
    }

    /**
     * Shakes only the dot row, leaving the keypad still, after a wrong PIN.
     */
    private void shakePinDots() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        pinDotsLayout.startAnimation(animation);
    }

    /**
     * Opens the forgot-password card in the given mode and wires its controls. "forgot" shows the
     * saved question as fixed text, keeps cancel visible and labels the button Verify. Any other
     * mode hides cancel and the fixed question, shows the spinner to choose a question and labels
     * the button Submit. The spinner list, the answer watcher and the submit and cancel handlers
     * are set up in both modes.
     */
    private void showSecurityQuestion(Context context, String securityMode) {
        Log.e("Forgot Password", "selectSecurityStep -> Diloge is Creted");
        forgotCard.setVisibility(View.VISIBLE);

        answerEditText.setHint(R.string.answer_your_question);
        questionLabelText.setText(R.string.questions);
        answerLabelText.setText(R.string.answer);

        switch (securityMode) {
            case "forgot":
                cancelLayout.setVisibility(View.VISIBLE);
                questionText.setVisibility(View.VISIBLE);
                questionSpinner.setVisibility(View.GONE);
                messageText.setText(R.string.provide_answer);
                answerEditText.setEnabled(true);
                cancelText.setText(R.string.cancel);
                submitText.setText(R.string.verify);

                // The stored "backup item" index picks the question text. Indices 1 to 5 follow
                // the spinner list order (movie, food, actress, lucky number, born city). Index 0,
                // the spinner's prompt position, and index 2 both show the food question, and any
                // other value leaves the previous text.
                if (PreferenceUtils.getInt(context, "backup item") == 0) {
                    questionText.setText(R.string.fav_food);
                }

                if (PreferenceUtils.getInt(context, "backup item") == 1) {
                    questionText.setText(R.string.fav_movie);
                }

                if (PreferenceUtils.getInt(context, "backup item") == 2) {
                    questionText.setText(R.string.fav_food);
                }

                if (PreferenceUtils.getInt(context, "backup item") == 3) {
                    questionText.setText(R.string.fav_actress);
                }

                if (PreferenceUtils.getInt(context, "backup item") == 4) {
                    questionText.setText(R.string.lucky_number);
                }

                if (PreferenceUtils.getInt(context, "backup item") == 5) {
                    questionText.setText(R.string.born_city);
                }
                break;

            default:
                cancelLayout.setVisibility(View.GONE);
                questionText.setVisibility(View.GONE);
                questionSpinner.setVisibility(View.VISIBLE);
                messageText.setText(R.string.security_q);
                submitText.setText(R.string.submit);
                break;
        }

        answerEditText.requestFocus();
        // Index 0 is a prompt rather than a question, so the real question positions start at 1.
        List<String> spinnerList = new ArrayList<>();

        spinnerList.add(context.getString(R.string.select_your_questions));
        spinnerList.add(context.getString(R.string.fav_movie));
        spinnerList.add(context.getString(R.string.fav_food));
        spinnerList.add(context.getString(R.string.fav_actress));
        spinnerList.add(context.getString(R.string.lucky_number));
        spinnerList.add(context.getString(R.string.born_city));

        // The same one-element array is handed to QuestionSelectListener and AnswerSubmitListener,
        // so a value stored into it by one is visible to the other; it starts as an empty string.
        final String[] selectedQuestion = new String[]{""};

        answerEditText.addTextChangedListener(new PreviewTextColorWatcher(this, context));

        clearAnswerLayout.setOnClickListener(new PreviewClearClickListener(this));

        ArrayAdapter<String> localArrayAdapter =
                new ArrayAdapter<>(context, R.layout.spinner_layout, spinnerList);

        questionSpinner.setAdapter(localArrayAdapter);
        questionSpinner.setOnItemSelectedListener(new QuestionSelectListener(this, selectedQuestion));

        cancelLayout.setOnClickListener(new ClearAnswerListener(this));
        submitLayout.setOnClickListener(new AnswerSubmitListener(this, selectedQuestion, context));
    }

    /**
     * Persists the chosen question and answer under backup_question and backup_answer, then
     * unlocks under the same rule as dismissIfVisible: only when one of the unlock layouts is
     * showing.
     */
    final void saveSecurityAnswer(String question, String answer) {
        PreferenceUtils.putString(getApplicationContext(), "backup_question", question);
        PreferenceUtils.putString(getApplicationContext(), "backup_answer", answer);

        boolean visible =
                (voiceLayout.getVisibility() == View.VISIBLE
                        || pinLayout.getVisibility() == View.VISIBLE
                        || patternLayout.getVisibility() == View.VISIBLE);

        if (visible) {
            dismissLockScreen();
        }
    }

    /**
     * Fills the first n dots with selectPinDot for n digits entered and leaves the rest white;
     * length 2, for example, colours dots 1 and 2 and whitens 3 and 4. Lengths above four match no
     * case and change nothing; onPinDigitEntered caps pinInput at maxPinLength, so that never
     * arises from the keypad.
     */
    private void updatePinDots() {
        switch (pinInput.length()) {
            case 0:
                pinDot1.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                pinDot2.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                pinDot3.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                pinDot4.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                break;

            case 1:
                pinDot1.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                pinDot2.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                pinDot3.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                pinDot4.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                break;

            case 2:
                pinDot1.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                pinDot2.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                pinDot3.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                pinDot4.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                break;

            case 3:
                pinDot1.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                pinDot2.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                pinDot3.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                pinDot4.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.white));
                break;

            case 4:
                pinDot1.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                pinDot2.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                pinDot3.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                pinDot4.setColorFilter(getApplicationContext()
                        .getResources().getColor(R.color.selectPinDot));
                break;
        }
    }

    /**
     * Does not call super, so Back never closes the lock screen; it only stops any speech
     * recognition in progress and hides the progress card.
     */
    @Override
    public void onBackPressed() {
        Log.e("PreviewActivity-1", "onBackPressed -> ");
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.stopListening();
            voiceProgressCard.setVisibility(View.GONE);
        }
    }

    /**
     * Routes clicks by view id. Actions behind the lock are ignored while the recognition card or
     * the forgot card is visible, so only a card's own controls respond. The keypad digits and the
     * mic and retry controls on the recognition card are not guarded this way.
     */
    @Override
    public void onClick(View view) {
        Animation slideLeftAnimation;
        Animation slideTopInAnim;
        Animation slideRightAnimation;

        switch (view.getId()) {
            case R.id.iv_pre_forgot:
                if (voiceProgressCard.getVisibility() != View.VISIBLE
                        && forgotCard.getVisibility() != View.VISIBLE) {
                    onForgotPassword();
                }
                break;

            // Returns to the voice method. It shows the voice layout, hides both backup layouts,
            // swaps the icons back, slides the current backup layout out and slides the voice
            // layout in.
            case R.id.iv_pre_voice:
                if (voiceProgressCard.getVisibility() != View.VISIBLE
                        && forgotCard.getVisibility() != View.VISIBLE) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    pinLayout.setVisibility(View.INVISIBLE);
                    patternLayout.setVisibility(View.INVISIBLE);
                    backupPatternIcon.setVisibility(View.VISIBLE);
                    voiceIcon.setVisibility(View.INVISIBLE);

                    slideLeftAnimation =
                            AnimationUtils.loadAnimation(getBaseContext(),
                                    R.anim.slide_left_in);
                    slideLeftAnimation.setStartOffset(0);
                    switch (passwordType) {
                        case "PinPassword":
                            pinLayout.startAnimation(slideLeftAnimation);
                            break;

                        case "PatternPassword":
                            patternLayout.startAnimation(slideLeftAnimation);
                            break;
                    }

                    slideRightAnimation =
                            AnimationUtils.loadAnimation(getBaseContext(),
                                    R.anim.slide_right_in);
                    slideRightAnimation.setStartOffset(0);
                    voiceLayout.startAnimation(slideRightAnimation);
                }
                break;

            // Turns the torch on and swaps the on icon for the off icon, each with its own slide
            // animation.
            case R.id.iv_pre_flash_on:
                if (voiceProgressCard.getVisibility() != View.VISIBLE
                        && forgotCard.getVisibility() != View.VISIBLE) {
                    turnFlashOn();
                    slideLeftAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.slide_botom_in);
                    slideLeftAnimation.setStartOffset(0);
                    slideTopInAnim = AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.slide_top_in);
                    slideTopInAnim.setStartOffset(0);
                    flashOnIcon.setVisibility(View.GONE);
                    flashOffIcon.setVisibility(View.VISIBLE);
                    flashOnIcon.startAnimation(slideLeftAnimation);
                    flashOffIcon.startAnimation(slideTopInAnim);
                }
                break;

            // Reverse of the flash-on case: torch off and the on icon restored.
            case R.id.iv_pre_flash_off:
                if (voiceProgressCard.getVisibility() != View.VISIBLE
                        && forgotCard.getVisibility() != View.VISIBLE) {
                    turnFlashOff();
                    slideLeftAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.slide_botom_in);
                    slideLeftAnimation.setStartOffset(0);
                    slideTopInAnim = AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.slide_top_in);
                    slideTopInAnim.setStartOffset(0);
                    flashOnIcon.setVisibility(View.VISIBLE);
                    flashOffIcon.setVisibility(View.GONE);
                    flashOffIcon.startAnimation(slideLeftAnimation);
                    flashOnIcon.startAnimation(slideTopInAnim);
                }
                break;

            case R.id.iv_voice_mic:
                if (voiceProgressCard.getVisibility() != View.VISIBLE
                        && forgotCard.getVisibility() != View.VISIBLE) {
                    startVoiceRecognition();
                }
                break;

            case R.id.iv_pre_backup_pattern:
                if (voiceProgressCard.getVisibility() != View.VISIBLE
                        && forgotCard.getVisibility() != View.VISIBLE) {
                    showSavedPasswordView();
                }
                break;
            // These controls sit on the recognition card itself, so they stay active while it is
            // showing; both start a new listening session.
            case R.id.iv_google_mic:
            case R.id.txt_google_try:
                startVoiceRecognition();
                break;

            // Digit buttons are not guarded by card visibility, so PIN entry works even while a
            // card is open.
            case R.id.btn_pin_1:
                onPinDigitEntered("1");
                break;

            case R.id.btn_pin_2:
                onPinDigitEntered("2");
                break;

            case R.id.btn_pin_3:
                onPinDigitEntered("3");
                break;

            case R.id.btn_pin_4:
                onPinDigitEntered("4");
                break;

            case R.id.btn_pin_5:
                onPinDigitEntered("5");
                break;

            case R.id.btn_pin_6:
                onPinDigitEntered("6");
                break;

            case R.id.btn_pin_7:
                onPinDigitEntered("7");
                break;

            case R.id.btn_pin_8:
                onPinDigitEntered("8");
                break;

            case R.id.btn_pin_9:
                onPinDigitEntered("9");
                break;

            case R.id.btn_pin_0:
                onPinDigitEntered("0");
                break;

            case R.id.btn_pin_clear:
                if (voiceProgressCard.getVisibility() != View.VISIBLE
                        && forgotCard.getVisibility() != View.VISIBLE) {
                    deleteLastDigit();
                }
                break;

            // Closes the recognition card. It hides the result row and hint, shows the voice error
            // text, restores the voice hint if UnlockHint is on, and cancels the recognizer.
            case R.id.iv_google_close:
                voiceUserPassLayout.setVisibility(View.INVISIBLE);
                voiceHintText.setVisibility(View.INVISIBLE);
                voiceErrorText.setVisibility(View.VISIBLE);
                if (PreferenceUtils.contains(getApplicationContext(), "UnlockHint")
                        && PreferenceUtils.getBoolean(getApplicationContext(), "UnlockHint")) {
                    voicePassHintText.setVisibility(View.VISIBLE);
                }
                voiceProgressCard.setVisibility(View.GONE);
                speechRecognizer.cancel();
                break;
        }
    }

    /**
     * Builds the lock: attaches the overlay, records LockEnable as true, then binds views, fills
     * them and registers listeners. The order matters because findViews reads from the overlay
     * that addLockView inflates, and setListeners uses the recognizer that initViewContent
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Application context, used to build intents for activities and the service outside this
        // one.
        appContext = getBaseContext().getApplicationContext();

        addLockView();

        // Marks the lock as active; dismissLockScreen writes false once the user gets through.
        PreferenceUtils.putBoolean(getApplicationContext(), "LockEnable", true);

        findViews();
        initViewContent();
        setListeners();
    }

    /**
     * Releases the speech recognizer, stops clock updates and releases a legacy camera still held
     * for the torch, then checks on LockScreenService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e("PreviewActivity-2", "onDestroy before-> ");
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer.stopListening();
            voiceProgressCard.setVisibility(View.GONE);
        }
        clockHandler.removeCallbacks(clockTask);
        if (camera != null) {
            camera.release();
        }

        // Starts LockScreenService only when AppStateUtils reports it is not already running, so
        // no second start request is sent.
        if (!AppStateUtils.isServiceRunning(getApplicationContext(), LockScreenService.class)) {
            Log.e("PreviewActivity-3", "onDestroy -> Start Service");
            startService(new Intent(appContext, LockScreenService.class));
        }
    }

    /**
     * On each resume, starts fingerprint listening when FingerPrintSave is true, the device runs
     * API 23 or above and a FingerprintManager is available. It also re-attaches the overlay if
     * windowManager was cleared, and syncs the flash icons with flashOn so the visible icon
     * matches the torch state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("PreviewActivity-11", "onResume -> ");
        if (PreferenceUtils.contains(getApplicationContext(), "FingerPrintSave") &&
                PreferenceUtils.getBoolean(getApplicationContext(), "FingerPrintSave")) {
            keyguardManager =
                    (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e("1", "onCreate -> fingerprintManager -> " + fingerprintManager);
                fingerprintManager = ((FingerprintManager) getSystemService(FINGERPRINT_SERVICE));
                Log.e("2", "onCreate -> fingerprintManager -> " + fingerprintManager);

                if (fingerprintManager != null) {
                    startFingerprintAuth();
                }
            }
        }

        // Null here means the overlay was removed, so a fresh WindowManager is fetched and
        // overlayView is added with the saved layoutParams.
        if (windowManager == null) {
            windowManager = (WindowManager) getBaseContext()
                    .getApplicationContext().getSystemService(WINDOW_SERVICE);

            windowManager.addView(overlayView, layoutParams);
        }

        if (flashOn) {
            flashOffIcon.setVisibility(View.VISIBLE);
            flashOnIcon.setVisibility(View.GONE);
        } else {
            flashOffIcon.setVisibility(View.GONE);
            flashOnIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the current fingerprint session, if one was started, so the sensor is released while
     * paused; onResume starts a new session.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Starts fingerprint listening only when the device has a sensor, USE_FINGERPRINT is granted,
     * at least one fingerprint is enrolled and the keyguard is secure. It then generates the key
     * and initialises the cipher with it. Any failed precondition returns silently, leaving the
     * other unlock methods in place.
     */
    protected void startFingerprintAuth() {

        if (fingerprintManager.isHardwareDetected()) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.USE_FINGERPRINT)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (fingerprintManager.hasEnrolledFingerprints()) {
                if (keyguardManager.isKeyguardSecure()) {
                    createFingerprintKey();
                    // The CryptoObject is built only after the cipher initialised; if the key was
                    // permanently invalidated, fingerprint listening is skipped for this resume.
                    if (initCipher()) {
                        FingerprintManager.CryptoObject
                                cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        FingerprintCallback helper = new FingerprintCallback(this);
                        helper.startAuthentication(fingerprintManager, cryptoObject);
                    }
                }
            }
        }
    }

    /**
     * Prepares cipher for encryption with the key stored under keyAlias. The AES/CBC/PKCS7Padding
     * transformation matches the block mode and padding set in createFingerprintKey. Returns false
     * when the key has been permanently invalidated; other key-store and key problems are rethrown
     * as RuntimeException.
     */
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException(
                    "Failed to get Cipher", e);
        }

        try {
            // Loading with null initialises the AndroidKeyStore, which holds its keys itself and
            // needs no input stream.
            keyStore.load(null);

            // keyAlias is a random UUID fixed once when the class loads, so within one process
            // this reads the key createFingerprintKey generated under the same alias.
            SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Generates an AES key in the AndroidKeyStore under keyAlias for encryption and decryption
     * with CBC and PKCS7 padding. Because user authentication is required, the key can only be
     * used after a successful fingerprint match, which ties the CryptoObject to the scan.
     */
    protected void createFingerprintKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }

        try {
            keyStore.load(null);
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

    /**
     * Inner, non-static class, so it can reach this activity's cancellationSignal, failedAttempts,
     * toastText and dismissLockScreen directly.
     */
    public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {
        private Context context;

        public FingerprintCallback(Context mContext) {
            context = mContext;
        }


        /**
         * Makes a new CancellationSignal and stores it in the activity so onPause can stop this
         * session. It checks USE_FINGERPRINT again, then asks the manager to listen with the given
         * CryptoObject, no flags and no explicit handler.
         */
        public void startAuthentication(FingerprintManager manager,
                                        FingerprintManager.CryptoObject cryptoObject) {
            cancellationSignal = new CancellationSignal();
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.USE_FINGERPRINT)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            manager.authenticate(cryptoObject, cancellationSignal, 0,
                    this, null);
        }

        /**
         * Only FINGERPRINT_ERROR_CANCELED is handled, by cancelling the stored signal; other
         * errors are ignored, leaving the other unlock methods available.
         */
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {

            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                cancellationSignal.cancel();
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        /**
         * A matched fingerprint unlocks directly through dismissLockScreen.
         */
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.
                                                      AuthenticationResult result) {
            dismissLockScreen();
        }

        @Override
        public void onAuthenticationFailed() {
            // The post-increment means the message shows once, on the fifth failure: the
            // comparison sees 4 only then, and later failures see 5, 6 and so on.
            if (failedAttempts++ == 4) {
                toastText.setVisibility(View.VISIBLE);
                toastText.setText("Too many attempts. Fingerprint sensor disabled.");
                toastHandler.postDelayed(hideToastRunnable, 2000);
            }
        }
    }
}
