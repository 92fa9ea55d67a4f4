/*
 * Handles a playback error on CommentActivity's shared MediaPlayer. It releases and clears the
 * player and resets the play icon the same way the completion listener does. It then starts a
 * FileDownloadTask that fetches remoteUrl into localPath, passing the activity, a true flag and
 * anchorView to the task.
 */
package com.calsavan.tuproject.activities;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.calsavan.tuproject.task.FileDownloadTask;

class CommentPlaybackErrorListener implements MediaPlayer.OnErrorListener {
  final CommentActivity activity;
  final ImageView playIcon;
  final String localPath;
  final String remoteUrl;
  final View anchorView;

  CommentPlaybackErrorListener(CommentActivity activity, ImageView playIcon,
                               String localPath, String remoteUrl, View anchorView) {
    this.activity = activity;
    this.playIcon = playIcon;
    this.localPath = localPath;
    this.remoteUrl = remoteUrl;
    this.anchorView = anchorView;
  }

  @Override
  public boolean onError(android.media.MediaPlayer player, int what, int extra) {
    activity.mediaPlayer.release();
    activity.mediaPlayer = null;
    playIcon.setBackgroundResource(0);
    playIcon.setAlpha(255);
    FileDownloadTask downloadTask = new FileDownloadTask(activity, localPath, remoteUrl, true, anchorView);
    downloadTask.start(remoteUrl, localPath);
    // Returning false reports the error to MediaPlayer as not handled.
    return false;
  }
}
