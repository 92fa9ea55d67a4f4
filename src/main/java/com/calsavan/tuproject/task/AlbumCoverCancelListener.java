/*
 * Cancels the album-cover upload when its progress dialog is cancelled, closing the dialog and
 * posting result 0 once.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class AlbumCoverCancelListener implements DialogInterface.OnCancelListener {
	final AlbumCoverUploadTask task;

	AlbumCoverCancelListener(AlbumCoverUploadTask task) {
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
