package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * When the zoom-out ends, starts the zoom-in on the same view, so the two alternate. The view may be
 * null, and then nothing follows.
 */
class ZoomOutAnimationListener implements Animation.AnimationListener {
    final SplashHomeActivity activity;
    final ImageView view;
    final Animation next;

    ZoomOutAnimationListener(SplashHomeActivity activity, ImageView view, Animation next) {
        this.activity = activity;
        this.view = view;
        this.next = next;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (this.view != null)
            this.view.startAnimation(this.next);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
