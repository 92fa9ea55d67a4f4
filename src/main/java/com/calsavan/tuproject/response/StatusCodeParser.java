/*
 * Reads only status, plus code and reason when present, into the map as strings; unlike the other
 * parsers it needs no nonce.
 */
package com.calsavan.tuproject.response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只含状态码、code和reason的简单response
 * 
 * 
 */
public class StatusCodeParser extends ResponseParser {

	public boolean parse(final String response, final java.util.Map map) throws JSONException {

		final JSONObject jObject = new JSONObject(response);
		// 状态码
		final int status = jObject.getInt("status");

		// String concatenation gives the same text as String.valueOf, for example 404 becomes
		// "404".
		map.put("status", "" + status);
		if (jObject.has("code")) {
			map.put("code", jObject.getString("code"));
		}
		if (jObject.has("reason")) {
			map.put("reason", jObject.getString("reason"));
		}

		return true;

	}
}
