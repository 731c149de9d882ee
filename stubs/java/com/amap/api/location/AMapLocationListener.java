/*
 * Replacement of the AMap location SDK 1.x (com.amap.api.location), written from the app's calls:
 * the fixes come from the device through android.location.LocationManager, and their address from
 * the AMap services replacement's POI file.
 */
package com.amap.api.location;

import android.location.LocationListener;

/** Receives fixes with their address. */
public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
