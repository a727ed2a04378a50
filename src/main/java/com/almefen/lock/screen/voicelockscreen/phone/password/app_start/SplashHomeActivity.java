/*
 * Home screen shown after the splash; it hosts a banner, a grid of promoted apps loaded from
 * Firebase, and the back-press, exit and policy flows. AdsValueListener fills the static allAds
 * and otherAds lists. showAdOrExit and showAdOrPolicy pick a random otherAds entry for a
 * full-screen promo dialog, or go straight to ExitActivity or PolicyActivity when the list is
 * empty. Back press opens a dialog with a native ad; its Yes path runs showExitAd, which uses the
 * shared interstitial from ApplicationClass when showInterstitial allows and the promo dialog
 * otherwise. adDialog holds the last dialog built, and it is the one the click listeners dismiss.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.karumi.dexter.Dexter;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.ExitActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.activity.PolicyActivity;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AdsModel;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashHomeActivity extends Activity {
    /**
     * Static, so it outlives this activity and is shared with the listener classes. It holds every
     * promo entry except this app's own, and the click listeners keep indexes into it.
     */
    public static List<AdsModel> otherAds = new ArrayList();
    /**
     * Permissions that checkPermissions found missing; the list is rebuilt on each call and read
     * by onRequestPermissionsResult.
     */
    ArrayList<String> neededPermissions =new ArrayList();
    private NativeAdLayout adContainer;
    Context context;
    /**
     * Last dialog built by showBackDialog, showAdOrExit or showAdOrPolicy. Each build overwrites
     * it, and the dialog listeners dismiss through this field.
     */
    Dialog adDialog;
    /**
     * Every entry under the Firebase node, cleared and refilled on each data change.
     */
    public static List<AdsModel> allAds = new ArrayList();
    NativeAd nativeAd;
    private LinearLayout nativeAdView;
    /**
     * True only while showPermissionDialog builds its message; onRequestPermissionsResult resets
     * it right after.
     */
    private boolean showPermissionRationale=false;
    private Handler handler=new Handler();
    /**
     * Posted when request code 101 returns; its run does nothing.
     */
    private Runnable resumeTask=new EmptyRunnable(this);
    private ImageView startButton;

    private void loadNativeAd(Dialog dialog) {
        // Each call creates a new NativeAd and replaces the field, so every back dialog requests
        // its own ad. The dialog is handed to AdLoadListener along with this activity.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new AdLoadListener(this, dialog));
        nativeAd.loadAd();
    }

    /**
     * Show facebook native ad
     * @param dialog
     * @param nativeAd
     *
     */
    final void showNativeAd(Dialog dialog, NativeAd nativeAd) {
        // Unregistering first clears any views this ad was already bound to, before it is bound to
        // the new layout.
        nativeAd.unregisterView();
        adContainer = dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, adContainer, false);
        // The layout is inflated with attachToRoot false and then added explicitly, so every call
        // appends another copy to the same container.
        adContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        // Clearing the slot before inserting at index 0 leaves exactly one options view in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // With no call to action the button is made INVISIBLE, so it keeps its space in the
        // layout; its text is still set.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the media view
        // and the icon are passed separately as the ad's display views.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Show a full screen ad if ads are available, otherwise open the exit screen
     *
     */
    final void showAdOrExit() {
        // Any exception while building the dialog falls back to opening ExitActivity, so the user
        // still leaves.
        try {
            if (otherAds.size() > 0) {
                // One random index serves the title, the image and both click listeners; with
                // three entries it is 0, 1 or 2. nextInt throws on zero, which the size check
                // above prevents.
                int random = new Random().nextInt(otherAds.size());
                adDialog = new Dialog(this, android.R.style.Theme_Light);
                adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adDialog.setContentView(R.layout.activity_full_screen_ads);
                adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The dialog is not cancelable, so back press cannot dismiss it; only its two
                // buttons close it or leave the screen.
                adDialog.setCancelable(false);

                //Load ads from XML
                ImageView imageViewMain = adDialog.findViewById(R.id.iv_ad_image);
                RelativeLayout rel_main = adDialog.findViewById(R.id.fl_ad_image);
                ImageView imageViewPopup = adDialog.findViewById(R.id.iv_corner_ad);
                ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                TextView txt_app_name =  adDialog.findViewById(R.id.tv_app_name);
                LinearLayout layout_ad = adDialog.findViewById(R.id.sfl_main);
                RelativeLayout rll_ad_image = adDialog.findViewById(R.id.rll_ad_image);

                Button txt_no_exit = adDialog.findViewById(R.id.btn_cancel);
                Button txt_yes_exit = adDialog.findViewById(R.id.btn_download);
                RelativeLayout rel_layout = adDialog.findViewById(R.id.relative);
                // The image container stays invisible until AdImageLoadCallback reports that the
                // image has loaded.
                rel_main.setVisibility(View.INVISIBLE);
                txt_app_name.setText(otherAds.get(random).name);
                rll_ad_image.getViewTreeObserver().addOnGlobalLayoutListener(new AdImageLayoutListener(this, rll_ad_image));

                //Load ad popup from URL
                Picasso.with(this).load(otherAds.get(random).imgurl).into(imageViewMain, new AdImageLoadCallback(this, rel_main, progressBar, txt_app_name));
                imageViewMain.setOnClickListener(new AdClickListener(this, random));

                //Animation
                Animation zoomin=AnimationUtils.loadAnimation(this, R.anim.zoomin);
                Animation zoomout=AnimationUtils.loadAnimation(this, R.anim.zoomout);
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                // The shake animation is attached to the download button, and
                // ShakeAnimationListener receives both the button and the animation.
                txt_yes_exit.setAnimation(shake);
                shake.setAnimationListener(new ShakeAnimationListener(this, txt_yes_exit, shake));
                zoomin.setAnimationListener(new ZoomInAnimationListener(this, null, zoomout));
                zoomout.setAnimationListener(new ZoomOutAnimationListener(this, null, zoomin));
                txt_yes_exit.setOnClickListener(new AdButtonClickListener(this, random));

                //Hide dialog
                txt_no_exit.setOnClickListener(new ExitDialogClickListener(this));
                adDialog.show();
                // The return skips the fallback below, which runs only when otherAds is empty.
                return;
            }
            startActivity(new Intent(this, ExitActivity.class));
        } catch (Exception e) {
            startActivity(new Intent(this, ExitActivity.class));
        }
    }

    /**
     * Show a full screen ad if ads are available, otherwise open the policy screen
     *
     */
    final void showAdOrPolicy() {
        // Same dialog as showAdOrExit, but its cancel button and its fallback lead to
        // PolicyActivity with a slide transition.
        try {
            if (otherAds.size() > 0) {
                int random = new Random().nextInt(otherAds.size());
                adDialog = new Dialog(this, android.R.style.Theme_Light);
                adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adDialog.setContentView(R.layout.activity_full_screen_ads);
                adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                adDialog.setCancelable(false);

                //Load ads from XML
                ImageView imageViewMain = adDialog.findViewById(R.id.iv_ad_image);
                RelativeLayout rel_main = adDialog.findViewById(R.id.fl_ad_image);
                ImageView imageViewPopup = adDialog.findViewById(R.id.iv_corner_ad);
                ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                TextView txt_app_name =  adDialog.findViewById(R.id.tv_app_name);
                LinearLayout layout_ad = adDialog.findViewById(R.id.sfl_main);
                RelativeLayout rll_ad_image = adDialog.findViewById(R.id.rll_ad_image);

                Button txt_no_exit = adDialog.findViewById(R.id.btn_cancel);
                Button txt_yes_exit = adDialog.findViewById(R.id.btn_download);
                RelativeLayout rel_layout = adDialog.findViewById(R.id.relative);
                rel_main.setVisibility(View.INVISIBLE);
                txt_app_name.setText(otherAds.get(random).name);
                rll_ad_image.getViewTreeObserver().addOnGlobalLayoutListener(new AdImageLayoutListener(this, rll_ad_image));

                //Load ad popup from URL
                Picasso.with(this).load(otherAds.get(random).imgurl).into(imageViewMain, new SplashShowListener(this, rel_main, progressBar, txt_app_name));
                imageViewMain.setOnClickListener(new PlayUrlClickListener(this, random));

                //Animation
                Animation zoomin=AnimationUtils.loadAnimation(this, R.anim.zoomin);
                Animation zoomout=AnimationUtils.loadAnimation(this, R.anim.zoomout);
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                txt_yes_exit.setAnimation(shake);
                shake.setAnimationListener(new ShakeAnimationListener(this, txt_yes_exit, shake));
                zoomin.setAnimationListener(new ZoomInAnimationListener(this, null, zoomout));
                zoomout.setAnimationListener(new ZoomOutAnimationListener(this, null, zoomin));
                txt_yes_exit.setOnClickListener(new AppLinkClickListener(this, random));

                //Hide dialog
                txt_no_exit.setOnClickListener(new PolicyClickListener(this));
                adDialog.show();
                return;
            }
            // This uses the context field set in onCreate, so this path must not run before
            // onCreate.
            startActivity(new Intent(context, PolicyActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } catch (Exception e) {
            startActivity(new Intent(context, PolicyActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Back pressed dialog
     *
     */
    private void showBackDialog() {
        // This dialog uses the default dialog theme, unlike the full-screen light theme of the
        // promo dialogs.
        adDialog = new Dialog(this);
        adDialog.setContentView(R.layout.back_dialoghome);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);

        Button ratenow = adDialog.findViewById(R.id.btn_ratenow);
        Button txt_no = adDialog.findViewById(R.id.btn_no);
        Button txt_yes = adDialog.findViewById(R.id.btn_yes);
        // The native ad request starts before the dialog is shown and is tied to this dialog
        // instance.
        loadNativeAd(adDialog);
        adDialog.show();
        // The listeners are attached after show; all three act through adDialog, which now points
        // to this dialog.
        ratenow.setOnClickListener(new RateClickListener(this));
        txt_yes.setOnClickListener(new DialogProceedClickListener(this));
        txt_no.setOnClickListener(new DialogDismissClickListener(this));
    }

    /**
     * Get ads data from firebase
     *
     */
    private void loadAdsFromDatabase() {
        // addValueEventListener keeps listening, so every later change to the node runs
        // AdsValueListener again and rebuilds the lists and the grid.
        FirebaseDatabase.getInstance().getReference("data_mbcp").addValueEventListener(new AdsValueListener(this));
    }

    /**
     * Collect the permissions that are not granted yet
     *
     */
    final boolean checkPermissions() {
        // Clearing first keeps repeated calls from piling up duplicate entries.
        neededPermissions.clear();
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add("android.permission.CAMERA");
        }
        Log.e("PolicyActivity-5", "listPermissionsNeeded===>" + neededPermissions);
        // Only camera permission is checked, so this returns true exactly when camera is already
        // granted.
        if (neededPermissions.isEmpty()) {
            return true;
        }else{
            return false;
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions Required");
        // Without the rationale flag the dialog has a title and buttons but no message.
        if (showPermissionRationale) {
            builder.setMessage("Please allow permissions for Camera.");
        }
        builder.setPositiveButton("OK", new PermissionOkListener(this));
        builder.setNegativeButton("Cancel", new DismissDialogListener(this));

        builder.create().show();
    }

    final void showInterstitialOrPolicy() {
        // When showInterstitial() returns true, only the listener is swapped here, and navigation
        // then happens in PolicyAdListener's dismiss or error callback. Otherwise the promo dialog
        // path runs at once.
        if (ApplicationClass.getInstance().showInterstitial()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(new PolicyAdListener(this));
        }else{
            showAdOrPolicy();
        }
    }

    private void showInterstitialOrExit() {
        if (ApplicationClass.getInstance().showInterstitial()) {
            // Same split as the policy path: ExitAdListener opens ExitActivity on dismissal, or
            // falls back to showAdOrExit on error.
            ApplicationClass.getInstance().interstitialAd.setAdListener(new ExitAdListener(this));
        } else {
            showAdOrExit();
        }
    }

    final void openPlayStore() {
        try {
            // The market scheme targets the store app. If no activity handles it, the same page
            // opens over http in whatever handles web links.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    final void reloadInterstitial() {
        // Only an ad that is no longer loaded is replaced; a loaded ad keeps its current listener.
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            ApplicationClass.getInstance().interstitialAd = null;
            // The next line dereferences interstitialAd, so loadInterstitialAd must have assigned
            // a new one by then.
            ApplicationClass.getInstance().loadInterstitialAd();
            // Attaching ReloadAdListener means each dismissal or error of the new ad runs this
            // method again.
            ApplicationClass.getInstance().interstitialAd.setAdListener(new ReloadAdListener(this));
        }
    }

    final void showExitAd() {
        showInterstitialOrExit();
    }

    private void requestStoragePermission() {
        // The Activity cast needs context to have been set in onCreate first; Dexter runs the
        // check and reports to PermissionsListener.
        Dexter.withActivity((Activity) context).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new PermissionsListener(this)).check();
    }

    public void initViews() {
        startButton = findViewById(R.id.start);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled. With zero delay, the task runs on a later pass of the
        // main loop, not inline.
        if(requestCode==101){
            handler.postDelayed(resumeTask,0);
        }

    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        // context must be set before requestStoragePermission, which casts it to Activity, and
        // before the policy paths that build intents from it.
        context = this;
        // initViews must run before startButton gets its listener below.
        initViews();
        loadAdsFromDatabase();
        // The banner is created in code and added to the placeholder frame before it starts
        // loading.
        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(adView);
        adView.loadAd();
        requestStoragePermission();
        startButton.setOnClickListener(new PermissionClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled.
        if (requestCode == 1) {
            ArrayList<Boolean> isAllowed = new ArrayList<>();
            ArrayList<Boolean> ask_permission = new ArrayList<>();
            // One entry per result, in order: grantResults [GRANTED, DENIED] gives isAllowed
            // [true, false].
            for (int result : grantResults) {
                isAllowed.add(result == PackageManager.PERMISSION_GRANTED);
            }
            System.out.println("==========permissiopn--->>>>>>> " + isAllowed);

            if (isAllowed.contains(false)) {
                for (int i = 0; i < neededPermissions.size(); i++) {
                    // The rationale is queried only on API 23 and above; below that ask_permission
                    // stays empty.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ask_permission.add(shouldShowRequestPermissionRationale(neededPermissions.get(i)));
                    }
                }
                // If any needed permission would show a rationale, the user gets a toast and no
                // dialog.
                if (ask_permission.contains(true)) {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                    return;
                }
                // With an empty ask_permission, get(0) throws, and the catch decides instead: the
                // rationale is shown when the first needed permission is camera.
                try {
                    System.out.println("=======" + isAllowed.get(0) + "....." + ask_permission.get(0));
                    // This is reached only when no entry was true, so ask_permission.get(0) is
                    // false here; the flag is set when the first result was also denied, as in
                    // isAllowed [false] with ask_permission [false].
                    if (isAllowed.get(0) == ask_permission.get(0)) {
                        this.showPermissionRationale = true;
                    }

                } catch (Exception e) {
                    if (neededPermissions.get(0).equals("android.permission.CAMERA")) {
                        this.showPermissionRationale = true;
                    }

                }
                this.showPermissionDialog();
                // The flag is reset after the dialog is built, since the message is read only
                // during building.
                this.showPermissionRationale = false;
            }
        }
    }
}
