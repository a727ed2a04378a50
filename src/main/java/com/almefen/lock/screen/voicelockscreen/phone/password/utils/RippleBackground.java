/*
 * A RelativeLayout that puts four full-size white circle views behind its children and animates
 * each ring's scale and alpha from one AnimatorSet. Start and stop act on the whole set and are
 * guarded by animationRunning, so repeated calls do nothing; isRippleAnimationRunning reports that
 * flag.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import java.util.ArrayList;

// Rings that grow and fade out from the centre, behind the children (the mic button).
public class RippleBackground extends RelativeLayout {
    private static final int RING_COUNT = 4;
    private static final int DURATION = 3000;
    private final AnimatorSet animatorSet = new AnimatorSet();
    private boolean animationRunning = false;

    public RippleBackground(Context context) {
        // Delegates so both constructors build the rings.
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RING_COUNT; i++) {
            RingView ring = new RingView(context);
            // Transparent until its animator starts, and again once ended.
            ring.setAlpha(0f);
            // Index 0 puts the ring behind the children inflated later.
            addView(ring, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Scale runs from 0.3 to 1 about the view's default centre pivot, so each ring grows
            // from 30% of the layout's size to full size.
            animators.add(repeating(ObjectAnimator.ofFloat(ring, "scaleX", 0.3f, 1f), i));
            animators.add(repeating(ObjectAnimator.ofFloat(ring, "scaleY", 0.3f, 1f), i));
            // Alpha goes from 0.6 to 0 over the same span, so a ring fades out as it reaches full
            // size.
            animators.add(repeating(ObjectAnimator.ofFloat(ring, "alpha", 0.6f, 0f), i));
        }
        // All twelve animators in one set, so a single start or end drives every ring.
        animatorSet.playTogether(animators);
    }

    // The rings start one after another, evenly spread over one cycle.
    private static ObjectAnimator repeating(ObjectAnimator animator, int index) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Multiplying before dividing keeps the delays exact: rings 0 to 3 start at 0, 750, 1500
        // and 2250 ms.
        animator.setStartDelay(index * DURATION / RING_COUNT);
        animator.setDuration(DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        if (!animationRunning) {
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (animationRunning) {
            animatorSet.end();
            animationRunning = false;
        }
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    private static class RingView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RingView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Half the shorter side, so the circle fits the view; the paint's default fill style
            // draws a solid disc.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
