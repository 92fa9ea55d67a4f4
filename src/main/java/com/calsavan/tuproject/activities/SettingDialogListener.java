/*
 * Answers the prompt dialog of the general settings screen. Confirm dismisses it and starts a
 * CleanCacheTask on the user temp path, and cancel only dismisses it.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.PromptDialog;
import com.calsavan.tuproject.task.CleanCacheTask;
import com.calsavan.tuproject.utils.StoragePaths;

class SettingDialogListener implements PromptDialog.PromptListener {
	final GeneralSettingActivity activity;
	final PromptDialog dialog;

	SettingDialogListener(GeneralSettingActivity activity, PromptDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		String cacheDir = StoragePaths.getUserTempPath();
		// A new task is created on each confirm and stored in activity.cleanTask, replacing any
		// earlier reference.
		activity.cleanTask = new CleanCacheTask(activity);
		activity.cleanTask.executeTask(0, cacheDir);
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
