/*
 * Checks a finished pattern against the stored "pattern_code" preference, using the preview
 * activity for all state. A drawing of four or more characters that matches, ignoring case, gets
 * the selected dot color and dismisses the lock screen. A mismatch or too-short drawing shakes the
 * view, clears activity.drawnPattern, shows a message, and schedules the activity's hide-toast and
 * reset runnables two seconds later. The listener keeps no state of its own; it only reads and
 * writes the activity's fields.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;
import android.view.View;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import java.util.List;

class PatternListener implements PatternLockViewListener {
    final PreviewActivity activity;

    PatternListener(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(List<PatternLockView.Dot> progressPattern) {
    }

    @Override
    public void onComplete(List<PatternLockView.Dot> pattern) {
        Log.e(PatternListener.class.getName(), "Pattern complete");
        activity.drawnPattern = PatternLockUtils.patternToString(activity.patternLockView, pattern);
        // Fewer than four characters skips matching and goes straight to the too-short branch
        // below.
        if (activity.drawnPattern != null && activity.drawnPattern.length() > 3) {
            // A stored pattern of four or more characters is required; if none exists, a long
            // enough drawing falls through with no feedback and no dismissal.
            if (PreferenceUtils.contains(activity.getApplicationContext(), "pattern_code") && !PreferenceUtils.getString(activity.getApplicationContext(), "pattern_code").isEmpty()
                    && PreferenceUtils.getString(activity.getApplicationContext(), "pattern_code").length() > 3) {

                if (activity.drawnPattern.equalsIgnoreCase(PreferenceUtils.getString(activity.getApplicationContext(), "pattern_code"))) {
                    activity.patternLockView.setCorrectStateColor(activity.getApplicationContext().getResources().getColor(R.color.selectPinDot));
                    activity.dismissLockScreen();
                } else {
                    activity.shakePatternView();
                    activity.drawnPattern = "";
                    activity.patternLockView.setCorrectStateColor(activity.getApplicationContext().getResources().getColor(R.color.unselectPinDot));
                    activity.toastText.setVisibility(View.VISIBLE);
                    activity.toastText.setText("Please draw correct pattern.");
                    // Both delays are 2000 ms, so the message disappears and the view resets at
                    // about the same time.
                    activity.toastHandler.postDelayed(activity.hideToastRunnable, 2000);
                    activity.resetHandler.postDelayed(activity.resetRunnable, 2000);
                }
            }
        } else {
            activity.patternLockView.setCorrectStateColor(activity.getApplicationContext().getResources().getColor(R.color.unselectPinDot));
            activity.drawnPattern = "";
            activity.shakePatternView();
            activity.toastText.setVisibility(View.VISIBLE);
            activity.toastText.setText("Please connect minimum 4 dots to create your pattern.");
            activity.toastHandler.postDelayed(activity.hideToastRunnable, 2000);
            activity.resetHandler.postDelayed(activity.resetRunnable, 2000);

        }
    }

    @Override
    public void onCleared() {
    }
}
