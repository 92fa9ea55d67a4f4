/*
 * Dialog cancel hook for VerifyCodeTask that cancels it, closes the dialog and calls
 * postResult(-1), so a cancelled request ends without any SMS_REQUEST_DONE event.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class VerifyCodeCancelListener implements DialogInterface.OnCancelListener {

    final VerifyCodeTask task;

    VerifyCodeCancelListener(VerifyCodeTask task) {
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
