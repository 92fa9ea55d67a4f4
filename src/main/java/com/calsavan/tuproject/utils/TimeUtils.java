/*
 * Generates 64-bit ids by packing an elapsed-milliseconds value and the current user's uid modulo
 * 500 into one long. All four generators use the same formula and take their time from the user's
 * getCurrentTime value.
 */
package com.calsavan.tuproject.utils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;

public class TimeUtils 
{
	// Ids carry the time since a fixed epoch (1314220021721 ms) above bit 23 and the user slot from bit 10.
	public static long generateId()
	{	
		long order =  500;
		UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
		long curtime = 0;
		long curorder = 0;
		// With no logged-in user, the wall clock supplies the time and the user slot is 0.
		if(userInfo == null)
		{
			curtime =System.currentTimeMillis();
		}
		else
		{
			curtime = userInfo.getCurrentTime();
			curorder = userInfo.getUid();
		}
		long elapsed = curtime - 1314220021721L;
		// uid % 500 lies in 0–499 and fits in 9 bits, so it occupies bits 10–18. For example, uid
		// 1234 gives 234 << 10 = 239616. The "| 0L" changes nothing.
		return (curorder % order << 10) | (elapsed << 23) | 0L;
	}
	
	/**
	 * This method and the two below call the current user directly, so they need a logged-in user.
	 */
	public static long generateUserId()
	{
		UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
		long elapsed = userInfo.getCurrentTime() - 1314220021721L;
		long curorder = userInfo.getUid();
		return (curorder % 500 << 10) | (elapsed << 23) | 0L;
	}
	
	public static long generateSessionId()
	{
		UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
		long elapsed = userInfo.getCurrentTime() - 1314220021721L;
		long curorder = userInfo.getUid();
		return (curorder % 500 << 10) | (elapsed << 23) | 0L;
	}
	
	public static long generateTaskId()
	{
		UserInfo userInfo = TuApplication.getInstance().getCurrentUser();
		long elapsed = userInfo.getCurrentTime() - 1314220021721L;
		long curorder = userInfo.getUid();
		return (curorder % 500 << 10) | (elapsed << 23) | 0L;
	}

	private static long lastNow;

	/** The current time in milliseconds, also used as the id of a new local row: no two calls return the same value. */
	public static synchronized long now()
	{
		lastNow = Math.max(lastNow + 1, System.currentTimeMillis());
		return lastNow;
	}
}
