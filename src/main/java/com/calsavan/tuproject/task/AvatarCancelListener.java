/*
 * Cancels the avatar task when its progress dialog is cancelled, closing the dialog and posting
 * result 0 just once.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class AvatarCancelListener implements DialogInterface.OnCancelListener {
	final AvatarUploadTask task;

	AvatarCancelListener(AvatarUploadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!task.isCancelled()) {
			task.cancel(true);
			task.dismissDialog();
			task.notifyResult(0);
		}
	}
}
