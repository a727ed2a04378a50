/*
 * Shows the images of one album in a three-column grid, under a toolbar titled with the
 * "album_name" intent extra and above a banner ad. The images come from the shared static
 * AppStateUtils.albumImages, read once in onCreate and handed to the adapter. The static current
 * is the context passed to AppStateUtils for the screen height check. Leaving with back clears
 * AppStateUtils.albumOpened, and each onResume starts an interstitial load when none is loaded.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.lock.screen.voicelockscreen.phone.password.ApplicationClass;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.adapter.BackgroundImageAdapter;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.AppStateUtils;

import java.util.ArrayList;

public class AlbumImagesActivity extends AppCompatActivity {


    /**
     * Static reference to the latest created instance; set in onCreate before any AppStateUtils
     * call that takes it.
     */
    public static Activity current;
    private RecyclerView recyclerView;
    private BackgroundImageAdapter adapter;
    private GridLayoutManager layoutManager;

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rcv_album_images);
        // The 3 is the column count of the grid.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The shared list is passed as it is; this class makes no copy of it.
        ArrayList album_images = AppStateUtils.albumImages;
        Log.e("akshay", "initView -> al_album_images    --->  " + album_images);
        adapter = new BackgroundImageAdapter(this, album_images);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Cleared before the activity closes, so code reading the flag sees the album as closed.
        AppStateUtils.albumOpened = false;
        super.onBackPressed();
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumimages);
        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();
        // current must be assigned before saveScreenHeight and initToolbar, because both hand it to
        // AppStateUtils.
        current = this;

        AppStateUtils.saveScreenHeight(current);

        initToolbar();
        initRecyclerView();

    }

    private void initToolbar() {
        try {
            // If getExtras() returns null, the exception skips the whole toolbar setup, including
            // the title, the back icon and setSupportActionBar. A missing key only leaves the
            // title null.
            String albumName = getIntent().getExtras().getString("album_name");

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.WHITE);

            // The height may already have been saved in onCreate; this stores it again only if it
            // is still missing.
            if (AppStateUtils.isScreenHeightMissing(current)) {
                AppStateUtils.saveScreenHeight(current);
            }


            TextView tvToolbarTitle = toolbar.findViewById(R.id.tv_title);

            tvToolbarTitle.setText(albumName);

            ImageView iv_back = toolbar.findViewById(R.id.iv_back);

            iv_back.setOnClickListener(new AlbumBackClickListener(this));


            setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new interstitial load only when the shared application instance has none
        // loaded.
        if (!ApplicationClass.getInstance().isInterstitialLoaded()) ApplicationClass.getInstance().loadInterstitialAd();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
