/*
 * Keeps one app-wide interstitial ad: onCreate stores the instance for getInstance and starts the
 * first load, screens check isInterstitialLoaded or call showInterstitial, and they reload through
 * loadInterstitialAd.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password;

import android.app.Application;

import com.facebook.ads.InterstitialAd;

/**
 * Holds the one interstitial shared by all screens. Callers replace it through the load
 * operation and dereference the field right after, so loading assigns it at once.
 */
public class ApplicationClass extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static ApplicationClass instance;
    public InterstitialAd interstitialAd;

    public static ApplicationClass getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Several screens read interstitialAd before they ever load one, so one exists from the
        // start.
        loadInterstitialAd();
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));
        interstitialAd.loadAd();
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    public boolean hasInterstitialAd() {
        return interstitialAd != null;
    }

    /**
     * Returns true only when an ad was shown; the caller then continues in the ad's listener.
     */
    public boolean showInterstitial() {
        // The && skips show() when nothing is loaded, so false means either no loaded ad or a
        // show() that returned false.
        return isInterstitialLoaded() && interstitialAd.show();
    }
}
