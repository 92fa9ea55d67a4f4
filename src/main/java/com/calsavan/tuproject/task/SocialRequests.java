/*
 * Static builders for signed user, album, phone and friend requests. Every builder ends with vn
 * and a key equal to PasswordHasher.hash(keySuffix + apiKey), computed the same way whatever the
 * other fields hold. Mind the argument order: the two album builders take keySuffix before vnum,
 * while the rest take vnum first.
 */
package com.calsavan.tuproject.task;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.calsavan.tuproject.utils.PasswordHasher;

public class SocialRequests extends HttpApi {

    /**
     * Carries uid and nonce ahead of vn and key.
     */
    public static RequestParams buildSignedParams(String apiKey, long vnum, String keySuffix,
            long uid, long nonce) {
        RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        params.add("nonce", String.valueOf(nonce));
        params.add("vn", String.valueOf(vnum));
        // The key hashes keySuffix + apiKey in that order; swapping them gives the hash a
        // different input.
        params.add("key", PasswordHasher.hash(keySuffix + apiKey));
        return params;
    }

    /**
     * Same uid, nonce, vn and key as buildSignedParams, as BasicNameValuePair entries in that
     * order.
     */
    public static List buildSignedPairs(String apiKey, long vnum, String keySuffix, long uid,
            long nonce) {
        List pairs = newList();
        pairs.add(new BasicNameValuePair("uid", String.valueOf(uid)));
        pairs.add(new BasicNameValuePair("nonce", String.valueOf(nonce)));

        pairs.add(new BasicNameValuePair("vn", String.valueOf(vnum)));

        pairs.add(new BasicNameValuePair("key", PasswordHasher.hash(keySuffix + apiKey)));
        return pairs;
    }

    /**
     * Sends the user as userID, not uid, and passes uids through as given.
     */
    public static RequestParams buildAlbumListParams(String apiKey, String keySuffix, long vnum,
            long albumID, long userID, String uids, int albumType) {
        RequestParams params = newParams();
        params.add("albumID", String.valueOf(albumID));
        params.add("userID", String.valueOf(userID));
        params.add("albumType", String.valueOf(albumType));
        params.add("uids", uids);
        params.add("vn", String.valueOf(vnum));
        params.add("key", PasswordHasher.hash(keySuffix + apiKey));
        return params;
    }

    /**
     * Sends both uid and ownerID, plus the id being removed as removedUID and the album name as
     * albumName.
     */
    public static RequestParams buildAlbumUpdateParams(String apiKey, String keySuffix, long vnum,
            long userID, long albumID, long removeID, long ownerID, String name) {
        RequestParams params = newParams();
        params.add("albumID", String.valueOf(albumID));
        params.add("ownerID", String.valueOf(ownerID));
        params.add("uid", String.valueOf(userID));
        params.add("removedUID", String.valueOf(removeID));
        params.add("albumName", name);
        params.add("vn", String.valueOf(vnum));
        params.add("key", PasswordHasher.hash(keySuffix + apiKey));
        return params;
    }

    /**
     * The verification code goes out under the name regCode.
     */
    public static RequestParams buildPhoneVerifyParams(String apiKey, long vnum, String keySuffix,
            long uid, String number, String code) {
        RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        params.add("number", number);
        params.add("regCode", code);

        params.add("vn", String.valueOf(vnum));

        params.add("key", PasswordHasher.hash(keySuffix + apiKey));
        return params;
    }

    /**
     * friendUid is sent as friendID next to the caller's uid.
     */
    public static RequestParams buildAddFriendParams(String apiKey, long vnum, String keySuffix,
            long uid, long friendUid) {
        RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        params.add("friendID", String.valueOf(friendUid));

        params.add("vn", String.valueOf(vnum));

        params.add("key", PasswordHasher.hash(keySuffix + apiKey));
        return params;
    }

    /**
     * Builds exactly the fields of buildAddFriendParams: uid, friendID, vn and key.
     */
    public static RequestParams buildRemoveFriendParams(String apiKey, long vnum, String keySuffix,
            long uid, long friendUid) {
        RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        params.add("friendID", String.valueOf(friendUid));

        params.add("vn", String.valueOf(vnum));

        params.add("key", PasswordHasher.hash(keySuffix + apiKey));
        return params;
    }

    /**
     * Adds the integer status to the friend fields, written as its decimal text.
     */
    public static RequestParams buildFriendStatusParams(String apiKey, long vnum,
            String keySuffix, long uid, long friendUid, int status) {
        RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        params.add("friendID", String.valueOf(friendUid));
        params.add("status", String.valueOf(status));
        params.add("vn", String.valueOf(vnum));

        params.add("key", PasswordHasher.hash(keySuffix + apiKey));
        return params;
    }
}
