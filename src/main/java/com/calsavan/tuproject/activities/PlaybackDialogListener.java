/*
 * Answers a prompt shown during playback: confirm closes the prompt and starts a download task
 * with the stored path, title, video flag and id, while cancel only closes the prompt.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.task.DownloadTask;

class PlaybackDialogListener implements PromptDialog.PromptListener {
    final PlaybackActivity activity;
    final PromptDialog dialog;
    final String path;
    final String title;
    final boolean isVideo;
    final long id;

    PlaybackDialogListener(PlaybackActivity activity, PromptDialog dialog, String path, String title, boolean isVideo, long id) {
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
        this.title = title;
        this.isVideo = isVideo;
        this.id = id;
    }

    @Override
    public void onConfirm() {
        // Dismissed before the download starts, so the prompt is gone whatever the task does next.
        dialog.dismiss();
        DownloadTask downloadTask = new DownloadTask(activity, path, title, isVideo, id);
        downloadTask.start();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
