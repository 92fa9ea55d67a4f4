package com.calsavan.tuproject.task;

import android.content.DialogInterface;

/**
 * Cancels a running avatar upload when its progress dialog is cancelled, dismisses the dialog and
 * posts failure result 0 as the IMPORT_AVATAR event.
 */
class UploadAvatarCancelListener implements DialogInterface.OnCancelListener {
    final UploadAvatarTask task;

    UploadAvatarCancelListener(UploadAvatarTask t){
        task = t;
    }

    public void onCancel(final DialogInterface dialog) {
        if (!task.isCancelled()) {
            task.cancel(true);
            task.dismissDialog();
            task.postResult(0);
        }
    }

}
