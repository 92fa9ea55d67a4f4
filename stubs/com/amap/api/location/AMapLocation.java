// Stand-in for the AMap location SDK's location fix: the SDK is not served by any registry. An android Location with
// a street address and an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String address;
    private AMapLocException error = new AMapLocException(0, "");

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AMapLocException getAMapException() {
        return error;
    }

    public void setAMapException(AMapLocException error) {
        this.error = error;
    }
}
