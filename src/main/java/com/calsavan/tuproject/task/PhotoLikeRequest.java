/*
 * Builds the like or unlike request for one photo or video. type is fixed at 1, bAdd is sent as
 * liked, originId as photoUploaderID and commentNonce as vn.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

public class PhotoLikeRequest extends HttpApi {

    public static RequestParams buildPhotoLikeParams(String key, Long uid,
            Long contentId, Long albumId, int bAdd, long originId,
            long actualId, long commentNonce, String random, int contentType,
            int duration) {
        RequestParams passed = newParams();
        passed.add("uid", String.valueOf(uid));
        passed.add("type", "1");
        passed.add("photoID", String.valueOf(contentId));
        passed.add("albumID", String.valueOf(albumId));
        passed.add("liked", String.valueOf(bAdd));
        passed.add("photoUploaderID", String.valueOf(originId));
        passed.add("actualID", String.valueOf(actualId));
        passed.add("contentType",
                String.valueOf(contentType));
        passed.add("contentDuration", String.valueOf(duration));
        passed.add("vn",
                String.valueOf(commentNonce));
        // The key hashes random followed by the API key. random itself is not sent, and none of
        // the other fields are part of the hash.
        passed.add("key", PasswordHasher.hash(random
                + key));
        return passed;
    }
}
