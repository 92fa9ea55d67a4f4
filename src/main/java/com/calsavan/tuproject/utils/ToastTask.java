/*
 * Shows a long toast from a background thread by posting it to the main Looper.
 */
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.os.Handler;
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
		// The toast is shown on the main looper, so the thread running this task is released
		// right after posting it.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
