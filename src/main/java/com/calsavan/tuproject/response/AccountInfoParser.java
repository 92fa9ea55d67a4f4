/*
 * Parses an account-info JSON reply into the caller's map. Status and nonce are required and are
 * written as strings once the parse succeeds. The uid, name, number and shownID fields are copied
 * only when present. Any failure, including a JSONException from a missing status or nonce, is
 * thrown again unchanged through sneakyThrow.
 */
package com.calsavan.tuproject.response;

import com.calsavan.tuproject.utils.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountInfoParser extends ResponseParser {

	public boolean parse(final String response, final java.util.Map map) throws org.json.JSONException {
		JSONObject jObject;
		try {
			jObject = new JSONObject(response);
			// 状态码
			final int status = jObject.getInt("status");
			// 随机码
			final long nonce = CommonUtils.parseLongSafe(jObject.getString("nonce"));

			// The optional fields are put before status and nonce, so a failure while reading one
			// of them leaves the earlier fields in the map without a status.
			if (jObject.has("uid")) {
				final String uid = jObject.getString("uid");
				map.put("uid", uid);
			}

			if (jObject.has("name")) {
				final String name = jObject.getString("name");
				map.put("name", name);
			}

			if (jObject.has("number")) {
				final String number = jObject.getString("number");
				map.put("number", number);
			}

			if (jObject.has("shownID")) {
				final String shownID = jObject.getString("shownID");
				map.put("shownID", shownID);
			}

			// Status is stored as text, for example 200 becomes "200", so readers of the map must
			// parse it back.
			map.put("status", String.valueOf(status));
			map.put("nonce", String.valueOf(nonce));

		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}

		return true;

	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is erased, so the caught Throwable leaves unwrapped; the RuntimeException
		// return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
