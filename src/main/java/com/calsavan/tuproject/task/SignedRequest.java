/*
 * Builds the same signed album request in two forms, RequestParams or a list of name-value pairs.
 * Both carry uid, nonce, the version number, the time sent as albumID, and a key hashed from sign
 * followed by path.
 */
package com.calsavan.tuproject.task;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.calsavan.tuproject.utils.PasswordHasher;

public class SignedRequest extends HttpApi{

    public static RequestParams buildSignedParams(String path, long uid, long nonce, long time, String sign, long versionNumber ){
    	RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        params.add("nonce", String.valueOf(nonce));
        params.add("albumID", String.valueOf(time));
        params.add("vn", String.valueOf(versionNumber));
        // The key covers only sign and path, not uid, nonce or time.
        String objSigned = sign + path ;
        params.add("key", PasswordHasher.hash(objSigned));
        return params;
    }

    
    /**
     * Same values as buildSignedParams, with albumID placed before nonce.
     */
    public static List buildSignedPairs(String path, long uid, long nonce, long time, String sign, long versionNumber ){
    	List paramPairs = newList();
        paramPairs.add(new BasicNameValuePair("uid",String.valueOf(uid) ) );
        paramPairs.add(new BasicNameValuePair("albumID", String.valueOf(time) ) );
        paramPairs.add(new BasicNameValuePair("nonce", String.valueOf(nonce) ) );
        paramPairs.add(new BasicNameValuePair("vn", String.valueOf(versionNumber) ) );

        String objSigned = sign + path ;
        paramPairs.add(new BasicNameValuePair("key", PasswordHasher.hash(objSigned) ) );
        return paramPairs;
    }
}
