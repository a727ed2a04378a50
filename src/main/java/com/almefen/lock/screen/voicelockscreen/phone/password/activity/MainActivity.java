/*
 * Home screen with four cards that open voice password setup, backup password setup, preview and
 * settings. A native ad is loaded and displayed, and an interstitial may be shown in place of
 * opening the preview. Password state is read from PreferenceUtils into voicePasswordSet and
 * backupPasswordSet in onCreate and again in onResume. Once both are true, onResume and onDestroy
 * call startLockService, which broadcasts to OnBootReceiver when LockScreenService is not reported
 * running. The voice card needs RECORD_AUDIO, requested with code 101; overlay permission goes
 * through the system settings screen and is checked again in onActivityResult.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.service.LockScreenService;
import com.almefen.lock.screen.voicelockscreen.phone.password.service.OnBootReceiver;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Passed to startActivityForResult for the overlay settings screen and matched in
     * onActivityResult.
     */
    private static int OVERLAY_REQUEST_CODE = 1617;
    NativeAd nativeAd;
    private ConstraintLayout voicePasswordCard;
    private ConstraintLayout backupPasswordCard;
    private ConstraintLayout previewCard;
    private ConstraintLayout settingsCard;
    /**
     * Set to true by loadPasswordState and onResume when the matching preference is non-empty;
     * nothing in this class sets them back to false.
     */
    private boolean voicePasswordSet = false;
    private boolean backupPasswordSet = false;

    /**
     * Assigned this in onCreate; used as the Context for intents, toasts and preferences.
     */
    private MainActivity activity;

    /**
     * Refilled by hasAllPermissions on every call, then read in onRequestPermissionsResult to ask
     * for rationale on the same permissions that were requested.
     */
    private ArrayList<String> neededPermissions = new ArrayList<>();

    private FrameLayout adPlaceholder;

    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    /**
     * Set only in the denial path just before showPermissionDialog and reset right after, so it
     * changes the message of that one dialog only.
     */
    private boolean micPermissionRationale = false;

    /**
     * With the microphone granted, a stored voice password leads to OneTimeBackupActivity with
     * extra "checkVoicePass" = "VoicePassword"; otherwise it leads to VoiceActivity. Without the
     * permission, the click only triggers the request.
     */
    private void onVoicePasswordClick() {
        if (hasAllPermissions()) {
            Log.e("MainActivity-3", "OnVoicePassword -> checkVoicePass -> " + voicePasswordSet);
            if (voicePasswordSet) {
                Intent intent = new Intent(activity, OneTimeBackupActivity.class);
                intent.putExtra("checkVoicePass", "VoicePassword");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else {
                startActivity(new Intent(activity, VoiceActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                Log.e("MainActivity-4", "OnVoicePassword -> Permissions GRANT");
            }
        } else {
            // Code 101 routes the user's answer to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity,
                    neededPermissions.toArray(new String[neededPermissions.size()]),
                    101);
        }
    }

    /**
     * Clears neededPermissions before checking, so true means the list is empty and RECORD_AUDIO
     * is granted.
     */
    private boolean hasAllPermissions() {
        neededPermissions.clear();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.RECORD_AUDIO);
        }


        Log.e("MainActivity-5", "listPermissionsNeeded===>" + neededPermissions);

        return neededPermissions.isEmpty();
    }

    /**
     * Acts only on API 23 and later when overlays are not yet allowed; it opens the overlay
     * settings for this package, and the result returns through onActivityResult.
     */
    final void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                //If the draw over permission is not available open the settings screen
                //to grant the permission.
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())),
                        OVERLAY_REQUEST_CODE);
            }
        }
    }


    private void showPermissionDialog() {
        //Alert
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Permissions Required");
        // Without the flag the dialog has a title and buttons but no message.
        if (micPermissionRationale) {
            alertDialog.setMessage("Please allow permissions for Microphone.");
        }
        alertDialog.setPositiveButton("OK", new PermissionOkListener(this));
        alertDialog.setNegativeButton("Cancel", new DialogDismissListener(this));
        alertDialog.create().show();
    }

    private void bindViews() {
        voicePasswordCard = findViewById(R.id.cl_main_voice_password);
        backupPasswordCard = findViewById(R.id.cl_main_backup_password);
        previewCard = findViewById(R.id.cl_main_preview);
        settingsCard = findViewById(R.id.cl_main_settings);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
    }

    /**
     * A backup password counts as set when either a PIN or a pattern is stored with a non-empty
     * value.
     */
    private void loadPasswordState() {
        if (PreferenceUtils.contains(activity, "VoicePassword") && !PreferenceUtils.getString(activity,
                "VoicePassword").isEmpty()) {
            voicePasswordSet = true;
        }

        if (PreferenceUtils.contains(activity, "PinPassword") && !PreferenceUtils.getString(activity,
                "PinPassword").isEmpty()) {
            backupPasswordSet = true;
        }
        if (PreferenceUtils.contains(activity, "pattern_code") && !PreferenceUtils.getString(activity,
                "pattern_code").isEmpty()) {
            backupPasswordSet = true;
        }

    }

    private void setClickListeners() {
        voicePasswordCard.setOnClickListener(this);
        backupPasswordCard.setOnClickListener(this);
        previewCard.setOnClickListener(this);
        settingsCard.setOnClickListener(this);
    }

    /**
     * Runs only when the current interstitial is not loaded: it detaches the old listener, drops
     * the instance, loads a new one and attaches MainAdListener. The last line uses the new
     * interstitialAd, so loadInterstitialAd must have assigned it.
     */
    final void reloadInterstitial() {
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            ApplicationClass.getInstance().interstitialAd = null;
            ApplicationClass.getInstance().loadInterstitialAd();
            ApplicationClass.getInstance().interstitialAd.setAdListener(new MainAdListener(this));
        }
    }

    /**
     * The load result arrives through MainNativeAdListener; the ad is kept in the nativeAd field.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));

        nativeAd.setAdListener(new MainNativeAdListener(this));
        nativeAd.loadAd();

    }


    /**
     * Starts the lock service indirectly by broadcasting an explicit intent to OnBootReceiver, and
     * only when AppStateUtils reports LockScreenService not running. Below API 26 that check alone
     * decides. On API 26 and later, on oppo, xiaomi, Honor or Letv devices (case ignored),
     * notification listener access for this package is needed first. Without it, a toast is shown,
     * the listener settings screen opens and no broadcast is sent.
     */
    private void startLockService() {
        Intent broadcastIntent;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (!AppStateUtils.isServiceRunning(activity, LockScreenService.class)) {
                Log.e("startService2", "onResume2 -> MainActivity");
                broadcastIntent = new Intent(activity, OnBootReceiver.class);
            } else {
                return;
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo") || Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("Honor") || Build.MANUFACTURER.equalsIgnoreCase("Letv")) {
            if (!(NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName()))) {
                Toast.makeText(activity, "Please Enable Notification Access", Toast.LENGTH_LONG).show();
                // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
                // application context rather than on the activity.
                getApplicationContext().startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            } else if (!AppStateUtils.isServiceRunning(activity, LockScreenService.class)) {
                Log.e("startService", "onResume -> MainActivity");
                broadcastIntent = new Intent(activity, OnBootReceiver.class);
            } else {
                return;
            }
        } else if (!AppStateUtils.isServiceRunning(activity, LockScreenService.class)) {
            Log.e("startService", "onResume -> MainActivity");
            broadcastIntent = new Intent(activity, OnBootReceiver.class);
        } else {
            return;
        }

        sendBroadcast(broadcastIntent);
    }

    /**
     * Inflates fb_native_layout into native_ad_container and adds the AdChoices view. It then
     * copies the ad's texts into the title, body, social context, call-to-action and sponsored
     * fields, and registers the view for interaction.
     */
    final void populateNativeAd(NativeAd ad) {

        // Unregister any views previously bound to the ad.
        ad.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false, so the inflated view comes back unattached and is added
        // explicitly on the next line.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_layout,
                nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        // Clearing first leaves exactly one AdChoices view even when this runs more than once.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView
                .findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // With no call to action the button becomes INVISIBLE, which unlike GONE still takes up
        // its space in the layout.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Not cancelable, so back presses and outside touches do not close it; the only way out is the
     * ENABLE PERMISSION button, handled by MainExitDialogListener.
     */
    private void showOverlayPermissionDialog() {
        Log.e("", "DialogForPermission -> ");
        AlertDialog.Builder dialogPermission = new AlertDialog.Builder(activity);
        dialogPermission.setTitle("Need Overlay Permission");
        dialogPermission.setMessage("This app need permission to draw overlay other apps.\n" +
                        "Enable the permission from setting."
        );
        dialogPermission.setPositiveButton("ENABLE PERMISSION", new MainExitDialogListener(this));
        dialogPermission.setCancelable(false);
        dialogPermission.create();
        dialogPermission.show();
    }

    /**
     * Gated on a non-empty stored voice password, read directly from preferences rather than from
     * voicePasswordSet.
     */
    private void openBackupActivity() {
        if (PreferenceUtils.contains(activity, "VoicePassword") && !PreferenceUtils.getString(activity,
                "VoicePassword").isEmpty()) {

            startActivity(new Intent(activity, BackupActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            Toast.makeText(activity, "Please Set Voice Password First.", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Opens Preview2Activity only when the voice and backup passwords are both set; otherwise it
     * shows a toast asking for both.
     */
    final void openPreview() {
        if (voicePasswordSet && backupPasswordSet) {
            if (voicePasswordSet) {
                if (backupPasswordSet) {
                    startActivity(new Intent(activity, Preview2Activity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Toast.makeText(activity, "Please Set Backup Password First.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Please Set Voice Password First.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Please Set Voice and Backup Password First.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only the overlay request. The result code is ignored and the permission is queried
     * directly; if it is still missing, the non-cancelable dialog is shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(activity)) {
                    //There is no permission
                    showOverlayPermissionDialog();
                    Log.e("MainActivity-1", "onActivityResult -> You don't have permission");
                } else {
                    Log.e("MainActivity-2", "onActivityResult -> You have permission");
                }
            }
        }
    }

    /**
     * Dispatches on the id of the clicked card; the four ids match the views wired in
     * setClickListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_main_voice_password:
                onVoicePasswordClick();
                break;
            case R.id.cl_main_backup_password:
                openBackupActivity();
                break;
            case R.id.cl_main_preview:
                // When showInterstitial returns true, the preview is not opened here;
                // MainLoggingAdListener is attached to the interstitial instead.
                if (ApplicationClass.getInstance().showInterstitial()) {
                    ApplicationClass.getInstance().interstitialAd.setAdListener(new MainLoggingAdListener(this));
                } else {
                    openPreview();
                }
                break;
            case R.id.cl_main_settings:
                startActivity(new Intent(activity, SettingsActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    /**
     * Order matters here: the content view must be set before bindViews looks up views, and
     * activity must be assigned before the helpers that use it as a Context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        loadNativeAd();
        // "LockEnable" is written as false every time this screen is created.
        PreferenceUtils.putBoolean(activity, "LockEnable", false);

        // On API 23 and later, a missing overlay permission shows the non-cancelable dialog at
        // startup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            showOverlayPermissionDialog();
        }

        bindViews();
        loadPasswordState();
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        Log.e("MainActivity-11", "onDestroy -> ");

        // Gives the lock service another start attempt as this screen is destroyed, when both
        // passwords are set.
        if (voicePasswordSet && backupPasswordSet) {
            startLockService();
        }

        super.onDestroy();
    }

    /**
     * For request 101, collects whether each permission was granted. If any was denied, it asks
     * shouldShowRequestPermissionRationale for each needed permission (API 23 and later only). Any
     * true answer leads to a plain toast. Otherwise the first grant result is compared with the
     * first rationale result, and a match sets micPermissionRationale. For example, RECORD_AUDIO
     * denied with "don't ask again" gives [false] and [false], so the dialog carries the
     * microphone message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 101:
                ArrayList<Boolean> permissionResultList = new ArrayList<>();
                for (int result : grantResults) {
                    permissionResultList.add(result == PackageManager.PERMISSION_GRANTED);
                }

                System.out.println("==========permissiopn--->>>>>>> " + permissionResultList);
                if (permissionResultList.contains(false)) {

                    ArrayList<Boolean> permissionRationaleResult = new ArrayList<>();
                    for (int i = 0; i < neededPermissions.size(); i++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            permissionRationaleResult.add(shouldShowRequestPermissionRationale(neededPermissions.get(i)));
                        }
                    }

                    if (permissionRationaleResult.contains(true)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            System.out.println("=======" + permissionResultList.get(0) + "....." + permissionRationaleResult.get(0));
                            if (permissionResultList.get(0) == permissionRationaleResult.get(0)) {
                                this.micPermissionRationale = true;
                            }
                        } catch (Exception e) {
                            if (neededPermissions.get(0).equals(Manifest.permission.RECORD_AUDIO)) {
                                micPermissionRationale = true;
                            }
                        }

                        showPermissionDialog();
                        micPermissionRationale = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads an interstitial if ApplicationClass has none and repeats the password checks. The
     * backup question and answer checks only log and do not change any state. It then retries
     * startLockService, so returning from a setup screen with both passwords set can start the
     * service.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!ApplicationClass.getInstance().hasInterstitialAd()) {
            ApplicationClass.getInstance().loadInterstitialAd();
        }

        if (PreferenceUtils.contains(activity, "VoicePassword") && !PreferenceUtils.getString(activity,
                "VoicePassword").isEmpty()) {
            Log.e("MainActivity-6", "onResume -> VOICE Password -> set");
            voicePasswordSet = true;
        }
        if (PreferenceUtils.contains(activity, "PinPassword") && !PreferenceUtils.getString(activity,
                "PinPassword").isEmpty()) {
            Log.e("MainActivity-7", "onResume -> PIN Password -> set");
            backupPasswordSet = true;
        }
        if (PreferenceUtils.contains(activity, "pattern_code") && !PreferenceUtils.getString(activity,
                "pattern_code").isEmpty()) {
            Log.e("MainActivity-8", "onResume -> PATTERN Password -> set");
            backupPasswordSet = true;
        }
        if (PreferenceUtils.contains(activity, "backup_question") && !PreferenceUtils.getString(activity,
                "backup_question").isEmpty()) {
            Log.e("MainActivity-9", "onResume -> BACKUP_QUESTION Password -> " + PreferenceUtils.getString(activity,
                    "backup_question"));
        }
        if (PreferenceUtils.contains(activity, "backup_answer") && !PreferenceUtils.getString(activity,
                "backup_answer").isEmpty()) {
            Log.e("MainActivity-10", "onResume -> BACKUP_ANSWER Password -> set");
        }

        if (voicePasswordSet && backupPasswordSet) {
            startLockService();
        }
    }
}
