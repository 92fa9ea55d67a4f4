/*
 * Builds live follow parameters. The boolean is sent as true or false, and the k field hashes key,
 * uid, liveId and that boolean, for example k730true. A null uid or liveId becomes the text null.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

public class LiveFollowRequest extends HttpApi {
    
    public static RequestParams buildLiveFollowParams(String key, Long uid, Long liveId, boolean like) {
        RequestParams passed = newParams();
        passed.add("uid", String.valueOf(uid));
        passed.add("liveID", String.valueOf(liveId));
        passed.add("follow", String.valueOf(like));
        String value = key + uid + liveId + like;
        passed.add("k", PasswordHasher.hash(value));
        return passed;
    }
}
