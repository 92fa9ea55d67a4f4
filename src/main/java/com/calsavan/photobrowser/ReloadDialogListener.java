/*
 * Answers a prompt dialog from the live pager: both buttons dismiss it, and confirming then has
 * the activity call downloadVideo again.
 */
package com.calsavan.photobrowser;

import com.calsavan.tuproject.dialog.PromptDialog;

class ReloadDialogListener implements PromptDialog.PromptListener
{
    final PromptDialog dialog;
    final LiveImagePagerActivity activity;

    ReloadDialogListener(LiveImagePagerActivity activity, PromptDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm()
    {
        dialog.dismiss();
        activity.downloadVideo();
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }
}
