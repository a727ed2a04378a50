/*
 * Releases whichever MediaPlayer finishes playback, freeing it as soon as the sound ends; a
 * released player cannot be played again.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.media.MediaPlayer;

class UnlockSoundListener implements MediaPlayer.OnCompletionListener {
    final PreviewActivity activity;

    UnlockSoundListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
