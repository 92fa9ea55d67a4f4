// Stand-in for ShareSDK's resource lookup: the SDK is not served by any registry. Finds a string resource of the
// app by name.
package cn.sharesdk.framework.utils;

import android.content.Context;

public final class ShareSDKR {

    private ShareSDKR() {
    }

    /** The id of the app's string resource of this name, or 0 when there is none. */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
