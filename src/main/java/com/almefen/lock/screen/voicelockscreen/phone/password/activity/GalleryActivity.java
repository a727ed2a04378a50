/*
 * Hosts the device photo album. onCreate loads a banner, sets up the toolbar titled Photo, binds
 * the close button and shows DeviceAlbumFragment in simpleFrameLayout. State is shared through
 * statics: instance, which other code reaches through getInstance, and AppStateUtils.galleryOpen
 * and selectedItems. galleryOpen is cleared on both exits, while selectedItems is cleared only on
 * the back path.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.fragment.DeviceAlbumFragment;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;

public class GalleryActivity extends AppCompatActivity {
    public static GalleryActivity instance;
    /**
     * Assigned at the start of onCreate. saveScreenHeight and setupToolbar use it, so it must be set
     * before they run.
     */
    Activity activity;
    private ImageView adsIcon, closeButton;
    private TextView titleText;
    private FrameLayout fragmentContainer;
    public static Boolean adsEnabled = true;
    private ImageView adImage;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        if (AppStateUtils.isScreenHeightMissing(activity)) {
            AppStateUtils.saveScreenHeight(activity);
        }

        titleText = toolbar.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.Photo));

        setSupportActionBar(toolbar);
    }

    /**
     * Replaces whatever fragment is in the container, so a second call swaps the fragment rather
     * than stacking it; no back-stack entry is added.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.simpleFrameLayout, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Returns null until bindViews has run in some onCreate.
     */
    public static GalleryActivity getInstance() {
        return instance;
    }


    private void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        adsIcon = findViewById(R.id.iv_ads);
        adImage = findViewById(R.id.img_app_center);

        closeButton.setOnClickListener(new BackPressClickListener(this));
        fragmentContainer = findViewById(R.id.simpleFrameLayout);
        // instance is published here, after the close listener is set, not at the start of
        // onCreate.
        instance = this;
    }

    private void showFaceFragment() {
        titleText.setText(getResources().getString(R.string.Photo));
        showFragment(DeviceAlbumFragment.newInstance());
    }

    /**
     * Clears galleryOpen, lets the base class handle back, finishes explicitly and then clears the
     * shared selection, so the next gallery screen starts with nothing selected.
     */
    @Override
    public void onBackPressed() {
        AppStateUtils.galleryOpen = false;
        super.onBackPressed();
        finish();
        AppStateUtils.selectedItems.clear();
    }

    /**
     * Public with a single View parameter, the form a layout onClick handler takes; unlike
     * onBackPressed, it leaves selectedItems as they are.
     */
    public void onCloseFace(View view) {
        AppStateUtils.galleryOpen = false;
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        activity = this;

        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();

        AppStateUtils.saveScreenHeight(activity);

        // Must run before showFaceFragment, which writes to the titleText assigned here.
        setupToolbar();

        bindViews();

        showFaceFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts loading the shared interstitial only when ApplicationClass reports that none is
        // loaded.
        if (!ApplicationClass.getInstance().isInterstitialLoaded()) {
            ApplicationClass.getInstance().loadInterstitialAd();
        }
    }

}
