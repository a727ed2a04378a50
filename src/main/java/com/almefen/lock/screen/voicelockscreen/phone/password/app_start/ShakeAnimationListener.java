/*
 * Restarts the shake on the button every time it ends, which gives an endless shake without a
 * repeat count.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.view.animation.Animation;
import android.widget.Button;

/**
 * Keeps the promo's download button shaking: each time the shake ends it starts again.
 */
class ShakeAnimationListener implements Animation.AnimationListener {
    final SplashHomeActivity activity;
    final Button button;
    final Animation shake;

    ShakeAnimationListener(SplashHomeActivity activity, Button button, Animation shake) {
        this.activity = activity;
        this.button = button;
        this.shake = shake;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The same Animation object is restarted, so its duration and interpolator apply on every
        // round; it only stops when the button's animation is replaced or cleared.
        this.button.startAnimation(this.shake);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
