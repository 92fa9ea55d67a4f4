/*
 * Builds the signed parameter list that reports a user's photo and video counts plus an array of
 * per-range counts, keyed by hashing sourcePrefix followed by secret.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 创建HttpRequest的参数
 */
public class StatRequests extends HttpApi {

    public static List statParams(String secret, long vn, String sourcePrefix,
            long uid, long photoCount, long videoCount, long[] civilizationList) {
        List<NameValuePair> list = newList();

        list.add(new BasicNameValuePair("uid", String.valueOf(uid)));
        list.add(new BasicNameValuePair("photoCount", String.valueOf(photoCount)));
        list.add(new BasicNameValuePair("videoCount", String.valueOf(videoCount)));

        // Each array element becomes its own field named by index, e.g. {5, 7} adds range0=5 and
        // range1=7; an empty array adds no range fields.
        for (int i = 0; i < civilizationList.length; i++) {
            list.add(new BasicNameValuePair("range" + i, String.valueOf(civilizationList[i])));
        }

        list.add(new BasicNameValuePair("vn", String.valueOf(vn)));

        String key = PasswordHasher.hash(sourcePrefix + secret);
        list.add(new BasicNameValuePair("key", key));

        return list;
    }
}
