/*
 * On a playback error, releases and clears the activity's shared MediaPlayer and restores the play
 * icon's background and alpha. It then starts a FileDownloadTask for the same file name and path,
 * passing the holder view along.
 */
package com.calsavan.tuproject.activities.live;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.calsavan.tuproject.task.FileDownloadTask;

class VoicePlaybackErrorListener implements MediaPlayer.OnErrorListener {

    final ImageView imageView;
    final LiveCommentActivity activity;
    final String fileName, filePath;
    final View holderView;
    VoicePlaybackErrorListener(LiveCommentActivity activity,
                               ImageView imageView,
                               String fileName,
                               String filePath,
                               View holderView) {
        this.activity = activity;
        this.imageView = imageView;
        this.fileName = fileName;
        this.filePath = filePath;
        this.holderView = holderView;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        activity.mediaPlayer.release();
        activity.mediaPlayer = null;

        imageView.setBackgroundResource(0);
        imageView.setAlpha(0xFF);

        FileDownloadTask downloadTask = new FileDownloadTask(activity, fileName, filePath, true, holderView);
        downloadTask.start(filePath, fileName);
        // Returning false tells MediaPlayer that this listener did not handle the error.
        return false;
    }
}
