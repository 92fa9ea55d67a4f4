// Stand-in for ShareSDK's OnekeyShare: the SDK is not served by any registry. A share goes to WeChat: the content
// callback fills in what it carries, the stand-in keeps that as the last share (for tests) and reports it done.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {

    private static Platform.ShareParams lastShare;
    private static String lastSharePlatform;

    private ShareContentCustomizeCallback contentCallback;
    private PlatformActionListener callback;

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Whether to share without the editing page; the stand-in shows no page either way. */
    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        if (contentCallback != null) {
            contentCallback.onShare(platform, params);
        }
        synchronized (OnekeyShare.class) {
            lastShare = params;
            lastSharePlatform = platform.getName();
        }
        final PlatformActionListener l = callback;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    /** Test hook: what the last share carried, or null when nothing was shared. */
    public static synchronized Platform.ShareParams getLastShare() {
        return lastShare;
    }

    /** Test hook: the name of the platform the last share went to, or null. */
    public static synchronized String getLastSharePlatform() {
        return lastSharePlatform;
    }
}
