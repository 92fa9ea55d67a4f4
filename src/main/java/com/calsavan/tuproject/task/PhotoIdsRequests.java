/*
 * Builds the signed RequestParams that send a string of IDs for a user together with a fakeID,
 * keyed by hashing sourcePrefix followed by secret.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

/**
 * 创建HttpRequest的参数
 */
public class PhotoIdsRequests extends HttpApi {

    public static RequestParams photoIdsParams(String secret, long vn, String sourcePrefix,
                                               Long uid, String clientId, long fakeId) {
        RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        // clientId is passed through unchanged as IDs; a null uid becomes "null".
        params.add("IDs", clientId);
        params.add("fakeID", fakeId + "");
        params.add("vn", String.valueOf(vn));

        String key = PasswordHasher.hash(sourcePrefix + secret);
        params.add("key", key);

        return params;
    }
}
