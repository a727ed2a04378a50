/*
 * Has no code of its own; it is the listener attached to the zoom-out, with the zoom-in passed as
 * next.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.app_start;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * When the zoom-out ends, starts the zoom-in on the same view: the same as ZoomInAnimationListener
 * with the other animation.
 */
class ZoomOutAnimationListener extends ZoomInAnimationListener {

    ZoomOutAnimationListener(SplashHomeActivity activity, ImageView view, Animation next) {
        super(activity, view, next);
    }
}
