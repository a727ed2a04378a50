/*
 * Shows the number font styles in a vertical list and lets the user go back, with banner and
 * interstitial ads around it. onCreate loads the banner and binds the two views. It then builds
 * FontStyleAdapter from the AppStateUtils style tables, the digits string, viewType and the saved
 * selection, and wires the back button. A back press tries the shared interstitial from
 * ApplicationClass first and finishes directly only when none is shown.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.adapter.FontStyleAdapter;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

public class FontStyleActivity extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView numberList;
    private ImageView backButton;
    private FontStyleAdapter adapter;
    /**
     * Fixed at 1 and passed to the adapter as its view type.
     */
    private static int viewType = 1;
    /**
     * The ten digits the adapter is given to render in each style.
     */
    private static String digits = "0123456789";
    public static FontStyleActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_font_style);
        instance = FontStyleActivity.this;
        AppStateUtils.saveScreenHeight(instance);


        //fb banner ads
        AdView adView = new AdView(FontStyleActivity.this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);
        adView.loadAd();

        bindViews();

        //call adapter
        setupAdapter();

        //call Listener
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ApplicationClass.getInstance().isInterstitialLoaded()){
            ApplicationClass.getInstance().loadInterstitialAd();
        }
    }




    /**
     * Replaces the shared interstitial only when the current one is not loaded. The old listener
     * is detached before the field is cleared. The following setAdListener needs
     * loadInterstitialAd to have assigned a new interstitialAd, because the field was just set to
     * null.
     */
    final void reloadAd() {
        if (!ApplicationClass.getInstance().interstitialAd.isAdLoaded()){
            ApplicationClass.getInstance().interstitialAd.setAdListener(null);
            ApplicationClass.getInstance().interstitialAd = null;
            ApplicationClass.getInstance().loadInterstitialAd();
            ApplicationClass.getInstance().interstitialAd.setAdListener(new FontStyleAdListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        // When an interstitial is shown, FontStyleLoggingAdListener is attached to it and the
        // activity is not finished here; only the else path finishes directly.
        if (ApplicationClass.getInstance().showInterstitial()){
            ApplicationClass.getInstance().interstitialAd.setAdListener(new FontStyleLoggingAdListener(this));
        }else {
            finish();
        }
    }

    private void bindViews(){
        numberList = findViewById(R.id.rc_number);
        backButton = findViewById(R.id.ll_font_back);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_font_back:
                onBackPressed();
                break;
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener (this);
    }

    private void setupAdapter() {
        // The screen height is saved again, if missing, before the list is built.
        if (AppStateUtils.isScreenHeightMissing(instance)){
            AppStateUtils.saveScreenHeight(instance);
        }
        LinearLayoutManager manager = new LinearLayoutManager(instance, RecyclerView.VERTICAL, false);
        numberList.setLayoutManager(manager);

        // The stored position is the selection the adapter starts with; without it the adapter
        // starts at 0, the first style.
        if (PreferenceUtils.contains(instance,"position")){
            adapter = new FontStyleAdapter(
                    instance,
                    AppStateUtils.fontStyles,
                    AppStateUtils.numberStyles,
                    digits,
                    viewType,
                    PreferenceUtils.getInt(instance,"position",0));
        }else {
            adapter = new FontStyleAdapter(
                    instance,
                    AppStateUtils.fontStyles,
                    AppStateUtils.numberStyles,
                    digits,
                    viewType,
                    0);
        }
        numberList.setAdapter (adapter);
    }

}
