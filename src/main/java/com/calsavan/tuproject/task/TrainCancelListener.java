/*
 * Dialog cancel hook for TrainTask: cancels the task, closes its dialog and posts TRAIN_DONE with
 * -1; the isCancelled check stops a second cancel from posting again.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class TrainCancelListener implements DialogInterface.OnCancelListener {

    final TrainTask task;

    TrainCancelListener(TrainTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!task.isCancelled()) {
            task.cancel(true);
            task.dismissDialog();
            task.postResult(-1);
        }
    }
}
