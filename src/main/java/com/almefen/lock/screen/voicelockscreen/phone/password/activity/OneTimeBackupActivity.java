/*
 * Checks the user's existing voice, PIN or pattern password once, then sends them on to the
 * matching password screen. onCreate attaches a banner, binds views, then setupPasswordMode reads
 * the checkVoicePass extra to choose which input layout to show and sets passType, which names the
 * next screen. PIN taps go through appendPinDigit, pattern input goes to a separate listener
 * object, and speech results come back through onActivityResult; a matching PIN or voice answer
 * calls navigateToPasswordScreen, which opens the activity named by passType and finishes this
 * one. Wrong answers raise a counter that reveals a forgot button leading to SecurityActivity,
 * whose result also ends in navigation. Billing and interstitial ads run alongside through the
 * application singleton.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.Locale;

public class OneTimeBackupActivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    /**
     * Self-reference assigned in onCreate before any helper runs; the helpers use it as their
     * Context, so it is null until then.
     */
    OneTimeBackupActivity activity;
    private ConstraintLayout voiceLayout;
    private BillingProcessor billingHelper;
    private ProgressDialog progressDialog;
    private ImageView backImage;
    private TextView hintText, errorText, userPassText, titleText;
    private LinearLayout userPassLayout;
    private Button pinButton1, pinButton2, pinButton3, pinButton4, pinButton5, pinButton6, pinButton7, pinButton8, pinButton9, pinButton0;
    private ImageButton clearButton;
    private Button forgotButton;
    private ConstraintLayout pinLayout;
    private ConstraintLayout patternLayout;
    PatternLockView patternLockView;
    private ConstraintLayout pinDotLayout;
    String drawnPattern;
    /**
     * Request code for speech results, kept different from 100, which onActivityResult treats as
     * the SecurityActivity result.
     */
    protected final int speechRequestCode = 201;
    private ImageView micImage;
    private FrameLayout adPlaceholder;
    private ImageView pinDot1, pinDot2, pinDot3, pinDot4;
    /**
     * Digits typed so far; it never grows past pinLength and is cleared after every wrong full
     * entry.
     */
    private String enteredPin = "";
    private String adProductKey = "", licenseKey = "";
    /**
     * Counts wrong answers from both PIN and voice input; only incrementWrongAttempts changes it,
     * and it stops at 2.
     */
    private int wrongAttempts = 0;
    /**
     * Matches the four dot views and the four-character stored PIN that setupPasswordMode requires
     * before it shows the PIN layout.
     */
    private int pinLength = 4;
    /**
     * Name of the screen to open after a correct answer; navigateToPasswordScreen maps it to
     * PinPasswordActivity, PatternPasswordActivity or VoiceActivity.
     */
    private String passType;
    private ImageView removeAdsImage;
    Handler handler = new Handler();
    Runnable pendingRunnable = new OneTimeBackupRunnable(this);
    private PatternLockViewListener patternListener = new OneTimeBackupPatternListener(this);

    public OneTimeBackupActivity() {

    }

    /**
     * Must run after setContentView, because every lookup searches the inflated
     * activity_one_time_backup layout.
     */
    private void bindViews() {
        voiceLayout = findViewById(R.id.cl_otb_voice);
        pinLayout = findViewById(R.id.cl_otb_pin);
        pinDotLayout = findViewById(R.id.cl_pin_dot);
        patternLayout = findViewById(R.id.cl_otb_pattern);
        userPassLayout = findViewById(R.id.ll_voice_user_pass);
        clearButton = findViewById(R.id.btn_pin_clear);
        patternLockView = findViewById(R.id.plv_pattern_patternlockview);
        backImage = findViewById(R.id.ll_voice_back);
        micImage = findViewById(R.id.iv_voice_mic);
        pinDot1 = findViewById(R.id.iv_pin_dot_1);
        pinDot2 = findViewById(R.id.iv_pin_dot_2);
        pinDot3 = findViewById(R.id.iv_pin_dot_3);
        pinDot4 = findViewById(R.id.iv_pin_dot_4);
        removeAdsImage = findViewById(R.id.main_remove_ads);
        hintText = findViewById(R.id.txt_voice_hint);
        errorText = findViewById(R.id.txt_voice_error);
        userPassText = findViewById(R.id.txt_voice_user_pass);
        titleText = findViewById(R.id.txt_one_titel);
        forgotButton = findViewById(R.id.btn_otb_forgot);
        pinButton1 = findViewById(R.id.btn_pin_1);
        pinButton2 = findViewById(R.id.btn_pin_2);
        pinButton3 = findViewById(R.id.btn_pin_3);
        pinButton4 = findViewById(R.id.btn_pin_4);
        pinButton5 = findViewById(R.id.btn_pin_5);
        pinButton6 = findViewById(R.id.btn_pin_6);
        pinButton7 = findViewById(R.id.btn_pin_7);
        pinButton8 = findViewById(R.id.btn_pin_8);
        pinButton9 = findViewById(R.id.btn_pin_9);
        pinButton0 = findViewById(R.id.btn_pin_0);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

    }

    /**
     * Starts billing, configures the pattern view, then picks a layout from the checkVoicePass
     * extra; it reads the views, so bindViews must run first.
     */
    private void setupPasswordMode() {
        adProductKey = activity.getString(R.string.ads_product_key);
        licenseKey = activity.getString(R.string.licenseKey);
        // The activity passes itself as the billing handler, so purchase and error callbacks
        // arrive in the IBillingHandler methods below.
        billingHelper = new BillingProcessor(activity, licenseKey, this);
        billingHelper.initialize();
        // A dot count of 3 gives a three-by-three grid for the pattern input.
        patternLockView.setDotCount(3);
        patternLockView.setDotNormalSize(
                (int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        patternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);
        Intent intent = getIntent();
        String checkVoicePass = intent.getStringExtra("checkVoicePass");
        // 0 = voice password, 1 = backup password
        int hashCode = checkVoicePass.hashCode();
        int mode = -1;
        if (hashCode != -1610449251) {
            if (hashCode == -878518835 && checkVoicePass.equals("VoicePassword")) {
                mode = 0;
            }
        } else if (checkVoicePass.equals("BackupPassword")) {
            mode = 1;
        }

        if (mode != 0) {
            if (mode == 1) {
                if (AppStateUtils.isScreenHeightMissing(activity)) {
                    AppStateUtils.saveScreenHeight(activity);
                }
                // The PIN layout appears only when the stored PIN is exactly four characters,
                // which is also the length appendPinDigit waits for before it compares.
                if (PreferenceUtils.contains(activity, "PinPassword") && !PreferenceUtils.getString(activity, "PinPassword").isEmpty() && PreferenceUtils.getString(activity, "PinPassword").length() == 4) {
                    voiceLayout.setVisibility(View.INVISIBLE);
                    removeAdsImage.setVisibility(View.GONE);
                    adPlaceholder.setVisibility(View.GONE);
                    pinLayout.setVisibility(View.VISIBLE);
                    patternLayout.setVisibility(View.INVISIBLE);
                    titleText.setText("PIN Password");
                }
                // a saved pattern takes precedence over the PIN
                if (PreferenceUtils.contains(activity, "pattern_code") && !PreferenceUtils.getString(activity, "pattern_code").isEmpty() && PreferenceUtils.getString(activity, "pattern_code").length() > 3) {
                    voiceLayout.setVisibility(View.INVISIBLE);
                    removeAdsImage.setVisibility(View.GONE);
                    adPlaceholder.setVisibility(View.GONE);
                    pinLayout.setVisibility(View.INVISIBLE);
                    patternLayout.setVisibility(View.VISIBLE);
                    titleText.setText("Pattern Password");
                }
                // In backup mode the next screen comes from the checkBackUpPass extra rather than
                // being fixed, as it is in voice mode.
                passType = intent.getStringExtra("checkBackUpPass");
            }
        } else if (PreferenceUtils.contains(activity, "VoicePassword")
                && !PreferenceUtils.getString(activity, "VoicePassword").isEmpty()) {
            voiceLayout.setVisibility(View.VISIBLE);
            removeAdsImage.setVisibility(View.VISIBLE);
            adPlaceholder.setVisibility(View.VISIBLE);
            pinLayout.setVisibility(View.INVISIBLE);
            patternLayout.setVisibility(View.INVISIBLE);
            titleText.setText("Voice Password");
            passType = "VoicePassword";
            removeAdsImage.setVisibility(View.VISIBLE);
            removeAdsImage.setImageResource(R.mipmap.share);
        }
        // Hidden at start whatever the mode; incrementWrongAttempts shows it again after enough
        // wrong answers.
        forgotButton.setVisibility(View.GONE);
    }

    /**
     * Every button funnels into the single onClick switch; pattern input instead goes to
     * patternListener.
     */
    private void setListeners() {
        micImage.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        removeAdsImage.setOnClickListener(this);
        patternLockView.addPatternLockListener(patternListener);
        clearButton.setOnClickListener(this);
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
     * Only when the shared interstitial has not loaded does it drop the old instance and request a
     * new one. The listener is attached after the reload, so it goes onto whichever instance the
     * reload leaves in the shared field.
     */
    final void reloadAd() {
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            ApplicationClass.getInstance().interstitialAd = null;
            ApplicationClass.getInstance().loadInterstitialAd();
            ApplicationClass.getInstance().interstitialAd.setAdListener(new OneTimeBackupAdListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Every case returns, so the position of default among the cases does not change which
        // branch runs.
        switch (view.getId()) {
            case R.id.iv_google_mic:
            case R.id.iv_voice_mic:
            case R.id.txt_google_try:
                startVoiceRecognition();
                return;
            case R.id.ll_voice_back:
                onBackPressed();
                return;
            case R.id.main_remove_ads:
                shareApp();
                return;
            default:
                return;
            case R.id.btn_otb_forgot:
                openSecurityQuestions();
                return;
            case R.id.btn_pin_1:
                appendPinDigit("1");
                return;
            case R.id.btn_pin_2:
                appendPinDigit("2");
                return;
            case R.id.btn_pin_3:
                appendPinDigit("3");
                return;
            case R.id.btn_pin_4:
                appendPinDigit("4");
                return;
            case R.id.btn_pin_5:
                appendPinDigit("5");
                return;
            case R.id.btn_pin_6:
                appendPinDigit("6");
                return;
            case R.id.btn_pin_7:
                appendPinDigit("7");
                return;
            case R.id.btn_pin_8:
                appendPinDigit("8");
                return;
            case R.id.btn_pin_9:
                appendPinDigit("9");
                return;
            case R.id.btn_pin_0:
                appendPinDigit("0");
                return;
            case R.id.btn_pin_clear:
                deleteLastDigit();
                return;
        }
    }

    /**
     * Does nothing on an empty entry; otherwise "123" becomes "12" and the dots are redrawn to
     * show two filled.
     */
    private void deleteLastDigit() {
        if (enteredPin.length() > 0) {
            enteredPin = removeLastChar(enteredPin);
            updatePinDots();
        }
    }

    /**
     * Asks the system recognizer for free-form speech in the device's default language; the answer
     * arrives in onActivityResult under speechRequestCode.
     */
    private void startVoiceRecognition() {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault().toLanguageTag());
        intent.putExtra("android.speech.extra.PROMPT",
                getString(R.string.speech_prompt));
        try {
            Log.e("VoiceActivity-10", "onMicClicked -> try");
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Log.e("VoiceActivity-11", "onMicClicked -> catch");
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called after a purchase: the icon becomes the share image and the banner placeholder is
     * hidden.
     */
    private void resetRemoveAdsButton() {
        removeAdsImage.setImageResource(R.mipmap.share);
        adPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Fills the first n dots for an entry of length n, so "12" colours dots one and two and leaves
     * three and four unselected; any length outside 0 to 4 leaves the dots unchanged.
     */
    private void updatePinDots() {
        switch (enteredPin.length()) {
            case 0:
                pinDot1.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                pinDot2.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                pinDot3.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                pinDot4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                return;
            case 1:
                pinDot1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                pinDot2.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                pinDot3.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                pinDot4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                return;
            case 2:
                pinDot1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                pinDot2.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                pinDot3.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                pinDot4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                return;
            case 3:
                pinDot1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                pinDot2.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                pinDot3.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                pinDot4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                return;
            case 4:
                pinDot1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                pinDot2.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                pinDot3.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                pinDot4.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                return;
            default:
                return;
        }
    }

    /**
     * Shakes the pattern grid using the shake_pattern animation.
     */
    final void shakePatternView() {
        patternLockView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_pattern));
    }


    /**
     * Opens a share chooser with the app name as subject and a store listing built from this
     * package name; any exception is only printed.
     */
    private void shareApp() {
        Log.e("click", "share_app: ");
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
            intent.putExtra("android.intent.extra.TEXT", "Download this amazing " + getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends only while the entry is shorter than pinLength, then checks once it is full. Typing
     * 1, 2, 3, 4 against a stored "1234" navigates on the fourth tap; any other four digits count
     * a wrong attempt, clear the entry, shake the dots and redraw them empty.
     */
    private void appendPinDigit(String digit) {
        if (enteredPin.length() < pinLength) {
            enteredPin += digit;
            updatePinDots();
        }
        if (enteredPin.length() == pinLength) {
            if (enteredPin.equalsIgnoreCase(PreferenceUtils.getString(activity, "PinPassword"))) {
                navigateToPasswordScreen();
                return;
            }
            incrementWrongAttempts();
            enteredPin = "";
            shakePinDots();
            updatePinDots();
            Toast.makeText(OneTimeBackupActivity.this, "Wrong pass code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null or empty input comes back unchanged; otherwise one trailing character is cut, so "12"
     * becomes "1".
     */
    private String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return s.substring(0, s.length() - 1);
    }

    private void shakePinDots() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        pinDotLayout.startAnimation(shake);
    }

    // shows the forgot button once the third wrong attempt is reached
    final void incrementWrongAttempts() {
        // Calls one and two raise the count to 1 and 2; every later call finds 2 and only shows
        // the forgot button again.
        if (this.wrongAttempts < 2) {
            this.wrongAttempts++;
        } else {
            forgotButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When either backup key is missing or empty, SecurityActivity opens in newPIN mode after a
     * toast; when both are present, it opens in forgot mode. Both paths use request code 100.
     */
    private void openSecurityQuestions() {
        Intent intent;
        if (!PreferenceUtils.contains(activity, "backup_question")
                || !PreferenceUtils.contains(activity, "backup_answer")) {
            Toast.makeText(activity, "your security question answers not find so please select your security question answers and forgot your password.", Toast.LENGTH_SHORT).show();
            Intent intent2 = new Intent(this.activity, SecurityActivity.class);
            intent2.putExtra("what", "newPIN");
            startActivityForResult(intent2, 100);
            return;
        } else if (!PreferenceUtils.getString(activity, "backup_question").isEmpty() && !PreferenceUtils.getString(activity, "backup_answer").isEmpty()) {
            intent = new Intent(this.activity, SecurityActivity.class);
            intent.putExtra("what", "forgot");
        } else {
            Toast.makeText(activity, "your security question answers not find so please select your security question answers and forgot your password.", Toast.LENGTH_SHORT).show();
            intent = new Intent(this.activity, SecurityActivity.class);
            intent.putExtra("what", "newPIN");
        }

        startActivityForResult(intent, 100);
    }

    /**
     * Does nothing unless passType is non-empty; otherwise it starts the screen passType names,
     * slides it in and finishes this activity so Back does not return here.
     */
    final void navigateToPasswordScreen() {
        Intent intent;

        if (!this.passType.isEmpty() && this.passType.length() != 0) {
            String type = this.passType;

            // 0 = PIN, 1 = pattern, 2 = voice
            int screen = -1;
            int hashCode = type.hashCode();
            // Same hash-then-equals matching as in setupPasswordMode; an unrecognised type leaves
            // screen at -1 and the method returns without leaving.
            if (hashCode != -1151134928) {
                if (hashCode != -1036832213) {
                    if (hashCode == -878518835 && type.equals("VoicePassword")) {
                        screen = 2;
                    }
                } else if (type.equals("PatternPassword")) {
                    screen = 1;
                }
            } else if (type.equals("PinPassword")) {
                screen = 0;
            }

            if (screen != 0) {
                if (screen != 1) {
                    if (screen != 2) {
                        return;
                    }
                    intent = new Intent(activity, VoiceActivity.class);
                } else {
                    intent = new Intent(activity, PatternPasswordActivity.class);
                }
            } else {
                intent = new Intent(activity, PinPasswordActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        }
    }


    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Marks ads as removed in preferences, hides the banner area through resetRemoveAdsButton and
     * tells the user with a dialog.
     */
    @Override
    public void onProductPurchased(String s, TransactionDetails o) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        PreferenceUtils.putBoolean(activity, "is_ads_removed", true);
        resetRemoveAdsButton();
        AppStateUtils.showAlertDialog(activity, activity.getString(R.string.app_name), activity.getString(
                R.string.remove_ads_msg));
    }

    /**
     * Required by IBillingHandler; billing errors are ignored here.
     */
    @Override
    public void onBillingError(int i, Throwable th) {

    }

    /**
     * Required by IBillingHandler; nothing waits for initialization here.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the SecurityActivity result; speechRequestCode is the recognizer result; any
        // other code skips straight to the billing step at the end.
        if (requestCode != 100) {
            if (requestCode == speechRequestCode) {
                if (resultCode == RESULT_OK) {
                    // Only the first recognizer candidate is used; it is shown to the user and
                    // compared with the stored voice password, ignoring case.
                    String text = data.getStringArrayListExtra("android.speech.extra.RESULTS").get(0);
                    this.userPassText.setText(text);
                    this.userPassLayout.setVisibility(View.VISIBLE);
                    this.hintText.setVisibility(View.VISIBLE);
                    this.errorText.setVisibility(View.INVISIBLE);
                    if (!text.isEmpty() && text.length() != 0) {
                        if (text.equalsIgnoreCase(PreferenceUtils.getString(activity, "VoicePassword"))) {
                            navigateToPasswordScreen();
                        } else {
                            incrementWrongAttempts();
                            Toast.makeText(this.activity, "Password do not match please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_OK) {
            // A situation of "get" navigates directly, while "set" first saves the returned
            // question and answer into the backup keys; any other value does nothing.
            String situation = data.getStringExtra("situation");
            int situationIndex = -1;
            int hashCode = situation.hashCode();
            if (hashCode != 102230) {
                if (hashCode == 113762 && situation.equals("set")) {
                    situationIndex = 1;
                }
            } else if (situation.equals("get")) {
                situationIndex = 0;
            }
            if (situationIndex != 0) {
                if (situationIndex == 1) {
                    PreferenceUtils.putString(this.activity, "backup_question", data.getStringExtra("question"));
                    PreferenceUtils.putString(this.activity, "backup_answer", data.getStringExtra("answer"));
                    navigateToPasswordScreen();
                }
            } else {
                navigateToPasswordScreen();
            }
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this.activity, "You can not forget your password", Toast.LENGTH_SHORT).show();
        }
        // Runs for every request code: the billing processor gets first claim on the result, and
        // the superclass sees only what it does not handle.
        if (this.billingHelper == null || !this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When an interstitial is shown, a listener is attached to the shared ad instead of
        // finishing at once; with no ad, the activity closes immediately.
        if (ApplicationClass.getInstance().showInterstitial()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(new OneTimeBackupAdListener2(this));
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_time_backup);
        this.activity = this;
        // A 50-dp banner is created in code and placed in the ad placeholder, which
        // setupPasswordMode may later hide.
        AdView adView = new AdView(this, this.getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) this.findViewById(R.id.fl_adplaceholder)).addView(adView);
        adView.loadAd();
        AppStateUtils.saveScreenHeight(this.activity);
        bindViews();
        setupPasswordMode();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Only logs; no ad or billing resources are released here.
        super.onDestroy();
        Log.e("OneTimeBackupActivity-2", "onDestroy -> ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests an interstitial only when the application reports none, so a loaded ad is not
        // replaced each time the screen resumes.
        if (!ApplicationClass.getInstance().hasInterstitialAd()) {
            ApplicationClass.getInstance().loadInterstitialAd();
        }
    }
}
