/*
 * Prompt dialog callback that, on confirm, starts a DownloadTask for the album described by the
 * stored name, description, visibility and id; cancel only closes the dialog.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.task.DownloadTask;

/**
 * The album values are fixed when the callback is built, so the task uses what was passed in at
 * that moment.
 */
class BucketImageGridUploadDialogCallback implements PromptDialog.PromptListener {
    final BucketImageGridPagerActivity activity;
    final PromptDialog dialog;
    final String albumName;
    final String albumDescription;
    final boolean isPublic;
    final long albumId;

    BucketImageGridUploadDialogCallback(BucketImageGridPagerActivity activity, PromptDialog dialog, String albumName, String albumDescription, boolean isPublic, long albumId) {
        this.activity = activity;
        this.dialog = dialog;
        this.albumName = albumName;
        this.albumDescription = albumDescription;
        this.isPublic = isPublic;
        this.albumId = albumId;
    }

    @Override
    public void onConfirm() {
        // Dismissed before the task is created and started.
        this.dialog.dismiss();
        DownloadTask task = new DownloadTask(this.activity, this.albumName, this.albumDescription, this.isPublic, this.albumId);
        task.start();
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
