/*
 * Cancels a RegisterTask when its progress dialog is cancelled: it interrupts the task, dismisses
 * the dialog and posts REGISTER_DONE with 0, at most once per task.
 */
package com.calsavan.tuproject.task;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener
{
	final RegisterTask	task;

	RegisterCancelListener(RegisterTask task)
	{
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (!task.isCancelled())
		{
			task.cancel(true);
			task.dismissDialog();
			task.postRegisterDone(0);
		}
	}
}
