/*
 * Builds the paged photo list parameters for an album as name-value pairs, signed with the hash of
 * random followed by apiKey.
 */
package com.calsavan.tuproject.task;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.calsavan.tuproject.utils.PasswordHasher;

public class PhotoListRequest extends HttpApi {
    
    public static List buildPhotoListParams(String apiKey, long vn, String random,
            Long uid, long nonce, int currentPage, int pageSize, long albumId,
            long orderId) {
        List passed = newList();
        passed.add(new BasicNameValuePair("uid", String.valueOf(uid)));
        // Pages are zero-based: offset is currentPage times pageSize, so page 0 starts at 0 and
        // page 2 of size 20 starts at 40. The product is computed in int arithmetic.
        passed.add(new BasicNameValuePair("offset", String.valueOf((currentPage) * pageSize)));
        passed.add(new BasicNameValuePair("p", String.valueOf(pageSize)));
        passed.add(new BasicNameValuePair("albumID", String.valueOf(albumId)));
        // orderId is sent under the photoID name.
        passed.add(new BasicNameValuePair("photoID", String.valueOf(orderId)));
        passed.add(new BasicNameValuePair("nonce", String.valueOf(nonce)));
        passed.add(new BasicNameValuePair("vn", String.valueOf(vn)));
        String value = random + apiKey;
        passed.add(new BasicNameValuePair("key", PasswordHasher.hash(value)));
        return passed;
    }
}
