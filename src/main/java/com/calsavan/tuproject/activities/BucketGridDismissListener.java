/*
 * Handles the two buttons of a PromptDialog for BucketImageGridPagerActivity. Both buttons close
 * the dialog, and only confirming goes on to download the current video.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.PromptDialog;

class BucketGridDismissListener implements PromptDialog.PromptListener {
    final BucketImageGridPagerActivity binder;
    final PromptDialog dialog;
    BucketGridDismissListener(BucketImageGridPagerActivity binder, PromptDialog dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }
    @Override
    public void onConfirm() {
        // The dialog is dismissed before the download call, so it is already closed however
        // downloadCurrentVideo ends.
        dialog.dismiss();
        binder.downloadCurrentVideo();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
