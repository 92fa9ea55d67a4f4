/*
 * Holds an ImageDetailFragment and implements MediaPlayer's prepared callback with an empty body.
 */
package com.calsavan.photobrowser;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

  final ImageDetailFragment activity;

  VideoPreparedListener(ImageDetailFragment fragment) {
    activity = fragment;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {

  }
}
