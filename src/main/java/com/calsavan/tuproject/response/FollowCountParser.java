/*
 * Reads status, nonce and an optional followCount from a reply into the map, all as strings.
 * Status and nonce are required and throw JSONException when absent.
 */
package com.calsavan.tuproject.response;

import com.calsavan.tuproject.utils.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowCountParser extends ResponseParser {

	public boolean parse(final String response, final java.util.Map map) throws JSONException {
		final JSONObject jObject = new JSONObject(response);
		// 状态码
		final int status = jObject.getInt("status");
		// 随机码
		final long nonce = CommonUtils.parseLongSafe(jObject.getString("nonce"));
		if (jObject.has("followCount")) {
			map.put("followCount", jObject.getString("followCount"));
		}
		map.put("status", String.valueOf(status));
		map.put("nonce", String.valueOf(nonce));
		return true;

	}
}
