/*
 * When voice playback finishes, releases the activity's shared MediaPlayer, clears that field and
 * resets the play icon's background and alpha.
 */
package com.calsavan.tuproject.activities.live;

import android.media.MediaPlayer;
import android.widget.ImageView;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final ImageView imageView;
    final LiveCommentActivity activity;
    VoicePlaybackCompletionListener(LiveCommentActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.mediaPlayer.release();
        // Nulling the field after release means later code finds no player, rather than a released
        // one it cannot use.
        activity.mediaPlayer = null;

        imageView.setBackgroundResource(0);
        // 0xFF is full opacity for the int setAlpha overload, which takes values from 0 to 255.
        imageView.setAlpha(0xFF);
    }
}
