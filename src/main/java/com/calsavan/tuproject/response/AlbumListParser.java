/*
 * Turns an album-list JSON reply into map entries: an optional reason, a List of Album under
 * "list", and status and nonce as strings. The album array is read only when status is not 401 and
 * an "albums" key exists, so callers must allow for "list" being absent. Errors are thrown again
 * unchanged through sneakyThrow.
 */
package com.calsavan.tuproject.response;

import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumListParser extends ResponseParser {

    public boolean parse(final String response, final java.util.Map map) throws org.json.JSONException {
        JSONObject jObject;
        try {
            jObject = new JSONObject(response);
            // 状态码
            final int status = jObject.getInt("status");
            // 随机码
            final long nonce = CommonUtils.parseLongSafe(jObject.getString("nonce"));
            // 原因
            if (jObject.has("reason")) {
                map.put("reason", jObject.getString("reason"));

            }
            // Example: status 401 with an albums array still yields no list, and status 200 with
            // no albums key also yields none.
            if (status != 401 && jObject.has("albums")) {
                final JSONArray data = jObject.getJSONArray("albums");
                // 读取json中data的各个字段
                final int length = data.length();

                final List<Album> list = new ArrayList<Album>();
                for (int num = 0; num < length; num++) {
                    // Each element must be a JSON object; anything else raises ClassCastException,
                    // which the catch throws again as is.
                    final JSONObject jo = (JSONObject) data.get(num);
                    final Album content = new Album(jo);
                    list.add(content);
                }
                map.put("list", list);
            }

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
        // Erasure makes this cast a no-op, so the caught Throwable propagates unwrapped without
        // being declared.
        throw (T) thrown;
    }

}
