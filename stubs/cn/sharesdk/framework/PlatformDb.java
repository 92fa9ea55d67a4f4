// Stand-in for ShareSDK's per-platform account store: the SDK is not served by any registry. Holds the signed-in
// test identity's user id, name, icon and the platform's other fields (e.g. "unionid", "openid").
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> fields = new HashMap<String, String>();

    PlatformDb() {
    }

    public synchronized String getUserId() {
        return fields.get("userID");
    }

    public synchronized String getUserName() {
        return fields.get("nickname");
    }

    public synchronized String getUserIcon() {
        return fields.get("icon");
    }

    /** A field the platform did not give reads as "" (callers send it on as a request value). */
    public synchronized String get(String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    synchronized void signIn(ShareSDK.TestIdentity identity) {
        fields.clear();
        fields.putAll(identity.extra);
        fields.put("userID", identity.userId);
        fields.put("nickname", identity.userName);
        fields.put("icon", identity.userIcon);
    }

    synchronized void clear() {
        fields.clear();
    }

    boolean hasUser() {
        String id = getUserId();
        return id != null && id.length() > 0;
    }
}
