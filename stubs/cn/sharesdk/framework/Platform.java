// Stand-in for ShareSDK's Platform: the SDK is not served by any registry. Sign-in (showUser) answers from the test
// identity set with ShareSDK.setTestIdentity, never from a real account; with none set it reports an error.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

    /** The action number of a user-info request (showUser). */
    public static final int ACTION_USER_INFOR = 8;
    /** The action number of a share. */
    public static final int ACTION_SHARE = 9;

    /** What a share carries; filled in by the share's content callback. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imagePath;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    private PlatformActionListener listener;

    protected Platform() {
    }

    public abstract String getName();

    /** The user-info answer, in this platform's shape, for an account; extra holds its other fields. */
    protected abstract HashMap<String, Object> userInfo(String userId, String userName, String userIcon,
                                                        Map<String, String> extra);

    public PlatformDb getDb() {
        return ShareSDK.dbOf(getName());
    }

    public boolean isValid() {
        return getDb().hasUser();
    }

    public boolean isAuthValid() {
        return getDb().hasUser();
    }

    /** Signs the account out of this platform. */
    public void removeAccount(boolean removeCookie) {
        getDb().clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's own app may be used to sign in (SSO); the stand-in signs in the same way either way. */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in with the test identity and answers its fields; the stand-in serves only the signed-in user. */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final ShareSDK.TestIdentity identity = ShareSDK.identityOf(getName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    if (l != null) {
                        l.onError(Platform.this, ACTION_USER_INFOR,
                                new IllegalStateException("no test identity is set for " + getName()));
                    }
                    return;
                }
                getDb().signIn(identity);
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR,
                            userInfo(identity.userId, identity.userName, identity.userIcon, identity.extra));
                }
            }
        });
    }
}
