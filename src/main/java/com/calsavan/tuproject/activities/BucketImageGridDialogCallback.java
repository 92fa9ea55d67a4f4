/*
 * Prompt dialog callback for deleting the photo shown in BucketImageGridPagerActivity: both
 * buttons close the dialog, and only confirm deletes.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.PromptDialog;

class BucketImageGridDialogCallback implements PromptDialog.PromptListener {
    final BucketImageGridPagerActivity activity;
    final PromptDialog dialog;

    BucketImageGridDialogCallback(BucketImageGridPagerActivity activity, PromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // The dialog is dismissed first, then deleteCurrentPhoto runs on the pager's current item.
        this.dialog.dismiss();
        this.activity.deleteCurrentPhoto();
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
