// Stand-in for Facebook Audience Network's AdView: a plain empty view; no ad service here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Empty, so it takes no room where a banner would go. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** Never fills and never calls back. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
