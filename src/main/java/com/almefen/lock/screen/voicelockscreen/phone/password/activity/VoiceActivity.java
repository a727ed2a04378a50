/*
 * Records a voice password in two passes. Each mic tap launches the platform speech recognizer,
 * and the recognized phrase fills the on-screen field. The confirm button moves from "Next" to
 * "Confirm", and "VoicePassword" is saved only when the second phrase matches the first. The
 * button's label alone marks which step is active, and voicePassword holds the first phrase
 * between steps. Ads and billing follow the settings screen: a banner in onCreate, an interstitial
 * preloaded on resume and shown on back, and a BillingProcessor that sees every activity result
 * after speech handling.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceActivity extends AppCompatActivity implements View.OnClickListener,BillingProcessor.IBillingHandler {

    private TextView hintText, userPassText, errorText;
    private ImageView backIcon, micIcon, removeAdsIcon;
    private Button confirmButton;
    private LinearLayout userPassLayout;
    /**
     * Tags the recognizer request so onActivityResult can tell its result apart.
     */
    protected final int speechRequestCode = 100;
    private VoiceActivity instance;
    /**
     * Set in initViews when a PIN or pattern is already stored; decides whether saving a voice
     * password continues to BackupActivity.
     */
    private boolean isPasswordSet = false;
    private String voicePassword = "";
    private FrameLayout adPlaceholder ;
    private String productKey = "";
    private String licenseKey = "";
    private ProgressDialog progressDialog;
    private BillingProcessor billingProcessor;

    /**
     * Same replacement logic as in SettingsActivity, attaching a VoiceAdListener to the newly
     * loaded interstitial.
     */
    final void reloadAd() {
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            ApplicationClass.getInstance().interstitialAd = null;
            ApplicationClass.getInstance().loadInterstitialAd();
            ApplicationClass.getInstance().interstitialAd.setAdListener(new VoiceAdListener(this));
        }
    }

    /**
     * The button text selects the step, so the literal labels "Next" and "Confirm" must stay
     * exactly as written; any other label makes a click do nothing.
     */
    private void handleConfirmClick() {
        switch (confirmButton.getText().toString()) {
            case "Next":
                // Step one: the recognized phrase becomes voicePassword, and the field is cleared
                // and hidden. The button turns to "Confirm" while the error line shows the repeat
                // prompt. An empty field only shows a toast.
                if (!userPassText.getText().toString().isEmpty()) {
                    voicePassword = userPassText.getText().toString();
                    userPassText.setText("");
                    userPassLayout.setVisibility(View.INVISIBLE);
                    hintText.setVisibility(View.INVISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Click Mick And Speek Your Voice Password again.");
                    confirmButton.setText("Confirm");

                } else {
                    Toast.makeText(instance, "Please Click Mick And Speek Your Voice Password.", Toast.LENGTH_SHORT).show();
                }
                break;
            case "Confirm":
                if (!userPassText.getText().toString().isEmpty()) {
                    // The comparison ignores case, so "Open Sesame" confirms "open sesame"; the
                    // first-pass text is what gets stored.
                    if (userPassText.getText().toString().equalsIgnoreCase(voicePassword)) {
                        PreferenceUtils.putString(instance, "VoicePassword", voicePassword);
                        Toast.makeText(instance, "Your VoicePassword is saved.", Toast.LENGTH_SHORT).show();
                        // With no PIN or pattern stored yet, the flow continues to BackupActivity;
                        // either way this screen then finishes.
                        if (!isPasswordSet) {
                            startActivity(new Intent(instance, BackupActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                        finish();
                    } else {
                        // On a mismatch the label stays "Confirm" and voicePassword is kept, so
                        // the user repeats only the confirming phrase, not the first one.
                        userPassText.setText("");
                        userPassLayout.setVisibility(View.INVISIBLE);
                        hintText.setVisibility(View.INVISIBLE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Your Voice Password does not match please try again.");
                    }

                } else {
                    Toast.makeText(instance, "Please Click Mick And Speek to Confirm Your Voice Password.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Requests free-form recognition in the device's default locale, with a prompt taken from
     * resources. Availability is checked first, so a missing service shows a toast and error text.
     * An ActivityNotFoundException from starting the intent is caught separately and reported with
     * the not-supported message.
     */
    private void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));

        if (SpeechRecognizer.isRecognitionAvailable(instance)) {
            try {
                Log.e("VoiceActivity-10", "onMicClicked -> try");
                startActivityForResult(intent, speechRequestCode);
            } catch (ActivityNotFoundException e) {
                Log.e("VoiceActivity-11", "onMicClicked -> catch");
                Toast.makeText(getApplicationContext(),
                        getString(R.string.speech_not_supported),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("VoiceActivity-12", "onMicClicked -> else");
            Toast.makeText(getApplicationContext(),
                    "No selected voice recognition service",
                    Toast.LENGTH_SHORT).show();
            errorText.setText("No selected voice recognition service");
        }
    }
    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Dismisses any open progress dialog, saves "is_ads_removed" as true, hides the banner frame
     * through resetRemoveAdsButton and shows the confirmation alert.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased","Purchased");
        PreferenceUtils.putBoolean(instance, "is_ads_removed", true);
        resetRemoveAdsButton();
        AppStateUtils.showAlertDialog(instance, getString(R.string.app_name), instance.getString(R.string.remove_ads_msg));
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }
    /**
     * Speech results are taken only for this request code with RESULT_OK. The first entry of
     * EXTRA_RESULTS is shown in the field along with the hint, and the error line is hidden.
     * Cancelled or failed recognition leaves the screen as it was. The same result still goes to
     * billing afterwards, and to super only if billing does not handle it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("REQ_CODE_SPEECH_INPUT", "onActivityResult -> resultCode -> " + resultCode);
        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String text = result.get(0);
            userPassText.setText(text);
            userPassLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.INVISIBLE);
        }
        if (billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // If an interstitial was shown, a VoiceAdFinishListener handles the close; otherwise the
        // screen finishes immediately.
        if (ApplicationClass.getInstance().showInterstitial()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(new VoiceAdFinishListener(this));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The three recognition ids share one path; the icon bound from main_remove_ads shows the
        // share image and shares the app.
        switch (view.getId()) {
            case R.id.iv_voice_back:
                onBackPressed();
                break;
            case R.id.iv_voice_mic:
            case R.id.txt_google_try:
            case R.id.iv_google_mic:
                startVoiceRecognition();
                break;
            case R.id.btn_voice_confirm:
                handleConfirmClick();
                break;
            case R.id.main_remove_ads:
                shareApp();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same ordering rule as the settings screen: layout, then instance, then bindViews before
        // initViews and setClickListeners, which use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        instance = this;

        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adPlaceholder.addView(adView);
        adView.loadAd();
        bindViews();
        initViews();
        setClickListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!ApplicationClass.getInstance().isInterstitialLoaded()){
            ApplicationClass.getInstance().loadInterstitialAd();
        }
        Log.e("VoiceActivity", "onResume -> ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("VoiceActivity-2", "onDestroy -> ");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("VoiceActivity", "onPause -> ");
    }


    private void bindViews() {
        userPassLayout = findViewById(R.id.ll_voice_user_pass);
        backIcon = findViewById(R.id.iv_voice_back);
        micIcon = findViewById(R.id.iv_voice_mic);
        removeAdsIcon = findViewById(R.id.main_remove_ads);
        hintText = findViewById(R.id.txt_voice_hint);
        userPassText = findViewById(R.id.txt_voice_user_pass);
        errorText = findViewById(R.id.txt_voice_error);
        confirmButton = findViewById(R.id.btn_voice_confirm);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

    }

    private void initViews() {
        billingProcessor = new BillingProcessor(instance, licenseKey, this);
        billingProcessor.initialize();
        productKey = instance.getString(R.string.ads_product_key);
        licenseKey = instance.getString(R.string.licenseKey);
        userPassText.setText("");
        // A stored PIN counts only at exactly four characters, and a stored pattern counts at four
        // or more. Either one sets isPasswordSet, and neither clears it.
        if (PreferenceUtils.contains(instance, "PinPassword")) {
            if (!PreferenceUtils.getString(instance, "PinPassword").isEmpty()) {
                if (PreferenceUtils.getString(instance, "PinPassword").length() == 4) {
                    isPasswordSet = true;
                }
            }
        }
        if (PreferenceUtils.contains(instance, "pattern_code")) {
            if (!PreferenceUtils.getString(instance, "pattern_code").isEmpty()) {
                if (PreferenceUtils.getString(instance, "pattern_code").length() > 3) {
                    isPasswordSet = true;
                }
            }
        }

        // The ads icon is always shown here, with the share image.
        removeAdsIcon.setVisibility(View.VISIBLE);
        removeAdsIcon.setImageResource(R.mipmap.share);

    }

    /**
     * Only the back, mic, confirm and share views get listeners here.
     */
    private void setClickListeners() {
        backIcon.setOnClickListener(this);
        micIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        removeAdsIcon.setOnClickListener(this);
    }

    /**
     * Hides the whole banner frame after a purchase; the icon keeps the share image.
     */
    private void resetRemoveAdsButton() {
        removeAdsIcon.setImageResource(R.mipmap.share);
        adPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Same share intent as the settings screen: the app name as subject, and the lower-cased app
     * name with a store link from getPackageName() as text. It opens through a chooser, and
     * failures are only logged.
     */
    private void shareApp() {
        Log.e("click", "share_app: ");
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareMessage = "Download this amazing " + getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id="
                    + getPackageName() + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
