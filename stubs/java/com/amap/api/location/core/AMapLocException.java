/*
 * Replacement of the AMap location SDK 1.x (com.amap.api.location), written from the app's calls:
 * the fixes come from the device through android.location.LocationManager, and their address from
 * the AMap services replacement's POI file.
 */
package com.amap.api.location.core;

/** Why a fix failed; error code 0 means it did not. */
public class AMapLocException extends Exception {
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 33;
    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
