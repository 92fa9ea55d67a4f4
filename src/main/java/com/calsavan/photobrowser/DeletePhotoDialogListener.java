/*
 * Handles a prompt dialog opened from the image pager; both buttons dismiss it, and confirming
 * then calls the activity's isAppInForeground.
 */
package com.calsavan.photobrowser;

import com.calsavan.tuproject.dialog.PromptDialog;

class DeletePhotoDialogListener implements PromptDialog.PromptListener
{
    final ImagePagerActivity activity;
    final PromptDialog dialog;

    DeletePhotoDialogListener(ImagePagerActivity activity, PromptDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm()
    {
        dialog.dismiss();
        activity.isAppInForeground();
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }
}
