/*
 * Parses a user reply into Contact objects under "list", adding the list only when "users" exists.
 * Status and nonce are required and stored as strings. No status value is treated specially and no
 * exceptions are caught.
 */
package com.calsavan.tuproject.response;

import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListParser extends ResponseParser {

	public boolean parse(final String response, final java.util.Map map) throws JSONException {
		final JSONObject jObject = new JSONObject(response);
		// 状态码
		final int status = jObject.getInt("status");
		// 随机码
		final long nonce = CommonUtils.parseLongSafe(jObject.getString("nonce"));

		if (jObject.has("users")) {
			final JSONArray data = jObject.getJSONArray("users");
			// 读取json中data的各个字段
			final int length = data.length();

			final List<Contact> list = new ArrayList<Contact>();
			for (int num = 0; num < length; num++) {
				final JSONObject jo = (JSONObject) data.get(num);
				// Each element must be a JSON object or the cast throws ClassCastException.
				final Contact content = new Contact(jo);
				list.add(content);
			}
			map.put("list", list);
		}
		map.put("status", String.valueOf(status));
		map.put("nonce", String.valueOf(nonce));
		return true;

	}
}
