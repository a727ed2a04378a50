/*
 * Shows a preview of the lock screen: the saved wallpaper, clock and date, optional password
 * hints, and the voice, PIN or pattern unlock panels. onCreate sets the layout and a banner ad.
 * bindViews then looks up the views, initViewAction reads saved preferences to set visibility,
 * hints, font and the backup unlock type, and setClickListeners routes icon taps to onClick.
 * passwordType, chosen in initViewAction, decides which backup panel slides in when the user
 * switches away from the voice panel. Taps are ignored while voiceProgressCard is visible.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Preview2Activity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mainImage;
    TextView timeText;
    TextView dateText;
    private ConstraintLayout voiceLayout;
    private ConstraintLayout pinLayout;
    private ConstraintLayout lockView;
    private ConstraintLayout patternLayout;
    private CardView voiceProgressCard;
    private PatternLockView patternLockView;
    private ImageView patternBackupImage;
    private ImageView voiceImage;
    private ImageView flashImage;
    private TextView voiceHintText;
    private TextView pinHintText;
    private TextView patternHintText;
    /**
     * Stays empty until initViewAction finds a valid PIN or pattern; it then becomes "PinPassword"
     * or "PatternPassword", the values the switches in showPatternBackup and onClick match.
     */
    private String passwordType = "";
    /**
     * Created at most once, in initViewAction.
     */
    private SpeechRecognizer speechRecognizer;

    /**
     * Self reference assigned in onCreate before initViewAction, which passes it to the preference
     * and wallpaper helpers.
     */
    private Preview2Activity activity;
    /**
     * Font file name under assets/font; when empty, applyFont falls back to helvetica_bold.ttf.
     */
    String fontName = "";



    /**
     * Created while the activity is constructed, so it posts to that thread's looper.
     */
    public final Handler handler = new Handler();
    /**
     * Posted on handler one second after initViewAction sets the first time and date.
     */
    Runnable clockTask = new ClockTicker(Preview2Activity.this);


    // Initialize all the Views
    private void bindViews() {
        // Must run after setContentView, since each lookup searches the activity_preview layout.
        voiceLayout = findViewById(R.id.cl_pre_voice);
        pinLayout = findViewById(R.id.cl_pre_pin);
        patternLayout = findViewById(R.id.cl_pre_pattern);
        lockView = findViewById(R.id.cl_lockView);
        voiceProgressCard = findViewById(R.id.voice_progress_card);
        patternLockView = findViewById(R.id.plv_pattern_patternlockview);
        patternBackupImage = findViewById(R.id.iv_pre_backup_pattern);
        voiceImage = findViewById(R.id.iv_pre_voice);


        mainImage = findViewById(R.id.iv_main);
        flashImage = findViewById(R.id.iv_pre_flash_on);
        timeText = findViewById(R.id.txt_pre_time);
        dateText = findViewById(R.id.txt_pre_date);
        voiceHintText = findViewById(R.id.txt_voice_pass_hint);
        pinHintText = findViewById(R.id.txt_pin_pass_hint);
        patternHintText = findViewById(R.id.txt_pattern_pass_hint);

    }

    /**
     * Brings the views in line with saved preferences. Every read goes through PreferenceUtils
     * with activity, so activity must already be set.
     */
    private void initViewAction() {
        voiceProgressCard.setVisibility(View.GONE);
        lockView.setVisibility(View.VISIBLE);
        AppStateUtils.loadWallpaper(activity, mainImage);

        // The number preference holds a JSON array of strings, parsed using the type supplied by
        // Preview2Task.
        if (PreferenceUtils.contains(activity, "number") && !PreferenceUtils.getString(activity, "number").isEmpty()) {
            String json = PreferenceUtils.getString(activity, "number");
            //converting json to array
            styleNumbers = new Gson().fromJson(json, new Preview2Task(Preview2Activity.this).getType());
            Log.e("PreviewActivity-1000", "initViewAction -> styleNumber -> " + styleNumbers[1]);
        }


        if (PreferenceUtils.contains(activity, "fontStyle2") && !PreferenceUtils.getString(activity, "fontStyle2").isEmpty()) {
            fontName = PreferenceUtils.getString(activity, "fontStyle2");
        }

        // Clock and date are hidden only when DateAndTime exists and is false; a missing key
        // leaves them visible.
        if (PreferenceUtils.contains(activity, "DateAndTime") && !PreferenceUtils.getBoolean(activity, "DateAndTime")) {
            timeText.setVisibility(View.INVISIBLE);
            dateText.setVisibility(View.INVISIBLE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        }
        // Hints appear only when UnlockHint exists and is true. Each hint text is filled only when
        // its password is saved and non-empty.
        if (PreferenceUtils.contains(activity, "UnlockHint") && PreferenceUtils.getBoolean(activity, "UnlockHint")) {

            voiceHintText.setVisibility(View.VISIBLE);
            pinHintText.setVisibility(View.VISIBLE);
            patternHintText.setVisibility(View.VISIBLE);

            if (PreferenceUtils.contains(activity, "VoicePassword") && !PreferenceUtils.getString(activity, "VoicePassword").isEmpty()) {
                // Only the first two characters are shown: a stored voice password "open door"
                // gives "Password Hint :- op".
                voiceHintText.setText("Password Hint :- " + PreferenceUtils.getString(activity, "VoicePassword").substring(0, 2));
                Log.e("PreviewActivity-12", "initViewAction -> VOICE_PASSWORD");
            }
            if (PreferenceUtils.contains(activity, "PinPassword") && !PreferenceUtils.getString(activity, "PinPassword").isEmpty()) {
                pinHintText.setText("Password Hint :- " + PreferenceUtils.getString(activity, "PinPassword").substring(0, 2));
                Log.e("PreviewActivity-13", "initViewAction -> PIN_PASSWORD");

            }

            if (PreferenceUtils.contains(activity, "pattern_code") && !PreferenceUtils.getString(activity, "pattern_code").isEmpty()) {
                patternHintText.setText("Password Hint :- " + PreferenceUtils.getString(activity, "pattern_code").substring(0, 2));
                Log.e("PreviewActivity-14", "initViewAction -> PATTERN_PASSWORD");

            }
        } else {
            voiceHintText.setVisibility(View.INVISIBLE);
            pinHintText.setVisibility(View.INVISIBLE);

            patternHintText.setVisibility(View.INVISIBLE);
        }


        Calendar c = Calendar.getInstance();
        // hh is the 12-hour field and no AM/PM marker is added, so 14:05 shows as "02:05".
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
        // Full weekday name, full month name, then a two-digit day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd");
        String formattedTime = timeFormat.format(c.getTime());
        String formattedDate = dateFormat.format(c.getTime());
        timeText.setText(formattedTime);
        dateText.setText(formattedDate);
        // The font is applied after the text is set, and it affects only timeText.
        applyFont();
        // First clock update, one second after this initial render.
        handler.postDelayed(clockTask, 1000);
        // The null check avoids creating a second recognizer if this method runs again.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(Preview2Activity.this);
        }
        // A 3 by 3 grid with input disabled, so the pattern panel only displays.
        patternLockView.setDotCount(3);
        patternLockView
                .setDotNormalSize(
                        (int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        patternLockView
                .setPathWidth(
                        (int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        patternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(false);
        // A PIN counts only at exactly four characters, and a pattern only at more than three. The
        // pattern check runs second, so when both are saved passwordType ends as PatternPassword:
        // a PIN "1234" together with a pattern "0125" gives the pattern icon.
        if (PreferenceUtils.contains(activity, "PinPassword") && !PreferenceUtils.getString(activity, "PinPassword").isEmpty() && PreferenceUtils.getString(activity, "PinPassword").length() == 4) {
            patternBackupImage.setImageResource(R.drawable.ic_pin);
            passwordType = "PinPassword";
        }
        if (PreferenceUtils.contains(activity, "pattern_code") && !PreferenceUtils.getString(activity, "pattern_code").isEmpty() && PreferenceUtils.getString(activity, "pattern_code").length() > 3) {
            patternBackupImage.setImageResource(R.drawable.ic_pattern);
            passwordType = "PatternPassword";
        }

    }

    /**
     * All three icons share onClick, which branches on the view id.
     */
    private void setClickListeners() {
        patternBackupImage.setOnClickListener(this);
        voiceImage.setOnClickListener(this);
        flashImage.setOnClickListener(this);
    }

    /**
     * Switches from the voice panel to the backup panel. The backup icon hides and the voice icon
     * shows, the voice panel slides out with slide_left_in, and the chosen panel slides in with
     * slide_right_in. When passwordType is still empty, neither case matches and only the icons
     * swap.
     */
    private void showPatternBackup() {
        patternBackupImage.setVisibility(View.INVISIBLE);
        voiceImage.setVisibility(View.VISIBLE);
        Animation slide = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_left_in);
        slide.setStartOffset(0);
        Animation slide2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_right_in);
        slide2.setStartOffset(0);
        switch (passwordType) {
            case "PinPassword":
                voiceLayout.setVisibility(View.INVISIBLE);
                pinLayout.setVisibility(View.VISIBLE);
                patternLayout.setVisibility(View.INVISIBLE);
                voiceLayout.startAnimation(slide);
                pinLayout.startAnimation(slide2);
                break;
            case "PatternPassword":
                voiceLayout.setVisibility(View.INVISIBLE);
                pinLayout.setVisibility(View.INVISIBLE);
                patternLayout.setVisibility(View.VISIBLE);
                voiceLayout.startAnimation(slide);
                patternLayout.startAnimation(slide2);
                break;
        }
    }


    /**
     * Loads the typeface from assets on every call; only timeText receives it, and dateText keeps
     * its layout font.
     */
    final void applyFont() {
        AssetManager am;
        String fontPath;
        if (!fontName.isEmpty()) {
            am = activity.getAssets();
            fontPath = "font/" + fontName;
        } else {
            am = activity.getAssets();
            fontPath = "font/helvetica_bold.ttf";
        }
        Typeface font = Typeface.createFromAsset(am, fontPath);
        timeText.setTypeface(font);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Parsed from the number preference in initViewAction; stays null when that preference is
     * absent or empty.
     */
    String[] styleNumbers;

    @Override
    public void onClick(View v) {
        // Every branch does nothing while voiceProgressCard is visible.
        switch (v.getId()) {
            // Reverse of showPatternBackup: the current backup panel slides out with slide_left_in
            // while the voice panel returns with slide_right_in.
            case R.id.iv_pre_voice:
                if (voiceProgressCard.getVisibility() != View.VISIBLE) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    pinLayout.setVisibility(View.INVISIBLE);
                    patternLayout.setVisibility(View.INVISIBLE);
                    patternBackupImage.setVisibility(View.VISIBLE);
                    voiceImage.setVisibility(View.INVISIBLE);
                    Animation slide = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_left_in);
                    slide.setStartOffset(0);
                    switch (passwordType) {
                        case "PinPassword":
                            pinLayout.startAnimation(slide);
                            break;
                        case "PatternPassword":
                            patternLayout.startAnimation(slide);
                            break;
                    }
                    Animation slide2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_right_in);
                    slide2.setStartOffset(0);
                    voiceLayout.startAnimation(slide2);

                }
                break;
            case R.id.iv_pre_backup_pattern:
                if (voiceProgressCard.getVisibility() != View.VISIBLE) {
                    showPatternBackup();
                }
                break;
            case R.id.iv_pre_flash_on:
                if (voiceProgressCard.getVisibility() != View.VISIBLE) {

                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // activity is set right after setContentView and before initViewAction, which depends on
        // it.
        activity = Preview2Activity.this;

        /*Facebook Banner Ad Load*/
        final AdView bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        // The banner is kept only in a local variable; it is added to fl_adplaceholder and loaded
        // at once.
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // bindViews must come before initViewAction and setClickListeners, since both use the
        // fields it sets.
        bindViews();
        initViewAction();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        // Starts loading the shared interstitial whenever the screen resumes and none is loaded
        // yet.
        super.onResume();

        /*check if interstitial ad is loaded if not load it on resume*/
        if (!ApplicationClass.getInstance().isInterstitialLoaded()) {

            /*load the interstitial ad*/
            ApplicationClass.getInstance().loadInterstitialAd();
        }
    }

}
