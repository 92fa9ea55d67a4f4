/*
 * Dialog cancel hook for PhotoReleaseTask that sets its cancelled flag, asking the deletion loop
 * to stop before the next photo while still letting the result summary run.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class ReleaseCancelListener implements DialogInterface.OnCancelListener {

    final PhotoReleaseTask task;

    ReleaseCancelListener(PhotoReleaseTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!task.isCancelled()) {
            task.cancelled = true;
        }
    }
}
