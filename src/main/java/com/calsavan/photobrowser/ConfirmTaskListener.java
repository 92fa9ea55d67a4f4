/*
 * Counterpart of the live pager's confirm listener for ImagePagerActivity: confirming dismisses
 * the prompt and starts a DownloadTask from the captured path, url, flag and id.
 */
package com.calsavan.photobrowser;

import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.task.DownloadTask;

class ConfirmTaskListener implements PromptDialog.PromptListener
{
    final ImagePagerActivity activity;
    final PromptDialog dialog;
    final String path;
    final String url;
    final boolean flag;
    final long id;

    ConfirmTaskListener(ImagePagerActivity activity, PromptDialog dialog, String path, String url, boolean flag, long id)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
        this.url = url;
        this.flag = flag;
        this.id = id;
    }

    @Override
    public void onConfirm()
    {
        // Both buttons dismiss the dialog first; only confirm goes on to build and start the task.
        dialog.dismiss();
        DownloadTask task = new DownloadTask(activity, path, url, flag, id);
        task.start();
    }

    @Override
    public void onCancel()
    {
        dialog.dismiss();
    }
}
