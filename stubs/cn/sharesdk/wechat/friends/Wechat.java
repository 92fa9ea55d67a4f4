// Stand-in for ShareSDK's WeChat platform: the SDK is not served by any registry. Its user-info answer has the WeChat
// user's shape: nickname, headimgurl, plus the identity's other fields (openid, unionid, sex...).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;
import java.util.Map;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String userName, String userIcon,
                                               Map<String, String> extra) {
        HashMap<String, Object> res = new HashMap<String, Object>(extra);
        res.put("nickname", userName);
        res.put("headimgurl", userIcon);
        return res;
    }
}
