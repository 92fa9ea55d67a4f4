/*
 * Builds the request parameters for album calls: plain uid and album ID parameters, and paged list
 * pairs that add an offset, nonce, version and a key hashed from sign plus path.
 */
package com.calsavan.tuproject.task;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.calsavan.tuproject.utils.PasswordHasher;

public class AlbumRequest extends HttpApi{

    public static RequestParams buildAlbumParams(Long uid, long time){
    	RequestParams params = newParams();
        // A null uid becomes the text "null" through String.valueOf(Object).
        params.add("uid", String.valueOf(uid));
        params.add("albumID", String.valueOf(time));
        return params;
    }

    public static List buildPagedPairs(String path, long version, String sign, Long uid, long nonce, int megBatch, int start){
    	List paramPairs = newList();
    	paramPairs.add(new BasicNameValuePair("uid", String.valueOf(uid)) );
        // offset is batch size times page index, e.g. 20 and 3 give 60, while p carries the raw
        // index 3.
        paramPairs.add(new BasicNameValuePair("offset", String.valueOf( megBatch * start ) ) );
        paramPairs.add(new BasicNameValuePair("p", String.valueOf( start ) ) );
        paramPairs.add(new BasicNameValuePair("nonce", String.valueOf( nonce ) ) );
        paramPairs.add(new BasicNameValuePair("vn", String.valueOf( version ) ) );
        String signed = sign + path;
        paramPairs.add(new BasicNameValuePair("key", PasswordHasher.hash(signed) ) );
        return paramPairs;
    }
}
