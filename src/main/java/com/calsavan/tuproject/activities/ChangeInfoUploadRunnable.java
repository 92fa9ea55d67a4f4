/*
 * When run, starts an UploadAvatarTask for the activity. The activity's capturedPhoto is read at
 * run time, not when this runnable is created.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.task.UploadAvatarTask;

class ChangeInfoUploadRunnable implements Runnable {
    final ChangeInfoActivity activity;
    ChangeInfoUploadRunnable(ChangeInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        new UploadAvatarTask(activity).executeTask(activity.capturedPhoto);
    }
}
