/*
 * Parses a paged user reply. Unless status is 401, the "users" array becomes a List of UserSummary
 * under "list". Status, nonce, page and countPerPage are required and stored as strings, and the
 * reason is copied when present. No exceptions are caught, so JSON errors reach the caller
 * directly.
 */
package com.calsavan.tuproject.response;

import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.UserSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedUserListParser extends ResponseParser {

    public boolean parse(final String response, final java.util.Map map) throws JSONException {
        // The required fields are read before any put, so a missing one leaves the map unchanged.
        final JSONObject jObject = new JSONObject(response);
        // 状态码
        final int status = jObject.getInt("status");
        // 随机码
        final long nonce = CommonUtils.parseLongSafe(jObject.getString("nonce"));
        // 一页多少条
        final int countPerPage = jObject.getInt("countPerPage");
        // 页号
        final int page = jObject.getInt("page");
        // 原因
        if (jObject.has("reason")) {
            map.put("reason", jObject.getString("reason"));

        }
        if (status != 401) {
            // Only non-401 replies need "users", and an empty array stores an empty list.
            final JSONArray data = jObject.getJSONArray("users");
            // 读取json中data的各个字段
            final int length = data.length();

            final List<UserSummary> list = new ArrayList<UserSummary>();
            for (int num = 0; num < length; num++) {
                // Each element must be a JSON object or the cast throws ClassCastException.
                final JSONObject jo = (JSONObject) data.get(num);
                final UserSummary content = new UserSummary(jo);
                list.add(content);
            }
            map.put("list", list);
        }
        map.put("status", String.valueOf(status));
        map.put("nonce", String.valueOf(nonce));
        map.put("page", String.valueOf(page));
        // Example: page 4 with countPerPage 25 is stored as "4" and "25".
        map.put("countPerPage", String.valueOf(countPerPage));
        return true;

    }
}
