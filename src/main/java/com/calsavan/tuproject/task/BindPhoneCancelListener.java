/*
 * Cancels a running phone-binding task when its progress dialog is cancelled, then dismisses the
 * dialog and posts failure result 0.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class BindPhoneCancelListener implements DialogInterface.OnCancelListener {
    final BindPhoneTask task;

    BindPhoneCancelListener(BindPhoneTask t){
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
