// Stand-in for Facebook Audience Network's InterstitialAd: never loads and shows nothing; no ad service here.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Kept nowhere: no call ever comes. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Never fills and never calls the listener. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        // Always false here, while the library gives true once an ad has loaded.
        return false;
    }

    /** Shows nothing. */
    public boolean show() {
        return false;
    }
}
