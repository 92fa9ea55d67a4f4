/*
 * Builds RequestParams for profile updates and password changes. profileParams signs with
 * sourcePrefix followed by secret, while passwordParams takes no secret and hashes sourcePrefix,
 * the uid as decimal text and the new password, in that order.
 */
package com.calsavan.tuproject.task;

import com.calsavan.tuproject.utils.PasswordHasher;
import com.loopj.android.http.RequestParams;

/**
 * 创建HttpRequest的参数
 */
public class UserRequests extends HttpApi {

    // 上传头像参数
    public static RequestParams profileParams(String secret, long userId, String nickname, String email,
                                              int hasNewAvatar, String sourcePrefix, long vn) {
        RequestParams params = newParams();

        params.add("uid", String.valueOf(userId));
        params.add("name", nickname);
        params.add("email", email);
        params.add("hasNewAvatar", String.valueOf(hasNewAvatar));
        // 版本号
        params.add("vn", String.valueOf(vn));

        String key = PasswordHasher.hash(sourcePrefix + secret);
        params.add("key", key);

        return params;
    }

    // 修改登陆密码
    public static RequestParams passwordParams(String sourcePrefix, long uid, String newPwd) {
        RequestParams params = newParams();
        params.add("uid", String.valueOf(uid));
        params.add("pwd", newPwd);

        // For example, uid 42 and newPwd "p" hash sourcePrefix followed by "42p".
        String key = PasswordHasher.hash(sourcePrefix + uid + newPwd);
        params.add("key", key);

        return params;
    }
}
