// Stand-in for Facebook Audience Network's InterstitialAdListener: the callbacks of a full-screen ad; no ad service here, so none is called.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
