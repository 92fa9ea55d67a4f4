/*
 * Runs when voice playback ends on CommentActivity's shared MediaPlayer: it releases the player
 * and resets the given play icon by clearing its background and restoring full alpha.
 */
package com.calsavan.tuproject.activities;

import android.media.MediaPlayer;
import android.widget.ImageView;

class CommentPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final CommentActivity activity;
  final ImageView playIcon;

  CommentPlaybackCompletionListener(CommentActivity activity, ImageView playIcon) {
    this.activity = activity;
    this.playIcon = playIcon;
  }

  @Override
  public void onCompletion(android.media.MediaPlayer player) {
    activity.mediaPlayer.release();
    // The field is cleared after release so later code can tell no player is active.
    activity.mediaPlayer = null;
    playIcon.setBackgroundResource(0);
    playIcon.setAlpha(255);
  }
}
