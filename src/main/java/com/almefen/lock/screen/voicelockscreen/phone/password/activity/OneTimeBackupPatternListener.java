/*
 * Checks a pattern drawn on OneTimeBackupActivity's PatternLockView against the one saved under
 * the preference key pattern_code. A match colours the view and moves to the password screen. A
 * mismatch or a too-short pattern clears drawnPattern, shakes the view, shows a toast and posts
 * the activity's pendingRunnable two seconds later. Only onComplete does any work.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import java.util.List;

class OneTimeBackupPatternListener implements PatternLockViewListener {

    /**
     * The listener reads and writes this activity's patternLockView, handler, pendingRunnable,
     * drawnPattern and activity context fields directly.
     */
    final OneTimeBackupActivity activity;

    OneTimeBackupPatternListener(OneTimeBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onComplete(List<PatternLockView.Dot> list) {
        Log.e(OneTimeBackupPatternListener.class.getName(), "Pattern complete");
        // The drawn pattern as text. Fewer than 4 characters counts as too short.
        activity.drawnPattern = PatternLockUtils.patternToString(activity.patternLockView, list);
        if (activity.drawnPattern != null && activity.drawnPattern.length() > 3) {
            // Only compare when a valid pattern has been saved
            if (PreferenceUtils.contains(activity.activity, "pattern_code") && !PreferenceUtils.getString(activity.activity, "pattern_code").isEmpty()) {
                // When no saved pattern passes these checks, including a saved value of 1 to 3
                // characters, onComplete ends without feedback and leaves drawnPattern set.
                if (PreferenceUtils.getString(activity.activity, "pattern_code").length() > 3) {
                    if (activity.drawnPattern.equalsIgnoreCase(PreferenceUtils.getString(activity.activity, "pattern_code"))) {
                        activity.patternLockView.setCorrectStateColor(activity.activity.getResources().getColor(R.color.selectPinDot));
                        activity.navigateToPasswordScreen();
                    } else {
                        // Wrong pattern: the attempt is counted first, then the view is shaken and
                        // reset, and pendingRunnable runs 2000 ms later.
                        activity.incrementWrongAttempts();
                        activity.shakePatternView();
                        activity.drawnPattern = "";
                        activity.patternLockView.setCorrectStateColor(activity.activity.getResources().getColor(R.color.unselectPinDot));
                        activity.handler.postDelayed(activity.pendingRunnable, 2000);
                        Toast.makeText(activity.activity, "Please draw correct pattern", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Too short or null: the same reset as a wrong pattern, but no wrong attempt is
            // counted.
            activity.patternLockView.setCorrectStateColor(activity.activity.getResources().getColor(R.color.unselectPinDot));
            activity.drawnPattern = "";
            activity.shakePatternView();
            activity.handler.postDelayed(activity.pendingRunnable, 2000);
            Toast.makeText(activity.activity, "Please connect minimum 4 dots to create your pattern", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(List<PatternLockView.Dot> list) {

    }

    @Override
    public void onCleared() {

    }
}
