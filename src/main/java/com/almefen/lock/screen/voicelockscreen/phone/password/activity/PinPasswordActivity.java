/*
 * Lets the user create a four-digit PIN on an on-screen keypad in two passes. Digit and clear
 * buttons edit the pin string, which is capped at four characters, and updateDots shows its length
 * on four dot images. The confirm button's label selects the pass: Next moves a full pin into
 * confirmPin and clears pin, and Confirm saves the PIN under PinPassword when the re-entry
 * matches. Saving blanks a stored pattern_code longer than 3 characters. It then either opens
 * SecurityActivity for a backup question or finishes, and onActivityResult stores the returned
 * question and answer.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

public class PinPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Self-reference used as the Context for resources, toasts, preferences and intents; it is
     * assigned in onCreate.
     */
    private PinPasswordActivity activity;
    private Button pinButton1, pinButton2, pinButton3, pinButton4, pinButton5, pinButton6, pinButton7, pinButton8, pinButton9, pinButton0, confirmButton;
    private ImageView backView;
    private ConstraintLayout dotLayout;
    private ImageView dot1, dot2, dot3, dot4;
    private ImageButton clearButton;

    /**
     * Digits typed in the current pass. appendDigit keeps it at 4 characters or fewer and
     * clearDigit removes the last one.
     */
    private String pin = "";
    /**
     * First-pass PIN kept after Next; empty until then, and never reset by this class once set.
     */
    private String confirmPin = "";

    /**
     * initViews must run before checkSetup and setListeners, because the view fields are null
     * until it binds them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin_password);

        activity = PinPasswordActivity.this;

        // Builds a 50dp-high banner from the ad unit id resource, adds it to the fl_adplaceholder
        // frame and starts loading it.
        AdView adView = new AdView(this,
                this.getResources().getString(R.string.facebook_banner_ad_unit_id),
                AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();

        AppStateUtils.saveScreenHeight(activity);
        initViews();
        checkSetup();
        setListeners();
    }

    /**
     * Starts an interstitial load through the application object only when none is already loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!ApplicationClass.getInstance().isInterstitialLoaded())
            ApplicationClass.getInstance().loadInterstitialAd();
    }

    /**
     * Switches on the confirm button's text, which is the only record of which pass is active. Any
     * label other than Next or Confirm does nothing.
     */
    private void onConfirm() {
        String text = confirmButton.getText().toString();
        switch (text) {
            case "Next": {
                // Only a full 4-digit pin moves on. With 3 digits such as 123, the toast shows and
                // the typed digits stay so the user can finish.
                if (!pin.isEmpty() && pin.length() == 4) {
                    // Clearing pin and then calling updateDots greys all four dots, so the second
                    // pass starts from empty.
                    confirmPin = pin;
                    pin = "";
                    updateDots();
                    confirmButton.setText("Confirm");
                } else {
                    Toast.makeText(activity, "Please Enter Your 4 Digits Pin Password to Create Your Pin Password", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case "Confirm": {
                // Saves only when the re-entry has 4 digits and equals confirmPin. For example,
                // 1234 followed by 1243 goes to the else branch.
                if (!pin.isEmpty() && pin.length() == 4 && pin.equals(confirmPin)) {
                    PreferenceUtils.putString(activity, "PinPassword", confirmPin);
                    Toast.makeText(activity, "Your PinPassword is saved.", Toast.LENGTH_SHORT).show();
                    // Blanks a saved pattern longer than 3 characters, so the new PIN is the only
                    // lock left saved; the pattern screen does the same to a 4-character PIN.
                    if (PreferenceUtils.contains(activity, "pattern_code")) {
                        if (!PreferenceUtils.getString(activity, "pattern_code").isEmpty()) {
                            if (PreferenceUtils.getString(activity, "pattern_code").length() > 3) {
                                PreferenceUtils.putString(activity, "pattern_code", "");
                            }
                        }
                    }
                    // Skips the backup step only when both backup keys exist and both are
                    // non-empty. Otherwise SecurityActivity opens with what=newPIN and request
                    // code 100, and its result returns to onActivityResult.
                    if (PreferenceUtils.contains(activity, "backup_question") && PreferenceUtils.contains(activity, "backup_answer")) {
                        if (PreferenceUtils.getString(activity, "backup_question").isEmpty() || PreferenceUtils.getString(activity, "backup_answer").isEmpty()) {
                            Intent intent = new Intent(activity, SecurityActivity.class);
                            intent.putExtra("what", "newPIN");
                            startActivityForResult(intent, 100);
                        } else {
                            // Closes BackupActivity through its static instance, if one is open,
                            // together with this screen.
                            if (BackupActivity.instance != null)
                                BackupActivity.instance.finish();
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(activity, SecurityActivity.class);
                        intent.putExtra("what", "newPIN");
                        startActivityForResult(intent, 100);
                    }
                } else {
                    // On a mismatch only pin is cleared. confirmPin and the Confirm label are
                    // kept, so the user re-enters the second pass against the same first PIN
                    // rather than starting over.
                    Toast.makeText(this, "Wrong Pin Password Please Enter Correct 4 Digit Pin Password", Toast.LENGTH_SHORT).show();
                    shakeDots();
                    pin = "";
                    updateDots();
                }
            }
            break;
        }
    }

    /**
     * Colours the dots left to right: the first pin.length() dots get selectPinDot and the rest
     * get unselectPinDot, so a length of 2 lights dot1 and dot2. Lengths outside 0 to 4 change
     * nothing, and appendDigit keeps pin within that range.
     */
    private void updateDots() {
        switch (pin.length()) {
            case 0: {
                dot1.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                dot2.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                dot3.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                dot4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
            }
            break;
            case 1: {
                dot1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                dot2.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                dot3.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                dot4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
            }
            break;
            case 2: {
                dot1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                dot2.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                dot3.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                dot4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
            }
            break;
            case 3: {
                dot1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                dot2.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                dot3.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                dot4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
            }
            break;
            case 4: {
                dot1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                dot2.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                dot3.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                dot4.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
            }
            break;
        }
    }

    /**
     * Shakes the dot row, cl_pin_dot, which is the same view as dotLayout, using shake_anim.
     */
    private void shakeDots() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        View patternView = findViewById(R.id.cl_pin_dot);
        patternView.startAnimation(animation);
    }

    /**
     * Ignores presses once 4 digits are entered, so a fifth press leaves both pin and the dots
     * unchanged.
     */
    private void appendDigit(String digit) {
        if (pin.length() < 4) {
            pin += digit;
            updateDots();
        }
    }

    /**
     * Returns null or empty input unchanged; otherwise it returns the string without its last
     * character, so 123 becomes 12.
     */
    private String dropLastChar(String string) {
        if (string == null || string.length() == 0) {
            return string;
        }
        return string.substring(0, string.length() - 1);
    }

    /**
     * Works as backspace. With an empty pin it does nothing and the dots are left as they are.
     */
    private void clearDigit() {
        if (pin.length() > 0) {
            pin = dropLastChar(pin);
            updateDots();
        }
    }

    private void initViews() {
        dotLayout = findViewById(R.id.cl_pin_dot);
        clearButton = findViewById(R.id.btn_pin_clear);
        backView = findViewById(R.id.ll_pin_back);
        dot1 = findViewById(R.id.iv_pin_dot_1);
        dot2 = findViewById(R.id.iv_pin_dot_2);
        dot3 = findViewById(R.id.iv_pin_dot_3);
        dot4 = findViewById(R.id.iv_pin_dot_4);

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
        confirmButton = findViewById(R.id.btn_pin_confirm);
    }

    /**
     * Asks AppStateUtils for a permission only when it reports that one is needed.
     */
    private void checkSetup() {
        if (AppStateUtils.needsPermission(activity)) {
            AppStateUtils.requestPermission(activity);
        }
    }

    /**
     * All keypad, clear, confirm and back clicks go to onClick, which dispatches on the view id.
     */
    private void setListeners() {
        backView.setOnClickListener(this);

        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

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
     * Handles any result regardless of requestCode. On RESULT_OK with situation "set", the
     * returned question and answer are stored, and this screen and any open BackupActivity are
     * closed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String situation = data.getStringExtra("situation");
            //noinspection ConstantConditions
            switch (situation) {
                case "set":
                    PreferenceUtils.putString(activity, "backup_question", data.getStringExtra("question"));
                    PreferenceUtils.putString(activity, "backup_answer", data.getStringExtra("answer"));

                    Toast.makeText(activity, "Lock set successfully.", Toast.LENGTH_SHORT).show();
                    if (BackupActivity.instance != null)
                        BackupActivity.instance.finish();

                    finish();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (PreferenceUtils.contains(activity, "backup_question") && PreferenceUtils.contains(activity, "backup_answer")) {
                if (PreferenceUtils.getString(activity, "backup_question").isEmpty() || PreferenceUtils.getString(activity, "backup_answer").isEmpty()) {
                    Toast.makeText(activity, "Please Choose The Security Question And Answer In Case Of Forgetting Or Removing The Password.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, SecurityActivity.class);
                    intent.putExtra("what", "newPIN");
                    startActivityForResult(intent, 100);
                } else {
                    if (BackupActivity.instance != null)
                        BackupActivity.instance.finish();
                    finish();
                }
            }
        }
    }

    /**
     * Uses the default back handling, which closes this screen; the back area in the layout
     * reaches it through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("PinPasswordActivity-1", "onBackPressed -> ");
    }

    /**
     * Each digit button appends its own digit as a string. Pressing 7 and then 3 gives pin 73 and
     * lights two dots, and presses after the fourth digit are dropped by appendDigit.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_pin_confirm:
                onConfirm();
                break;
            case R.id.ll_pin_back:
                onBackPressed();
                break;
            case R.id.btn_pin_clear:
                clearDigit();
                break;
            case R.id.btn_pin_1:
                appendDigit("1");
                break;
            case R.id.btn_pin_2:
                appendDigit("2");
                break;
            case R.id.btn_pin_3:
                appendDigit("3");
                break;
            case R.id.btn_pin_4:
                appendDigit("4");
                break;
            case R.id.btn_pin_5:
                appendDigit("5");
                break;
            case R.id.btn_pin_6:
                appendDigit("6");
                break;
            case R.id.btn_pin_7:
                appendDigit("7");
                break;
            case R.id.btn_pin_8:
                appendDigit("8");
                break;
            case R.id.btn_pin_9:
                appendDigit("9");
                break;
            case R.id.btn_pin_0:
                appendDigit("0");
                break;
        }
    }
}
