/*
 * Holds a read-only user summary built from one JSON object, which the constructor reads in full.
 */
package com.calsavan.tuproject.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSummary 
{
	private long uid;
	private long followTime;
	private String name;
	private String shownId;
	private int gender;
	
	public long getUid()
	{
		return uid;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getShownId()
	{
		return shownId;
	}
	
	/**
	 * A missing key throws JSONException. uid and followtime are read as strings and parsed by
	 * parseLongSafe. The key "shownID" must match that exact case. gender is stored but has no
	 * getter.
	 */
	public UserSummary(JSONObject object) throws JSONException
	{
		uid = CommonUtils.parseLongSafe(object.getString("uid"));
		followTime = CommonUtils.parseLongSafe(object.getString("followtime"));
		name = object.getString("name");
		shownId = object.getString("shownID");
        gender = object.getInt("gender");
	}

	public long getFollowTime() 
	{
		return followTime;
	}
}
