/*
 * When run, starts an AlbumCoverUploadTask for the activity. The activity's photo field is read at
 * run time rather than when the runnable is built.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.task.AlbumCoverUploadTask;

class ChangeAlbumPetUploadRunnable implements Runnable {
    final ChangeAlbumWithPetActivity activity;
    ChangeAlbumPetUploadRunnable(ChangeAlbumWithPetActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        new AlbumCoverUploadTask(activity).startTask(activity.photo);
    }
}
