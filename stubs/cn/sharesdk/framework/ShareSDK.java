// Stand-in for ShareSDK's entry point: the SDK is not served by any registry. It hands out the platforms, keeps each
// platform's account store, and holds the settable test identities that sign-in answers with (never a real account).
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

    /** A platform account that sign-in answers with. */
    static final class TestIdentity {
        final String userId;
        final String userName;
        final String userIcon;
        final Map<String, String> extra;

        TestIdentity(String userId, String userName, String userIcon, Map<String, String> extra) {
            this.userId = userId;
            this.userName = userName;
            this.userIcon = userIcon;
            this.extra = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
        }
    }

    private static final Map<String, TestIdentity> IDENTITIES = new HashMap<String, TestIdentity>();
    private static final Map<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();

    private ShareSDK() {
    }

    /** The platform of this name (Facebook.NAME, Wechat.NAME), or null for one the stand-in does not have. */
    public static Platform getPlatform(String name) {
        if (Facebook.NAME.equals(name)) {
            return new Facebook();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }

    /** Whether sign-in web pages forget their cookies; the stand-in shows no web page. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /**
     * Test hook: the account that sign-in on this platform answers with. extra holds the platform's other fields,
     * e.g. "unionid" and "openid" (WeChat) or "gender", "birthday" and "link" (Facebook). A null userId removes it.
     */
    public static synchronized void setTestIdentity(String platformName, String userId, String userName,
                                                    String userIcon, Map<String, String> extra) {
        if (userId == null) {
            IDENTITIES.remove(platformName);
        } else {
            IDENTITIES.put(platformName, new TestIdentity(userId, userName, userIcon, extra));
        }
    }

    /** Test hook: removes every test identity and signs every platform out. */
    public static synchronized void clearTestIdentities() {
        IDENTITIES.clear();
        for (PlatformDb db : DBS.values()) {
            db.clear();
        }
    }

    static synchronized TestIdentity identityOf(String platformName) {
        return IDENTITIES.get(platformName);
    }

    static synchronized PlatformDb dbOf(String platformName) {
        PlatformDb db = DBS.get(platformName);
        if (db == null) {
            db = new PlatformDb();
            DBS.put(platformName, db);
        }
        return db;
    }
}
