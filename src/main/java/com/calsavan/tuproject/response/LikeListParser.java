/*
 * Parses a like-list reply. Status and nonce are written as strings first, then, unless status is
 * 401, a List of Like is put under "list". Failures are thrown again unchanged through
 * sneakyThrow.
 */
package com.calsavan.tuproject.response;

import com.calsavan.tuproject.database.Like;
import com.calsavan.tuproject.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeListParser extends ResponseParser {

    public boolean parse(final String response, final java.util.Map map) throws org.json.JSONException {
        JSONObject jObject;
        try {
            jObject = new JSONObject(response);
            // 状态码
            final int status = jObject.getInt("status");
            // Status is put before anything else, so a reply whose like array later fails to parse
            // has already recorded its status.
            map.put("status", String.valueOf(status));

            // 随机码
            final long nonce = CommonUtils.parseLongSafe(jObject.getString("nonce"));
            map.put("nonce", String.valueOf(nonce));

            // A 401 returns here with only status and nonce in the map; for other statuses a
            // missing "likes" key throws JSONException.
            if (status == 401) {
                return true;
            }
            final JSONArray data = jObject.getJSONArray("likes");
            // 读取json中data的各个字段
            final int length = data.length();

            final List<Like> list = new ArrayList<Like>();
            for (int num = 0; num < length; num++) {
                final JSONObject jo = (JSONObject) data.get(num);
                final Like content = new Like(jo);
                list.add(content);
            }

            map.put("list", list);

        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
        return true;

    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the Throwable propagates unwrapped.
        throw (T) thrown;
    }
}
