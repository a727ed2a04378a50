/*
 * Handles pattern completion for PatternPasswordActivity by reading and writing that activity's
 * fields directly: patternLockView, firstPattern, confirmPattern, confirmButton, handler and
 * resetRunnable. The confirm button's text picks the mode. In "Confirm" mode the new pattern is
 * compared with confirmPattern. Otherwise it is checked for minimum length. Failures shake the
 * view and post resetRunnable after 2000 ms, and the dot colour shows the outcome.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.util.Log;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.almefen.lock.screen.voicelockscreen.phone.password.R;

import java.util.List;

class PatternPasswordListener implements PatternLockViewListener {
    final PatternPasswordActivity passwordActivity;

    PatternPasswordListener(PatternPasswordActivity passwordActivity) {
        this.passwordActivity = passwordActivity;
    }

    public void onStarted() {
    }

    public void onCleared() {
    }

    public void onComplete(List<PatternLockView.Dot> pattern) {
        int color;
        Log.e(PatternPasswordListener.class.getName(), "Pattern complete: " + PatternLockUtils.patternToString(this.passwordActivity.patternLockView, pattern));
        // firstPattern is overwritten in both modes, so in confirm mode it holds the second
        // drawing while confirmPattern holds the one being matched.
        this.passwordActivity.firstPattern = PatternLockUtils.patternToString(this.passwordActivity.patternLockView, pattern);
        PatternLockView lockView;
        if (this.passwordActivity.confirmButton.getText().toString().equalsIgnoreCase("Confirm")) {
            // The pattern drawn in the confirm step must match the first one
            if (!this.passwordActivity.firstPattern.equals(this.passwordActivity.confirmPattern)) {
                this.passwordActivity.shakePattern();
                this.passwordActivity.handler.postDelayed(this.passwordActivity.resetRunnable, 2000);
                lockView = this.passwordActivity.patternLockView;
                color = passwordActivity.activity.getResources().getColor(R.color.unselectPinDot);
            } else {
                lockView = this.passwordActivity.patternLockView;
                color = passwordActivity.activity.getResources().getColor(R.color.selectPinDot);
            }
        } else {
            // In first-entry mode, a pattern of 3 or fewer characters is rejected: for example, 3
            // dots give a 3-character string, which shows the toast and returns before the shared
            // colour step.
            if (this.passwordActivity.firstPattern == null || this.passwordActivity.firstPattern.length() <= 3) {
                this.passwordActivity.patternLockView.setCorrectStateColor(this.passwordActivity.activity.getResources().getColor(R.color.unselectPinDot));
                this.passwordActivity.shakePattern();
                this.passwordActivity.handler.postDelayed(this.passwordActivity.resetRunnable, 2000);
                Toast.makeText(this.passwordActivity.activity, "please connect minimum 4 dots to create your pattern", Toast.LENGTH_SHORT).show();
                return;
            }
            lockView = this.passwordActivity.patternLockView;
            color = passwordActivity.activity.getResources().getColor(R.color.selectPinDot);
        }
        // Reached for a confirm match, a confirm mismatch or a long-enough first pattern; only the
        // chosen colour differs.
        lockView.setCorrectStateColor(color);
    }

    public void onProgress(List<PatternLockView.Dot> list) {
    }
}
