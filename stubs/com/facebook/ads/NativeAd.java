// Stand-in for Facebook Audience Network's NativeAd: never loads and has no content; no ad service here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    /** Kept nowhere: no call ever comes. */
    public void setAdListener(NativeAdListener listener) {
    }

    /** Never fills and never calls the listener. */
    public void loadAd() {
    }

    public void unregisterView() {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
            List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        // This getter and the others below give empty text here; the library returns the loaded
        // ad's text.
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }
}
