/*
 * Parses a reply carrying both users and albums. Status and nonce are stored as strings. Each
 * "users" element becomes a UserInfo under "userlist" and each "album" element becomes an Album
 * under "albumlist", each list only when its key exists. The optional top-level "t" string is
 * passed to every UserInfo through setIntro. No exceptions are caught.
 */
package com.calsavan.tuproject.response;

import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAndAlbumParser extends ResponseParser {

	public boolean parse(final String response, final java.util.Map map) throws JSONException {
		final JSONObject jObject = new JSONObject(response);
		// 状态码
		final int status = jObject.getInt("status");
		// 随机码
		final long nonce = CommonUtils.parseLongSafe(jObject.getString("nonce"));

		// The value defaults to an empty string, so without "t" every UserInfo gets "" through
		// setIntro.
		String serverTime = "";
		if (jObject.has("t")) {
			serverTime = jObject.getString("t");
		}

		// Status and nonce go in before the arrays, so a failure in either array still leaves them
		// in the map.
		map.put("status", String.valueOf(status));
		map.put("nonce", String.valueOf(nonce));
		// 用户及数量
		if (jObject.has("users")) {
			final JSONArray users = jObject.getJSONArray("users");
			final int userLength = users.length();

			final List<UserInfo> userlist = new ArrayList<UserInfo>();
			for (int num = 0; num < userLength; num++) {
				final JSONObject jo = (JSONObject) users.get(num);
				final UserInfo ui = new UserInfo(jo);
				ui.setIntro(serverTime);
				userlist.add(ui);
			}

			map.put("userlist", userlist);
		}

		// 得到相册信息
		if (jObject.has("album")) {
			// The key is "album", singular; with no such key "albumlist" is absent rather than
			// empty.
			final JSONArray albums = jObject.getJSONArray("album");
			// 读取json中data的各个字段
			final int length = albums.length();

			final List<Album> albumlist = new ArrayList<Album>();
			for (int num = 0; num < length; num++) {
				final JSONObject jo = (JSONObject) albums.get(num);
				final Album album = new Album(jo);
				albumlist.add(album);
			}
			map.put("albumlist", albumlist);
		}
		return true;

	}
}
