// Stand-in for MobTools' resource helper R: the SDK is not served by any registry. Only the dp-to-pixel conversion.
package com.mob.tools.utils;

import android.content.Context;

public final class R {

    private R() {
    }

    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
