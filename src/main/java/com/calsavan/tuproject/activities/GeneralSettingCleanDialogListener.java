/*
 * Listener for the clean-cache PromptDialog: confirming dismisses the dialog and starts a
 * CleanCacheTask on the temp storage path, while cancelling only dismisses it.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.task.CleanCacheTask;
import com.calsavan.tuproject.utils.StoragePaths;

class GeneralSettingCleanDialogListener implements PromptDialog.PromptListener {
  final GeneralSettingActivity activity;

  final PromptDialog dialog;

  GeneralSettingCleanDialogListener(GeneralSettingActivity activity, PromptDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onConfirm() {
    dialog.dismiss();
    String path = StoragePaths.getTempPath();
    // The new task is stored in activity.cleanTask, replacing any earlier reference, before it is
    // started.
    activity.cleanTask = new CleanCacheTask(activity);
    activity.cleanTask.executeTask(1,path);
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
