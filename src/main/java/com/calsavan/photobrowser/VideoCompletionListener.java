/*
 * When MediaPlayer finishes playback, it restores an ImageDetailFragment's still view by showing
 * the play button and image and hiding the video view.
 */
package com.calsavan.photobrowser;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

  final ImageDetailFragment activity;

  VideoCompletionListener(ImageDetailFragment fragment) {
    activity = fragment;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    activity.playButton.setVisibility(View.VISIBLE);
    activity.imageView.setVisibility(View.VISIBLE);
    activity.videoView.setVisibility(View.GONE);
  }
}
