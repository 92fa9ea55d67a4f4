/*
 * Parses a user reply into Member objects. The "users" key is required whatever the status, so a
 * reply without it throws JSONException. On success status, nonce and list are all put, and the
 * list may be empty.
 */
package com.calsavan.tuproject.response;

import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListResponseParser extends ResponseParser {

	public boolean parse(final String response, final java.util.Map map) throws JSONException {
		final JSONObject jObject = new JSONObject(response);
		// 状态码
		final int status = jObject.getInt("status");
		// 随机码
		final long nonce = CommonUtils.parseLongSafe(jObject.getString("nonce"));

		final JSONArray data = jObject.getJSONArray("users");
		// 读取json中data的各个字段
		final int length = data.length();

		final List<Member> list = new ArrayList<Member>();
		for (int num = 0; num < length; num++) {
			final JSONObject jo = (JSONObject) data.get(num);
			final Member content = new Member(jo);
			list.add(content);
		}

		// The map is written only after the whole array is read, so any failure leaves it
		// unchanged.
		map.put("status", String.valueOf(status));
		map.put("nonce", String.valueOf(nonce));
		map.put("list", list);

		return true;
	}
}
