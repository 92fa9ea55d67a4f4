/*
 * On a MediaPlayer error, it restores the fragment's still view and posts NEED_TO_DOWNLOAD_VIDEO
 * on the default EventBus so that a fresh copy can be requested.
 */
package com.calsavan.photobrowser;

import android.media.MediaPlayer;
import android.view.View;

import com.calsavan.tuproject.event.BusEvent;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

  final ImageDetailFragment activity;

  VideoErrorListener(ImageDetailFragment fragment) {
    activity = fragment;
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
    activity.playButton.setVisibility(View.VISIBLE);
    activity.imageView.setVisibility(View.VISIBLE);
    activity.videoView.setVisibility(View.GONE);
    de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.NEED_TO_DOWNLOAD_VIDEO));
    // Returning false tells MediaPlayer the error was not handled, so it then calls its completion
    // listener as well.
    return false;
  }
}
