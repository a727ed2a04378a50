/*
 * Lets the user create an unlock pattern in two passes on a pattern grid with 3 dots per side. The
 * first drawing is accepted with the Next button and kept, the grid is cleared, and a second
 * drawing must match it once the button reads Confirm. The button's label is the only state that
 * tells which pass is active, and handleConfirm switches on it. A match is stored under the
 * pattern_code preference and blanks a saved four-character PinPassword. The user is then sent to
 * SecurityActivity for a backup question unless a non-empty question and answer are already saved;
 * onActivityResult stores what comes back and closes this screen and any open BackupActivity.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class PatternPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Self-reference used as the Context for toasts, preferences and intents; it is set in
     * onCreate, so it is null before that.
     */
    PatternPasswordActivity activity;
    private TextView hintText;
    private TextView confirmText;
    private ConstraintLayout patternLayout;
    PatternLockView patternLockView;
    private ImageView backView;
    Button confirmButton;
    /**
     * Latest drawn pattern as a string. handleConfirm needs more than 3 characters on the first
     * pass and compares it with confirmPattern on the second.
     */
    String firstPattern;
    /**
     * Holds the first-pass pattern once Next is accepted and stays null until then.
     */
    String confirmPattern;


    // Create an instance of the handler
    Handler handler = new Handler();

    // Posted with a 2 second delay after a wrong pattern.
    Runnable resetRunnable = new PatternPasswordTask(this);

    /**
     * Order matters here: initViews must run before setupPatternLock and setListeners, because
     * both use the view fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pattern_password);

        activity = PatternPasswordActivity.this;

        // Builds a 50dp-high banner from the ad unit id resource, places it in the
        // fl_adplaceholder frame and starts loading it.
        AdView adView = new AdView(this,
                this.getResources().getString(R.string.facebook_banner_ad_unit_id),
                AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();

        AppStateUtils.saveScreenHeight(activity);
        initViews();
        setupPatternLock();
        setListeners();
    }

    /**
     * Asks the application object to load an interstitial only when none is loaded, so returning
     * to this screen does not start another load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!ApplicationClass.getInstance().isInterstitialLoaded())
            ApplicationClass.getInstance().loadInterstitialAd();
    }

    private void handleConfirm() {
        String text = confirmButton.getText().toString();
        switch (text) {
            case "Next": {
                // A pattern needs at least 4 characters to pass. If it is shorter, the toast shows
                // and the label stays Next so the user can redraw.
                if (!(firstPattern == null) && firstPattern.length() > 3) {
                    confirmButton.setText("Confirm");
                    // Moves the first drawing into confirmPattern and blanks firstPattern. If
                    // Confirm is pressed with no new drawing, "" is compared with the saved
                    // pattern and fails.
                    confirmPattern = firstPattern;
                    firstPattern = "";
                    Log.e("final_pattern", "onClick -> ");
                    patternLockView.clearPattern();
                    hintText.setVisibility(View.INVISIBLE);
                    confirmText.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, "Please connect minimum 4 dots to create your pattern.", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case "Confirm": {
                if (firstPattern.equals(confirmPattern)) {
                    PreferenceUtils.putString(activity, "pattern_code", confirmPattern);
                    Toast.makeText(activity, "Your pattern_code is saved.", Toast.LENGTH_SHORT).show();
                    // A stored PIN of exactly 4 characters is blanked, so the new pattern is the
                    // only lock left saved.
                    if (PreferenceUtils.contains(activity, "PinPassword")) {
                        if (!PreferenceUtils.getString(activity, "PinPassword").isEmpty()) {
                            if (PreferenceUtils.getString(activity, "PinPassword").length() == 4) {
                                PreferenceUtils.putString(activity, "PinPassword", "");
                            }
                        }
                    }
                    // The backup step is skipped only when both keys exist and both are non-empty.
                    // Otherwise SecurityActivity opens with what=newPIN and request code 100, and
                    // its result comes back to onActivityResult.
                    if (PreferenceUtils.contains(activity, "backup_question") && PreferenceUtils.contains(activity, "backup_answer")) {
                        if (PreferenceUtils.getString(activity, "backup_question").isEmpty() || PreferenceUtils.getString(activity, "backup_answer").isEmpty()) {
                            Intent intent = new Intent(activity, SecurityActivity.class);
                            intent.putExtra("what", "newPIN");
                            startActivityForResult(intent, 100);
                        } else {
                            // Closes BackupActivity through its static instance, if one is open,
                            // before closing this screen.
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
                    Toast.makeText(activity, "Wrong pattern password please draw correct pattern password.", Toast.LENGTH_SHORT).show();
                    // On a mismatch the grid shakes, firstPattern is blanked and resetRunnable
                    // runs after 2000 ms. This method leaves confirmPattern and the Confirm label
                    // unchanged.
                    shakePattern();
                    firstPattern = "";
                    handler.postDelayed(resetRunnable, 2000);
                }
            }
            break;
        }
    }

    /**
     * Plays shake_pattern on the grid, looked up by id; it is the same view as patternLockView.
     */
    final void shakePattern() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_pattern);
        View patternView = findViewById(R.id.plv_pattern_patternlockview);
        patternView.startAnimation(animation);
    }

    private void initViews() {
        backView = findViewById(R.id.ll_pattern_back);
        hintText = findViewById(R.id.txt_pattern_hint);
        confirmText = findViewById(R.id.txt_pattern_confirem);
        patternLayout = findViewById(R.id.cl_pattern_view);
        patternLockView = findViewById(R.id.plv_pattern_patternlockview);
        confirmButton = findViewById(R.id.btn_pattern_confirm);
    }

    /**
     * Requests a permission through AppStateUtils when it reports one is needed. It then shows the
     * first-pass hint, hides the confirm text and configures the grid: 3 dots per side, sizes from
     * dimension resources, a visible path, haptic feedback and input enabled.
     */
    private void setupPatternLock() {
        if (AppStateUtils.needsPermission(activity)) {
            AppStateUtils.requestPermission(activity);
        }
        hintText.setVisibility(View.VISIBLE);
        confirmText.setVisibility(View.INVISIBLE);
        patternLockView.setDotCount(3);
        patternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        patternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);
    }

    /**
     * The back area and confirm button both route to onClick, and drawing events go to
     * patternListener.
     */
    private void setListeners() {
        backView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        patternLockView.addPatternLockListener(patternListener);
    }

    /**
     * The field initializer runs when the activity is constructed, so the listener already exists
     * when setListeners registers it in onCreate.
     */
    private PatternLockViewListener patternListener = new PatternPasswordListener(this);

    /**
     * Handles any result whatever its requestCode. On RESULT_OK with situation "set", the returned
     * question and answer are saved, and this screen and any open BackupActivity are closed.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("PatternActivity-1", "onBackPressed -> ");
    }

    /**
     * The back area calls onBackPressed directly, so it closes the screen the same way the system
     * back button does.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pattern_confirm) {
            handleConfirm();
        } else if (id == R.id.ll_pattern_back) {
            onBackPressed();
        }
    }
}
