/*
 * Reads the required "info" object of a user reply and copies its counters and nonces into the map
 * as strings, along with the top-level status and nonce. After a successful parse followNonce,
 * commentNonce and photoNonce are always in the map, with an empty or missing value becoming "0".
 * The followCount, viewCount and likeNonce fields are copied only when present.
 */
package com.calsavan.tuproject.response;

import com.calsavan.tuproject.utils.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser extends ResponseParser {

    public boolean parse(final String response, final java.util.Map map) throws JSONException {
        final JSONObject jObject = new JSONObject(response);
        // 状态码
        final int status = jObject.getInt("status");
        // 随机码
        final long nonce = CommonUtils.parseLongSafe(jObject.getString("nonce"));

        // getJSONObject throws JSONException if "info" is missing, before any entry has been put.
        final JSONObject info = jObject.getJSONObject("info");

        if (info.has("followCount")) {
            map.put("followCount", info.getString("followCount"));
        }
        if (info.has("viewCount")) {
            map.put("viewCount", info.getString("viewCount"));
        }

        // 关注动态随机码
        if (info.has("followNonce")) {
            final String followNonce = info.getString("followNonce");
            map.put("followNonce", followNonce);
            // Example: "followNonce":"" stores "0", while "followNonce":"17" stores "17"; the
            // branch overwrites the put just above.
            if (followNonce.length() == 0) {
                map.put("followNonce", String.valueOf(0));

            }
            else {
                map.put("followNonce", followNonce);
            }
        }
        else {
            map.put("followNonce", String.valueOf(0));
        }

        // 我的评论随机码
        if (info.has("commentNonce")) {
            final String commentNonce = info.getString("commentNonce");
            map.put("commentNonce", commentNonce);
            // Same rule as followNonce: empty text becomes "0", and a non-empty value is stored as
            // is.
            if (commentNonce.length() == 0) {
                map.put("commentNonce", String.valueOf(0));

            }
            else {
                map.put("commentNonce", commentNonce);
            }
        }
        else {
            map.put("commentNonce", String.valueOf(0));
        }

        // 我的照片随机码
        if (info.has("photoNonce")) {
            final String photoNonce = info.getString("photoNonce");
            if (photoNonce.length() == 0) {
                map.put("photoNonce", String.valueOf(0));

            }
            else {
                map.put("photoNonce", photoNonce);
            }
        }
        else {
            // A missing photoNonce also maps to "0", so readers can parse all three nonces without
            // a null check.
            map.put("photoNonce", String.valueOf(0));
        }

        // the like nonce, which the live info poll compares with the user's
        if (info.has("likeNonce")) {
            // Unlike the other three nonces, likeNonce has no default and stays absent when info
            // lacks it.
            map.put("likeNonce", info.getString("likeNonce"));
        }

        map.put("status", String.valueOf(status));
        map.put("nonce", String.valueOf(nonce));
        return true;

    }

}
