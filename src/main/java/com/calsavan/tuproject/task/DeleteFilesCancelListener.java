package com.calsavan.tuproject.task;

import android.content.DialogInterface;

/**
 * When the progress dialog is cancelled, flags the delete task to stop between items and zeroes
 * itemId so a later done event carries 0.
 */
class DeleteFilesCancelListener implements DialogInterface.OnCancelListener {
    final DeleteFilesTask task;

    DeleteFilesCancelListener(DeleteFilesTask t){
        task = t;
    }

    public void onCancel(final DialogInterface dialog) {
        if (!task.isCancelled()) {
            task.cancelled = true;
            task.itemId = 0;
        }
    }

}
