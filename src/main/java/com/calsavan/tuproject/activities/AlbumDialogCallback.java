/*
 * Answers the album prompt dialog. Confirming dismisses it and starts a DownloadTask with the
 * name, description, share flag and album id captured when this callback was built; cancelling
 * only dismisses it.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.task.DownloadTask;

class AlbumDialogCallback implements PromptDialog.PromptListener {
    final AlbumActivity activity;
    final PromptDialog dialog;
    final String name;
    final String description;
    final boolean shareEnabled;
    final long albumId;

    AlbumDialogCallback(final AlbumActivity activity, final PromptDialog dialog, final String name, final String description, final boolean shareEnabled, final long albumId) {
        this.activity = activity;
        this.dialog = dialog;
        this.name = name;
        this.description = description;
        this.shareEnabled = shareEnabled;
        this.albumId = albumId;
    }

    @Override
    public void onConfirm() {
        // The dialog is dismissed before the task is started.
        dialog.dismiss();
        new DownloadTask(activity, name, description, shareEnabled, albumId).start();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
