/*
 * Shows the backup-unlock choices (PIN, pattern, fingerprint) and routes each tap according to
 * whether a usable backup password is already stored. onResume reads the PIN and pattern
 * preferences and sets isPasswordSet. The open* methods then use that flag to pick either
 * OneTimeBackupActivity (with extras naming the password) or the PIN/pattern setup screen. Every
 * option tap first tries to show the application-wide interstitial. A BillingProcessor is wired in
 * so a completed purchase stores "is_ads_removed" and hides the banner. The remove-ads image is
 * turned into a share button.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class BackupActivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    /**
     * Assigned in onCreate and then used as the Context for intents, toasts and preference reads,
     * so anything using it must run after onCreate.
     */
    public static BackupActivity instance;
    private BillingProcessor billingProcessor;
    /**
     * Only onResume writes this, and it only ever sets it to true. Once a valid PIN or pattern has
     * been seen, it stays true for the life of this activity.
     */
    private boolean isPasswordSet = false;
    private String productKey = "";
    private String licenseKey = "";
    private ProgressDialog progressDialog;
    private FrameLayout adPlaceholder;
    private ImageView pinPassButton;
    private ImageView patternPassButton;
    private ImageView fingerPassButton;
    private ImageView removeAdsButton;
    private ImageView backButton;

    private void bindViews() {
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        backButton = findViewById(R.id.ll_backup_back);
        pinPassButton = findViewById(R.id.iv_backup_pin_pass);
        patternPassButton = findViewById(R.id.iv_backup_pattern_pass);
        fingerPassButton = findViewById(R.id.iv_backup_finger_pass);
        removeAdsButton = findViewById(R.id.main_remove_ads);
    }

    private void initBilling() {
        this.billingProcessor = new BillingProcessor(instance, licenseKey, this);
        this.billingProcessor.initialize();
        productKey = instance.getString(R.string.ads_product_key);
        licenseKey = instance.getString(R.string.licenseKey);
        // The remove-ads button is used as a share button
        removeAdsButton.setVisibility(View.VISIBLE);
        removeAdsButton.setImageResource(R.mipmap.share);

    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        pinPassButton.setOnClickListener(this);
        patternPassButton.setOnClickListener(this);
        fingerPassButton.setOnClickListener(this);
        removeAdsButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        instance = this;

        // The banner is fixed at 50dp and placed directly in the placeholder frame;
        // resetRemoveAdsButton hides that same frame after a purchase.
        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();

        // bindViews must run before initBilling and setClickListeners, since both use the
        // ImageView fields it fills.
        bindViews();
        initBilling();
        setClickListeners();
    }

    final void reloadAdIfNeeded() {
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            ApplicationClass.getInstance().interstitialAd = null;
            ApplicationClass.getInstance().loadInterstitialAd();
            ApplicationClass.getInstance().interstitialAd.setAdListener(new BackupAdListener2(this));
        }
    }

    /**
     * Fingerprint can only be set up on top of an existing PIN or pattern backup; otherwise the
     * user just gets a toast.
     */
    final void openFingerprintBackup() {
        if (isPasswordSet) {
            startActivity(new Intent(instance, FingerPrintPasswordActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            Toast.makeText(instance, "Please Set Pin or Pattern as Your Backup Password First", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With a backup password, it opens OneTimeBackupActivity with extras "BackupPassword" and
     * "PatternPassword"; without one, it goes straight to pattern setup.
     */
    final void openPatternBackup() {
        Intent intent;
        if (isPasswordSet) {
            intent = new Intent(instance, OneTimeBackupActivity.class);
            intent.putExtra("checkVoicePass", "BackupPassword");
            intent.putExtra("checkBackUpPass", "PatternPassword");
        } else {
            intent = new Intent(instance, PatternPasswordActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Same routing as openPatternBackup, but the extra names "PinPassword" and the fallback is PIN
     * setup.
     */
    final void openPinBackup() {
        Intent intent;
        if (isPasswordSet) {
            intent = new Intent(instance, OneTimeBackupActivity.class);
            intent.putExtra("checkVoicePass", "BackupPassword");
            intent.putExtra("checkBackUpPass", "PinPassword");
        } else {
            intent = new Intent(instance, PinPasswordActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a fresh interstitial each time the screen returns, so the next option tap has a
        // chance to show one.
        if (!ApplicationClass.getInstance().isInterstitialLoaded()) {
            ApplicationClass.getInstance().loadInterstitialAd();
        }
        // A 4-digit PIN or a pattern of at least 4 dots counts as a backup password
        if (PreferenceUtils.contains(instance, "PinPassword")) {
            // Passes only for a stored PIN of exactly 4 characters: "1234" sets the flag, while
            // "123" or "" leave it unchanged.
            if (!(PreferenceUtils.getString(instance, "PinPassword").isEmpty() || PreferenceUtils.getString(instance, "PinPassword").length() != 4)) {
                isPasswordSet = true;
            }
        }
        if (PreferenceUtils.contains(instance, "pattern_code")) {
            // Passes for a pattern code longer than 3 characters: a 4-character code sets the
            // flag, while a 3-character one does not.
            if (!(PreferenceUtils.getString(instance, "pattern_code").isEmpty() || PreferenceUtils.getString(instance, "pattern_code").length() <= 3)) {
                isPasswordSet = true;
            }
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // The check avoids dismissing a dialog that was never created or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        // The purchase is persisted before the UI change, so the removed-ads state is recorded
        // even if the alert never shows.
        PreferenceUtils.putBoolean(instance, "is_ads_removed", true);
        resetRemoveAdsButton();

        AppStateUtils.showAlertDialog(instance, instance.getString(R.string.app_name), instance.getString(R.string.remove_ads_msg));

    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    private void resetRemoveAdsButton() {
        removeAdsButton.setImageResource(R.mipmap.share);
        adPlaceholder.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library gets the result first; only results it does not handle, or any
        // result when no processor exists, reach the default handling.
        if (this.billingProcessor == null || !this.billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is shown, finishing is left to BackupAdFinishListener and this
        // returns without closing; otherwise the activity finishes at once.
        if (ApplicationClass.getInstance().showInterstitial()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(new BackupAdFinishListener(this));
            return;
        }
        finish();
    }

    /**
     * Sends a plain-text share with the app name lowercased and a store link built from
     * getPackageName(). Any failure, including no app to pick, is printed and swallowed.
     */
    private void shareApp() {
        Log.e("click", "share_app: ");
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareMessage = "Download this amazing " + getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // When an interstitial is shown, its listener continues the action after the ad
        switch (view.getId()) {
            case R.id.iv_backup_pin_pass:
                if (ApplicationClass.getInstance().showInterstitial()) {
                    ApplicationClass.getInstance().interstitialAd.setAdListener(new BackupAdListener(this));
                    return;
                } else {
                    openPinBackup();
                    return;
                }
            case R.id.iv_backup_pattern_pass:
                if (ApplicationClass.getInstance().showInterstitial()) {
                    ApplicationClass.getInstance().interstitialAd.setAdListener(new BackupAdRetryListener(this));
                    return;
                } else {
                    openPatternBackup();
                    return;
                }
            case R.id.iv_backup_finger_pass:
                if (ApplicationClass.getInstance().showInterstitial()) {
                    ApplicationClass.getInstance().interstitialAd.setAdListener(new BackupAdFallbackListener(this));
                    return;
                } else {
                    openFingerprintBackup();
                    return;
                }
            case R.id.ll_backup_back:
                onBackPressed();
                return;
            // After shareApp, this case falls into the empty default, so nothing else runs.
            case R.id.main_remove_ads:
                shareApp();
            default:
        }
    }
}
