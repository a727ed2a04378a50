/*
 * Runs the settings screen: it binds the row views, restores each on/off toggle from stored
 * preferences, and on click flips a toggle and persists it, or opens the font, background, share
 * or remove-ads flows. A banner ad is placed in onCreate. The shared interstitial from
 * ApplicationClass is preloaded on resume and shown on back before the screen closes. A
 * BillingProcessor created in initViews sees activity results first and, on purchase, records
 * "is_ads_removed" and hides the remove-ads row.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener,BillingProcessor.IBillingHandler {

    private LinearLayout dateTimeLayout, backgroundLayout, unlockHintLayout, unlockSoundLayout, fontStyleLayout, removeAdsLayout;
    private ImageView backButton, dateTimeUncheck, dateTimeCheck, unlockHintUncheck, unlockHintCheck
            , unlockSoundUncheck, unlockSoundCheck, moreAppsIcon;
    private View dividerView;
    /**
     * Set to this in onCreate before initViews, which uses it as the context for preferences and
     * billing; null until then.
     */
    SettingsActivity instance;
    String productKey = "";
    private String licenseKey = "";
    ProgressDialog progressDialog;
    /**
     * Created in initViews; showRemoveAdsDialog and onActivityResult both handle it being null.
     */
    BillingProcessor billingProcessor;


    /**
     * Must run after bindViews, since every field used here is null until then; all rows route to
     * onClick.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        dateTimeLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        unlockHintLayout.setOnClickListener(this);
        unlockSoundLayout.setOnClickListener(this);
        fontStyleLayout.setOnClickListener(this);
        moreAppsIcon.setOnClickListener(this);
        removeAdsLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids not listed fall through with no action.
        int id = view.getId();
        switch (id) {
            case R.id.ll_setting_back:
                onBackPressed();
                break;
            case R.id.ll_setting_date_time:
                toggleDateTime();
                break;
            case R.id.ll_setting_fontstyle:
                openFontStyle();
                break;
            case R.id.ll_setting_background:
                openBackground();
                break;
            case R.id.ll_setting_unlockhint:
                toggleUnlockHint();
                break;
            case R.id.ll_setting_unlocksound:
                toggleUnlockSound();
                break;
            case R.id.ll_remove_ads:
                showRemoveAdsDialog();
                break;
            // The share icon acts only while AppStateUtils reports that ads are not removed.
            case R.id.iv_more_apps:
                if (!AppStateUtils.isAdsRemoved(instance)) {
                    shareApp();
                }
                break;
        }
    }

    /**
     * Replaces the shared interstitial when the current one has not loaded: it clears that ad's
     * listener, drops it, asks ApplicationClass to load a new one and attaches a
     * SettingsAdListener. This assumes interstitialAd is non-null on entry and that
     * loadInterstitialAd assigns a new instance before the listener is set.
     */
    final void reloadAd() {
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            ApplicationClass.getInstance().interstitialAd = null;
            ApplicationClass.getInstance().loadInterstitialAd();
            ApplicationClass.getInstance().interstitialAd.setAdListener(new SettingsAdListener(this));
        }
    }

    /**
     * When showInterstitial reports that an ad was shown, closing is left to a
     * SettingsAdFinishListener on the shared ad; otherwise the screen finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (ApplicationClass.getInstance().showInterstitial()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(new SettingsAdFinishListener(this));
        } else {
            finish();
        }
    }
  @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Dismisses any open progress dialog, stores "is_ads_removed" as true, hides the remove-ads
     * row and confirms the purchase with an alert.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased","Purchased");
        PreferenceUtils.putBoolean(instance, "is_ads_removed", true);
        hideRemoveAds();
        AppStateUtils.showAlertDialog(instance, getString(R.string.app_name), instance.getString(R.string.remove_ads_msg));
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    /**
     * Billing gets the first chance at each result; the default handling runs only when there is
     * no billing processor or it does not handle the request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

    }

    private void openBackground() {
        Log.e("SettingActivity", "onBackGround -> ");
        startActivity(new Intent(this, BackgroundActivity.class));
    }

    /**
     * The unchecked icon's visibility is the current state. If it shows, the option turns on, the
     * check icon appears and "DateAndTime" is saved true; otherwise the reverse happens with
     * false. Preference and icons stay in step as long as only this method and initViews change
     * them.
     */
    private void toggleDateTime() {
        if (dateTimeUncheck.getVisibility() == View.VISIBLE) {
            dateTimeUncheck.setVisibility(View.INVISIBLE);
            dateTimeCheck.setVisibility(View.VISIBLE);
            PreferenceUtils.putBoolean(instance, "DateAndTime", true);
        } else {
            dateTimeUncheck.setVisibility(View.VISIBLE);
            dateTimeCheck.setVisibility(View.INVISIBLE);
            PreferenceUtils.putBoolean(instance, "DateAndTime", false);
        }
    }

    private void openFontStyle() {
        startActivity(new Intent(instance, FontStyleActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Same flip-and-persist scheme as toggleDateTime, stored under "UnlockHint".
     */
    private void toggleUnlockHint() {
        if (unlockHintUncheck.getVisibility() == View.VISIBLE) {
            unlockHintUncheck.setVisibility(View.INVISIBLE);
            unlockHintCheck.setVisibility(View.VISIBLE);
            PreferenceUtils.putBoolean(instance, "UnlockHint", true);
        } else {
            unlockHintUncheck.setVisibility(View.VISIBLE);
            unlockHintCheck.setVisibility(View.INVISIBLE);
            PreferenceUtils.putBoolean(instance, "UnlockHint", false);
        }
    }

    /**
     * Same scheme, stored under "UnlockSound".
     */
    private void toggleUnlockSound() {
        if (unlockSoundUncheck.getVisibility() == View.VISIBLE) {
            unlockSoundUncheck.setVisibility(View.INVISIBLE);
            unlockSoundCheck.setVisibility(View.VISIBLE);
            PreferenceUtils.putBoolean(instance, "UnlockSound", true);
        } else {
            unlockSoundUncheck.setVisibility(View.VISIBLE);
            unlockSoundCheck.setVisibility(View.INVISIBLE);
            PreferenceUtils.putBoolean(instance, "UnlockSound", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        instance = this;

        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adPlaceholder.addView(adView);
        adView.loadAd();
        bindViews();
        initViews();
        setClickListeners();
    }

    private void initViews() {
        billingProcessor = new BillingProcessor(instance, licenseKey, this);
        billingProcessor.initialize();
        productKey = instance.getString(R.string.ads_product_key);
        licenseKey = instance.getString(R.string.licenseKey);
        // Each toggle shows the stored value when its key exists. Without a key, date and time
        // defaults to checked, while hint and sound default to unchecked.
        if (PreferenceUtils.contains(instance, "DateAndTime")) {
            if (!PreferenceUtils.getBoolean(instance, "DateAndTime")) {
                dateTimeUncheck.setVisibility(View.VISIBLE);
                dateTimeCheck.setVisibility(View.INVISIBLE);
            } else {
                dateTimeUncheck.setVisibility(View.INVISIBLE);
                dateTimeCheck.setVisibility(View.VISIBLE);
            }
        } else {
            dateTimeUncheck.setVisibility(View.INVISIBLE);
            dateTimeCheck.setVisibility(View.VISIBLE);
        }
        if (PreferenceUtils.contains(instance, "UnlockHint")) {
            if (PreferenceUtils.getBoolean(instance, "UnlockHint")) {
                unlockHintUncheck.setVisibility(View.INVISIBLE);
                unlockHintCheck.setVisibility(View.VISIBLE);
            } else {
                unlockHintUncheck.setVisibility(View.VISIBLE);
                unlockHintCheck.setVisibility(View.INVISIBLE);
            }
        } else {
            unlockHintUncheck.setVisibility(View.VISIBLE);
            unlockHintCheck.setVisibility(View.INVISIBLE);
        }
        if (PreferenceUtils.contains(instance, "UnlockSound")) {
            if (PreferenceUtils.getBoolean(instance, "UnlockSound")) {
                unlockSoundUncheck.setVisibility(View.INVISIBLE);
                unlockSoundCheck.setVisibility(View.VISIBLE);
            } else {
                unlockSoundUncheck.setVisibility(View.VISIBLE);
                unlockSoundCheck.setVisibility(View.INVISIBLE);
            }
        } else {
            unlockSoundUncheck.setVisibility(View.VISIBLE);
            unlockSoundCheck.setVisibility(View.INVISIBLE);
        }

        // The share icon always shows, and the remove-ads row and its divider are always hidden
        // here, whatever the purchase state.
        moreAppsIcon.setVisibility(View.VISIBLE);
        removeAdsLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        moreAppsIcon.setImageResource(R.mipmap.share);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Preloads the shared interstitial so onBackPressed has one ready to show.
        if(!ApplicationClass.getInstance().isInterstitialLoaded()){
            ApplicationClass.getInstance().loadInterstitialAd();
        }
    }

    private void bindViews() {
        dateTimeLayout = findViewById(R.id.ll_setting_date_time);
        backgroundLayout = findViewById(R.id.ll_setting_background);
        unlockHintLayout = findViewById(R.id.ll_setting_unlockhint);
        unlockSoundLayout = findViewById(R.id.ll_setting_unlocksound);
        fontStyleLayout = findViewById(R.id.ll_setting_fontstyle);
        removeAdsLayout = findViewById(R.id.ll_remove_ads);
        backButton = findViewById(R.id.ll_setting_back);
        dateTimeUncheck = findViewById(R.id.iv_setting_date_time_uncheck);
        dateTimeCheck = findViewById(R.id.iv_setting_date_time_check);
        unlockHintUncheck = findViewById(R.id.iv_setting_unlockhint_uncheck);
        unlockHintCheck = findViewById(R.id.iv_setting_unlockhint_check);
        unlockSoundUncheck = findViewById(R.id.iv_setting_unlocksound_uncheck);
        unlockSoundCheck = findViewById(R.id.iv_setting_unlocksound_check);
        moreAppsIcon = findViewById(R.id.iv_more_apps);
        dividerView = findViewById(R.id.view6);
    }

    /**
     * Leaves the same state that initViews sets: the share image on the icon, and the remove-ads
     * row and divider gone.
     */
    private void hideRemoveAds() {
        moreAppsIcon.setImageResource(R.mipmap.share);
        removeAdsLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }
    /**
     * Builds a plain-text send intent whose subject is the app name and whose body is the
     * lower-cased app name plus a store listing link built from getPackageName(), then opens a
     * chooser. Any exception while starting it is only logged.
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
    /**
     * With a billing processor, shows a yes/no dialog that cannot be cancelled, whose buttons are
     * handled by SettingsProgressClickListener and SettingsCancelClickListener. Without one, it
     * closes any progress dialog and shows the generic error alert instead.
     */
    public void showRemoveAdsDialog() {
        if (billingProcessor != null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(instance, R.style.AppCompatAlertDialogStyle);
            AlertDialog.Builder builder = dialogBuilder.setTitle(R.string.app_name).setMessage(instance.getString(R.string.remove_ad_msg))
                    .setPositiveButton(instance.getString(R.string.yes), new SettingsProgressClickListener(this))
                    .setNegativeButton(instance.getString(R.string.no), new SettingsCancelClickListener(this))
                    .setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppStateUtils.showAlertDialog(instance, getString(R.string.app_name), instance.getString(R.string.something_wrong));
        }


    }
}
