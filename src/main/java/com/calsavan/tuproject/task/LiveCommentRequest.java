/*
 * Builds the live comment page parameters: uid, liveID and page as strings. A key is added, made
 * by hashing key, uid, page and liveId concatenated in that order; for example, k, 7, 2 and 30
 * give k7230.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

public class LiveCommentRequest extends HttpApi {
    
    public static RequestParams buildLiveCommentParams(String key, Long uid, Long liveId, int page) {
        RequestParams passed = newParams();
        passed.add("uid", String.valueOf(uid));
        passed.add("liveID", String.valueOf(liveId));
        passed.add("page", String.valueOf(page));
        String value = key + uid + page + liveId;
        passed.add("key", PasswordHasher.hash(value));
        return passed;
    }
}
