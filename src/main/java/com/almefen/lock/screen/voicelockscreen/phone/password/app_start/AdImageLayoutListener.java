/*
 * Sizes the promo dialog's image frame and corner badge from imageLayout's measured width, waiting
 * for the first global layout pass when that width is known.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;

/**
 * One-shot layout listener of the full-screen promo dialog. Once the image area is measured, the
 * image frame is made square at that width and the corner badge is sized from it, as
 * adapter/AdLayoutListener does for the promo rows.
 */
class AdImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SplashHomeActivity activity;
    final RelativeLayout imageLayout;

    AdImageLayoutListener(SplashHomeActivity activity, RelativeLayout imageLayout) {
        this.activity = activity;
        this.imageLayout = imageLayout;
    }

    public void onGlobalLayout() {
        // Removed at once, so later layouts don't resize again.
        this.imageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Before layout this would be 0, which is why the work waits for the global-layout
        // callback.
        int width = this.imageLayout.getMeasuredWidth();
        View frame = this.activity.adDialog.findViewById(R.id.fl_ad_image);
        View corner = this.activity.adDialog.findViewById(R.id.iv_corner_ad);
        // For a 720 px area the frame becomes 720 by 720; the badge gets width 720/3.6 = 200 and
        // height 200*90/87 = 206.9, cast down to 206.
        frame.getLayoutParams().height = width;
        frame.getLayoutParams().width = width;
        // The badge is width/3.6 wide, with height in a 90:87 ratio.
        corner.getLayoutParams().height = (int) (width / 3.6d * 90.0d / 87.0d);
        corner.getLayoutParams().width = (int) (width / 3.6d);
        // Changing layout params alone doesn't relayout; requestLayout schedules the pass that
        // applies them.
        frame.requestLayout();
    }
}
