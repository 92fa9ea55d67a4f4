// Stand-in for the AMap location SDK's location error: the SDK is not served by any registry. Error code 0 means the
// fix is good.
package com.amap.api.location;

public class AMapLocException extends Exception {

    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
