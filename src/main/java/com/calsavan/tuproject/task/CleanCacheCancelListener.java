package com.calsavan.tuproject.task;

import android.content.DialogInterface;

/**
 * Marks a cache-cleaning task as cancelled by setting its flag when the progress dialog is
 * cancelled, without stopping the task's thread.
 */
class CleanCacheCancelListener implements DialogInterface.OnCancelListener {
    final CleanCacheTask task;

    CleanCacheCancelListener(CleanCacheTask t){
        task = t;
    }

    public void onCancel(final DialogInterface dialog) {
        if (!task.isCancelled()) {
            task.cancelled = true;
        }
    }

}
