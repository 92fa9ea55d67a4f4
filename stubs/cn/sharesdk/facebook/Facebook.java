// Stand-in for ShareSDK's Facebook platform: the SDK is not served by any registry. Its user-info answer has the
// Graph API user's shape: id, name, picture.data.url, plus the identity's other fields (gender, birthday, link...).
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;
import java.util.Map;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook() {
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userInfo(String userId, String userName, String userIcon,
                                               Map<String, String> extra) {
        HashMap<String, Object> res = new HashMap<String, Object>(extra);
        res.put("id", userId);
        res.put("name", userName);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("url", userIcon);
        HashMap<String, Object> picture = new HashMap<String, Object>();
        picture.put("data", data);
        res.put("picture", picture);
        return res;
    }
}
