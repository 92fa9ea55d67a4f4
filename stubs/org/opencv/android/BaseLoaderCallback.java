// Stand-in for OpenCV's Android loader callback: the library's Android loader is not used by the app (nothing loads
// OpenCV), so this only keeps the context it is made with.
package org.opencv.android;

import android.content.Context;

public class BaseLoaderCallback {

    protected final Context appContext;

    public BaseLoaderCallback(Context appContext) {
        this.appContext = appContext;
    }
}
