/*
 * Builds the parameters for switching live message receipt. status is sent as receiveMsg, and the
 * k field hashes key, uid, liveId and status concatenated, so k, 7, 30 and 1 give k7301.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

public class LiveMessageRequest extends HttpApi {
    
    public static RequestParams buildLiveMessageParams(String key, Long uid, Long liveId, int status) {
        RequestParams passed = newParams();
        passed.add("uid", String.valueOf(uid));
        passed.add("liveID", String.valueOf(liveId));
        passed.add("receiveMsg", String.valueOf(status));
        String value = key + uid + liveId + status;
        passed.add("k", PasswordHasher.hash(value));
        return passed;
    }
}
