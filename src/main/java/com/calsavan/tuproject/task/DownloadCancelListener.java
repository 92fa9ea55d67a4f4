/*
 * Cancels the owning download when its progress dialog is cancelled, clearing the path so the
 * posted result reports no file.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final DownloadTask task;

    DownloadCancelListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The isCancelled check keeps a repeat cancel from posting twice. The result is posted
        // here because an AsyncTask that is cancelled does not get onPostExecute.
        if (!task.isCancelled()) {
            task.cancel(true);
            task.filePath = "";
            task.notifyResult();
        }
    }
}
