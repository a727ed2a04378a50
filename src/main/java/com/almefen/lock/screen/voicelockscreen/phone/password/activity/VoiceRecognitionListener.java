/*
 * Receives speech recognizer callbacks for PreviewActivity and updates that activity's views
 * directly. onError shows the message from PreviewActivity.getSpeechErrorMessage, switches the mic
 * to its error look and cancels recognition. onResults compares the first result with the saved
 * VoicePassword: a match dismisses the lock screen, and a mismatch shows a toast text that is
 * hidden again two seconds later. The other callbacks do nothing.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;
import com.almefen.lock.screen.voicelockscreen.phone.password.utils.PreferenceUtils;

import java.util.ArrayList;

class VoiceRecognitionListener implements RecognitionListener {
    final PreviewActivity activity;

    VoiceRecognitionListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float v) {
    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onError(int error) {

        String errorMessage = PreviewActivity.getSpeechErrorMessage(error);
        this.activity.googleVoiceErrorText.setText(errorMessage);
        this.activity.googleSayText.setVisibility(View.INVISIBLE);
        this.activity.googleTryText.setVisibility(View.VISIBLE);
        this.activity.googleVoiceErrorText.setVisibility(View.VISIBLE);
        this.activity.googleMicIcon.setBackground(this.activity.getApplicationContext().getResources().getDrawable(R.drawable.circle_shape));
        this.activity.googleMicIcon.setColorFilter(this.activity.getApplicationContext().getResources().getColor(R.color.google_mick_error));
        this.activity.rippleBackground.stopRippleAnimation();
        // Cancels the current session once the error has been shown.
        this.activity.speechRecognizer.cancel();
    }

    @Override
    public void onResults(Bundle results) {

        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // An empty or missing result list is handled like a no-match error, so the user sees the
        // same error view.
        if (matches == null || matches.isEmpty()) {
            onError(SpeechRecognizer.ERROR_NO_MATCH);
            return;
        }

        // Only the first result is used, and it is shown to the user before the check.
        this.activity.voiceUserPassText.setText(matches.get(0));
        this.activity.voiceUserPassLayout.setVisibility(View.VISIBLE);
        this.activity.voiceHintText.setVisibility(View.VISIBLE);
        this.activity.voiceErrorText.setVisibility(View.INVISIBLE);
        this.activity.voicePassHintText.setVisibility(View.INVISIBLE);

        if (!matches.get(0).isEmpty()) {

            if (matches.get(0).length() != 0) {
                // The comparison ignores case, so "Open Door" matches a saved "open door".
                if (matches.get(0).equalsIgnoreCase(PreferenceUtils.getString(this.activity.getApplicationContext(), "VoicePassword"))) {
                    this.activity.dismissLockScreen();
                } else {
                    this.activity.toastText.setVisibility(View.VISIBLE);
                    this.activity.toastText.setText("Password do not match please try again.");
                    // hideToastRunnable runs on toastHandler after 2000 ms to hide the message
                    // again.
                    this.activity.toastHandler.postDelayed(this.activity.hideToastRunnable, 2000);
                }
            }
        }
        // Runs for both match and mismatch, ending this recognition session.
        this.activity.voiceProgressCard.setVisibility(View.GONE);
        this.activity.speechRecognizer.cancel();


    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onEndOfSpeech() {
    }
}
