/*
 * Decides on a play-button click whether the fragment's videoUrl can be played from a local file.
 * If it can, it swaps the still view for the video view and starts playback. Otherwise it posts
 * DOWNLOAD_VIDEO on the default EventBus.
 */
package com.calsavan.photobrowser;

import android.view.View;

import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.StoragePaths;

import java.io.File;

class VideoPlayClickListener implements View.OnClickListener {

  final ImageDetailFragment activity;

  VideoPlayClickListener(ImageDetailFragment fragment) {
    activity = fragment;
  }

  @Override
  public void onClick(View v) {
    boolean sendNeedDowload = true;
    if (!activity.videoUrl.startsWith("http://")) {
      File videoFile = new File(activity.videoUrl);
      if (videoFile.exists() && videoFile.isFile()) {
        String parent = videoFile.getParent();
        // The file plays if it lies outside the user temp folder, or inside it with length equal
        // to activity.size; for example, a temp file of 500 bytes when size is 1000 is not played.
        String userId = StoragePaths.getUserTempPath();

        // A file in the temp folder is only played once it has the expected size
        if ((videoFile.length() == activity.size
            && parent.equalsIgnoreCase(userId)) || (!parent.equalsIgnoreCase(userId))) {

          de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SHOW_HIDE_BAR, 1L));
          sendNeedDowload = false;
          activity.playButton.setVisibility(View.GONE);
          activity.imageView.setVisibility(View.GONE);
          activity.videoView.setVisibility(View.VISIBLE);
          activity.videoView.setVideoPath(activity.videoUrl);
          activity.videoView.start();
        }
      }
    }

    // Reached for a remote URL, a missing path or a directory, or a temp file whose length differs
    // from activity.size.
    if (sendNeedDowload) {
      de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.DOWNLOAD_VIDEO));
    }

  }
}
