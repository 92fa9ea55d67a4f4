// Stand-in for OnekeyShare's content callback: the SDK is not served by any registry. Fills in what a share carries
// for the platform it goes to.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
