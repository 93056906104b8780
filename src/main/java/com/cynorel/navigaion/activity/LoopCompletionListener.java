/*
 * Completion listener that rewinds the media player to the start when playback ends. It does not
 * call start, so nothing plays again from here.
 */
package com.cynorel.navigaion.activity;

import android.media.MediaPlayer;

final class LoopCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final SttmCaptureActivity activity;

    LoopCompletionListener(SttmCaptureActivity sttmcaptureactivity) {
        super();
        activity = sttmcaptureactivity;
    }

    public final void onCompletion(MediaPlayer mediaplayer) {
        mediaplayer.seekTo(0);
    }
}
