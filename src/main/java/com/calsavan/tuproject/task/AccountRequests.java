/*
 * Builds the form parameters for account requests: third-party login, registration, verify-code
 * checks and photo operations. Each builder adds its plain fields and then a "key" field made by
 * PasswordHasher.hash over a concatenation of a secret and some of those fields, so the order of
 * concatenation is part of the signature. The first three return loopj RequestParams for
 * HttpApi.send, while photoOpParams returns a NameValuePair list for callers that post lists.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 创建各类Account相关Http请求的参数
 */
public class AccountRequests extends HttpApi {

    /**
     * Sends country as thirdPartyID and portrait, as decimal text, as regType; the key signs
     * secret, country, portrait and pwd in that order, so openID is sent but is not covered by the
     * key.
     */
    public static RequestParams thirdPartyParams(String secret, String number, String pwd, String regCode, String name,
                                                 String country, int isoCode, String cityID, String cityName, int portrait, String openID) {
        RequestParams params = newParams();
        params.add("thirdPartyID", country);
        params.add("regType", "" + portrait);
        params.add("pwd", pwd);
        params.add("openID", openID);

        String toEncrypt = secret + country + portrait + pwd;
        params.add("key", PasswordHasher.hash(toEncrypt));
        return params;
    }

    public static RequestParams registerParams(String secret, String number, String pwd, String regCode) {
        RequestParams params = newParams();
        params.add("number", number);
        params.add("pwd", pwd);
        params.add("regCode", regCode);

        // Secret comes first and pwd last, e.g. secret "s", number "1", regCode "c" and pwd "p"
        // hash the text "s1cp".
        String key = PasswordHasher.hash(secret + number + regCode + pwd);
        params.add("key", key);

        return params;
    }

    public static RequestParams verifyCodeParams(String secret, String number, String regCode) {
        RequestParams params = newParams();
        params.add("number", number);
        params.add("regCode", regCode);

        String key = PasswordHasher.hash(secret + number + regCode);
        params.add("key", key);

        return params;
    }

    public static List photoOpParams(String secret, long vn, Long userId,
                                     String number, String pwd, String regCode, String sourceStr, long photoNonce, long commentNonce, long likeNonce, String replacedNumber, String replacedOpenID) {
        // The key here signs sourceStr followed by secret, so the listed fields count toward it
        // only if the caller built sourceStr from them; opType is always "2", and a null userId is
        // sent as the text "null".
        List<NameValuePair> list = newList();
        list.add(new BasicNameValuePair("uid", String.valueOf(userId)));
        list.add(new BasicNameValuePair("number", number));
        list.add(new BasicNameValuePair("opType", "2"));
        list.add(new BasicNameValuePair("pwd", pwd));
        list.add(new BasicNameValuePair("regCode", regCode));
        list.add(new BasicNameValuePair("vn", String.valueOf(vn)));
        list.add(new BasicNameValuePair("photoNonce", String.valueOf(photoNonce)));
        list.add(new BasicNameValuePair("commentNonce", String.valueOf(commentNonce)));
        list.add(new BasicNameValuePair("likeNonce", String.valueOf(likeNonce)));
        list.add(new BasicNameValuePair("replaceID", replacedNumber));
        list.add(new BasicNameValuePair("openID", replacedOpenID));

        // 版本号
        int verCode = CommonUtils.getVersionCode();
        list.add(new BasicNameValuePair("ver", String.valueOf(verCode)));

        String key = PasswordHasher.hash(sourceStr + secret);
        list.add(new BasicNameValuePair("key", key));

        return list;
    }
}
