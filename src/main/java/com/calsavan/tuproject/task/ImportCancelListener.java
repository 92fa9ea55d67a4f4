/*
 * Stops the face import when its progress dialog is cancelled, closing the dialog and posting the
 * paths collected so far.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class ImportCancelListener implements DialogInterface.OnCancelListener {
	final ImportFaceTask task;

	ImportCancelListener(ImportFaceTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!task.isCancelled()) {
			task.cancel(true);
			task.dismissDialog();
			task.notifyImported();
		}
	}
}
