/*
 * When run, starts an AlbumCoverUploadTask for the activity. The activity's currentPhoto is read
 * at run time, not when this runnable is created.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.task.AlbumCoverUploadTask;

class ChangeAlbumAvatarUploadRunnable implements Runnable {
    final ChangeAlbumWithAvatarActivity activity;
    ChangeAlbumAvatarUploadRunnable(ChangeAlbumWithAvatarActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        new AlbumCoverUploadTask(activity).startTask(activity.currentPhoto);
    }
}
