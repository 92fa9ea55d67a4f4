/*
 * Shows short toasts and reads the app's own version name from the package manager.
 */
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class ToastUtils {

    public static void show(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; an empty string is returned if it is
            // not.
            return "";
        }
    }
}
