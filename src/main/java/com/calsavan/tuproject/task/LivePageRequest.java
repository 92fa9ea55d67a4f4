/*
 * Builds a live page request with uid, page, liveID and flg. The key hashes only key, uid and
 * page, so liveID and flg are not part of it; k, uid 7 and page 2 give the input k72.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

public class LivePageRequest extends HttpApi {
    
    public static RequestParams buildLivePageParams(String key, Long liveId, Long uid, int page, int flag) {
        RequestParams passed = newParams();
        passed.add("uid", String.valueOf(uid));
        passed.add("page", String.valueOf(page));
        passed.add("liveID", String.valueOf(liveId));
        passed.add("flg", String.valueOf(flag));
        String value = key + uid + page;
        passed.add("key", PasswordHasher.hash(value));
        return passed;
    }
}
