/*
 * Shows a long toast from a background thread by giving that thread its own Looper.
 */
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

final class ToastTask implements Runnable 
{
	final Context context;
	final String message;
	
	ToastTask(Context context, String message) 
	{
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() 
	{
		Looper.prepare();
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		// loop() blocks until the looper is quit, so the thread running this task stays occupied
		// after the toast is shown.
		Looper.loop();
	}
}
