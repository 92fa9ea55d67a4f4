/*
 * Static builders for photo request parameters. Each adds its id fields, the version number as vn,
 * and a key made by hashing keySuffix followed by apiKey, so the key depends on neither the ids
 * nor the nonce.
 */
package com.calsavan.tuproject.task;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.calsavan.tuproject.utils.PasswordHasher;

public class PhotoRequests extends HttpApi {

    public static List buildPhotoPagePairs(String apiKey, long vnum, String keySuffix,
            Long userID, long nonce, int pageIndex, int pageSize, long albumID) {
        List pairs = newList();
        // userID is a Long; String.valueOf turns null into the text null.
        pairs.add(new BasicNameValuePair("uid", String.valueOf(userID)));
        // offset is the first item of the page: pageIndex 2 with pageSize 20 gives 40. The product
        // is computed in int.
        pairs.add(new BasicNameValuePair("offset", String.valueOf(pageIndex
                * pageSize)));
        pairs.add(new BasicNameValuePair("p", String.valueOf(pageSize)));
        pairs.add(new BasicNameValuePair("albumID", String.valueOf(albumID)));

        pairs.add(new BasicNameValuePair("nonce", String.valueOf(nonce)));

        pairs.add(new BasicNameValuePair("vn", String.valueOf(vnum)));

        pairs.add(new BasicNameValuePair("key", PasswordHasher.hash(keySuffix + apiKey)));
        return pairs;
    }

    public static List buildPhotoRefPairs(String apiKey, long vnum, String keySuffix,
            Long userID, long albumID, long photoID) {
        List pairs = newList();
        pairs.add(new BasicNameValuePair("uid", String.valueOf(userID)));
        pairs.add(new BasicNameValuePair("albumID", String.valueOf(albumID)));
        pairs.add(new BasicNameValuePair("photoID", String.valueOf(photoID)));

        pairs.add(new BasicNameValuePair("vn", String.valueOf(vnum)));

        pairs.add(new BasicNameValuePair("key", PasswordHasher.hash(keySuffix + apiKey)));
        return pairs;
    }

    /**
     * Same fields as buildPhotoRefPairs minus albumID, packed into RequestParams for the async
     * HTTP client instead of a name-value list.
     */
    public static RequestParams buildPhotoParams(String apiKey, long vnum, String keySuffix,
            Long userID, Long photoID) {
        RequestParams params = newParams();
        params.add("uid", String.valueOf(userID));
        params.add("photoID", String.valueOf(photoID));
        params.add("vn", String.valueOf(vnum));
        params.add("key", PasswordHasher.hash(keySuffix + apiKey));
        return params;
    }

}
