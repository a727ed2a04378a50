/*
 * Runs a full-screen start screen whose buttons lead to the main flow, the privacy policy, rating
 * and sharing, each handled by a listener that holds this activity. onCreate lays out the screen
 * and loads a banner ad into the banner container. It then starts a native ad load whose events go
 * to PolicyNativeAdListener, and populateNativeAd fills the inflated ad layout from a loaded
 * NativeAd. Back presses try to show the application-wide interstitial ad held by ApplicationClass
 * and finish directly only when none is shown. reloadInterstitialAd replaces that shared ad when
 * it has not loaded.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;

import java.util.ArrayList;
import java.util.List;

public class PolicyActivity extends AppCompatActivity {


    //Facebook Ad Variables
    private AdView bannerAd;
    /**
     * Inflated ad layout, set by populateNativeAd and null until then.
     */
    private LinearLayout nativeAdView;
    /**
     * Container looked up in populateNativeAd; the inflated layout is added to it.
     */
    private NativeAdLayout nativeAdContainer;
    /**
     * Replaced on every loadNativeAd call, and the listener built there is attached to that new
     * instance.
     */
    NativeAd nativeAd;

    /**
     * Binds a loaded native ad to the views of fb_native_layout. It inflates the layout into
     * native_ad_container, puts an AdChoices view into ad_choices_container, copies the ad's text
     * fields into the title, body, social context, call-to-action and sponsored label, and
     * registers the views for clicks.
     */
    final void populateNativeAd(NativeAd nativeAd) {
        // Detaches any views the ad was registered with earlier, so the registerViewForInteraction
        // call at the end starts from a clean state.
        nativeAd.unregisterView();
        
        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        
        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // Clears any earlier AdChoices view so the container holds just one, inserted at index 0
        // as its first child.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button trigger the ad click; the media view and
        // the icon are passed to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        
        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
    
    /**
     * Method to reload the interstitial ad again, if last time it failed to load.
     */
    final void reloadInterstitialAd () {
        /*check if interstitial ad is loaded*/
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()) {
            /*if no previously ad is loaded then create and load a new interstitial ad.*/
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            // The old ad's listener is cleared first so callbacks from the discarded instance no
            // longer reach this activity, and then the reference is dropped. The listener set
            // afterwards relies on loadInterstitialAd having stored the new ad in interstitialAd.
            ApplicationClass.getInstance().interstitialAd = null;
            
            /*load a new interstitial ad*/
            ApplicationClass.getInstance().loadInterstitialAd();
            
            /*Set the listener with the loaded interstitial ad*/
            ApplicationClass.getInstance().interstitialAd.setAdListener(new PolicyInterstitialCloseListener(PolicyActivity.this));
        }
    }
    
    
    //Button declarations
    Button policyButton, rateButton, shareButton, startButton;
    
    
    /**
     * Method to load the Facebook native ad.
     */
    private void loadNativeAd() {
        // Each call builds a fresh NativeAd from the facebook_native_id placement string.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        // The listener receives this activity so its load callbacks can reach the activity's
        // members.
        NativeAdListener listener = new PolicyNativeAdListener(PolicyActivity.this);
        nativeAd.setAdListener(listener);
        // Loading is asynchronous; results arrive through the listener set just before.
        nativeAd.loadAd();
    }
    
    /**
     * When showInterstitial reports that an ad was shown, the activity stays open and its next
     * step is left to PolicyInterstitialLogListener. Otherwise back simply finishes, without
     * calling super.
     */
    @Override
    public void onBackPressed() {
        
        /*show the interstitial ad when the use press the back button*/
        if (ApplicationClass.getInstance().showInterstitial()) {
            ApplicationClass.getInstance().interstitialAd.setAdListener(new PolicyInterstitialLogListener(PolicyActivity.this));
            
        } else {
            /*finish the activity*/
            finish();
            
        }
        
        
    }
    
    
    /**
     * Window features must be requested before setContentView, so the no-title request and the
     * fullscreen flag come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /*Remove the title bar and hide the status bar*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        /*set the content view*/
        setContentView(R.layout.activity_policy);
        
        //Facebook ad Code
        /*create the Facebook Banner Ad*/
        bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        
        // banner_container from activity_policy hosts the 50 dp banner, which is added to it
        // before loading starts.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        /*add banner ad in the ad container*/
        adContainer.addView(bannerAd);
        
        /*load the banner ads*/
        bannerAd.loadAd();
        
        /*initialize layout buttons*/
        startButton = findViewById(R.id.start);
        policyButton = findViewById(R.id.policy);
        rateButton = findViewById(R.id.rate);
        shareButton = findViewById(R.id.share);
        
        /*add listener onto the start button*/
        startButton.setOnClickListener(new PolicyMainClickListener(PolicyActivity.this));
        
        // Each click listener is given this activity so its handler can act on it.
        policyButton.setOnClickListener(new PolicyPrivacyClickListener(PolicyActivity.this));
        
        rateButton.setOnClickListener(new RateClickListener(PolicyActivity.this));
        
        shareButton.setOnClickListener(new ShareListener(PolicyActivity.this));
    
        // The native ad is requested last, after setContentView, because populating it looks up
        // native_ad_container in this layout.
        loadNativeAd();

    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerAd is set in onCreate; destroying it releases the ad when the activity goes away.
        if (null != bannerAd) {
            
            /*destroy the banner ad*/
            bannerAd.destroy();
        }
    }
    
    
}
