/*
 * Builds signed parameter lists for paged queries: pagedListParams for a plain list for a user,
 * contentPagedParams for items under one content ID. Both turn a zero-based page into an offset,
 * add the caller's nonce and vn, and append a key that hashes sourcePrefix followed by secret, so
 * the signature depends only on the prefix the caller builds.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 创建HttpRequest的参数
 */
public class PagedRequests extends HttpApi {

    public static List pagedListParams(String secret, long vn, String sourcePrefix,
                                       Long uid, long nonce, int page, int pageSize) {
        List<NameValuePair> list = newList();
        list.add(new BasicNameValuePair("uid", String.valueOf(uid)));
        // page 3 with pageSize 10 yields offset 30 and p 10; page 0 starts at the first item.
        list.add(new BasicNameValuePair("offset", String.valueOf(page * pageSize)));
        list.add(new BasicNameValuePair("p", String.valueOf(pageSize)));
        list.add(new BasicNameValuePair("nonce", String.valueOf(nonce)));

        list.add(new BasicNameValuePair("vn", String.valueOf(vn)));

        String key = PasswordHasher.hash(sourcePrefix + secret);
        list.add(new BasicNameValuePair("key", key));

        return list;
    }

    public static List contentPagedParams(String secret, long vn, String sourcePrefix,
                                          Long uid, long nonce, int page, int pageSize, long contentId) {
        List<NameValuePair> list = newList();
        // A null uid is sent as the text "null", as in pagedListParams.
        list.add(new BasicNameValuePair("uid", String.valueOf(uid)));
        list.add(new BasicNameValuePair("offset", String.valueOf(page * pageSize)));
        list.add(new BasicNameValuePair("p", String.valueOf(pageSize)));
        list.add(new BasicNameValuePair("nonce", String.valueOf(nonce)));

        list.add(new BasicNameValuePair("contentID", String.valueOf(contentId)));
        list.add(new BasicNameValuePair("vn", String.valueOf(vn)));

        String key = PasswordHasher.hash(sourcePrefix + secret);
        list.add(new BasicNameValuePair("key", key));

        return list;
    }
}
