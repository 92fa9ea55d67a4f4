/*
 * Completion listener for the playback activity's player that takes no action when playback
 * reaches its end.
 */
package com.calsavan.tuproject.activities;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackActivity activity;

    PlaybackCompletionListener(PlaybackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }
}
