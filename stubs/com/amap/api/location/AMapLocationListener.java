// Stand-in for the AMap location SDK's listener: the SDK is not served by any registry. An android LocationListener
// that is also told AMap fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
