/*
 * Reports every media player error as unhandled by returning false, which lets the player go on to
 * call its completion listener.
 */
package com.calsavan.tuproject.activities;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final PlaybackActivity activity;

    PlaybackErrorListener(PlaybackActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }
}
