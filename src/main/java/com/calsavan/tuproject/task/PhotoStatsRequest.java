/*
 * Builds the stats request as name-value pairs carrying uid and the three nonces. The key hashes
 * only key followed by uid, so the nonces are not part of it; k and 7 give k7, and a null uid
 * gives knull.
 */
package com.calsavan.tuproject.task;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.calsavan.tuproject.utils.PasswordHasher;

public class PhotoStatsRequest extends HttpApi {
    
    public static List buildPhotoStatsParams(String key, Long uid,
            long photonOnce, long commentNonce, long likeNonce) {
        List passed = newList();
        passed.add(new BasicNameValuePair("uid", String.valueOf(uid)));
        passed.add(new BasicNameValuePair("photoNonce", String.valueOf(photonOnce)));
        passed.add(new BasicNameValuePair("commentNonce", String.valueOf(commentNonce)));
        passed.add(new BasicNameValuePair("likeNonce", String.valueOf(likeNonce)));
        String value = key + uid;
        passed.add(new BasicNameValuePair("key", PasswordHasher.hash(value)));
        return passed;
    }
}
