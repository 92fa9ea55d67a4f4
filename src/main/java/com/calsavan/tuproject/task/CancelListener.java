/*
 * When the download dialog is cancelled, stops the task, clears its file path and posts its event,
 * so receivers see an empty path.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final FileDownloadTask task;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!task.isCancelled()) {
            task.cancel(true);
            task.filePath = "";
            task.postEvent();
        }
    }

    CancelListener(FileDownloadTask fileDownloadTask) {
        task = fileDownloadTask;
    }
}
