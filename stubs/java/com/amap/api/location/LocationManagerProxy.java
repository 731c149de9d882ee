/*
 * Replacement of the AMap location SDK 1.x (com.amap.api.location), written from the app's calls:
 * the fixes come from the device through android.location.LocationManager, and their address from
 * the AMap services replacement's POI file.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the device for fixes. Provider "lbs" (AMap's network positioning) is the device's network
 * provider; with GPS enabled the GPS provider is asked too. A minTime of 0 or less asks for one fix.
 */
public class LocationManagerProxy {
    public static final String LBS = "lbs";
    private final LocationManager manager;
    private final List<Bridge> bridges = new ArrayList<Bridge>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        Bridge bridge = new Bridge(listener, minTime, minDistance);
        bridges.add(bridge);
        bridge.request(LBS.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
    }

    public void setGpsEnable(boolean enable) {
        if (enable) {
            for (Bridge bridge : new ArrayList<Bridge>(bridges)) {
                bridge.request(LocationManager.GPS_PROVIDER);
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        for (Bridge bridge : new ArrayList<Bridge>(bridges)) {
            if (bridge.listener == listener) {
                manager.removeUpdates(bridge);
                bridges.remove(bridge);
            }
        }
    }

    public void destory() {
        for (Bridge bridge : bridges) {
            manager.removeUpdates(bridge);
        }
        bridges.clear();
    }

    /** Turns the device's fixes into AMapLocations for one listener. */
    private class Bridge implements LocationListener {
        final AMapLocationListener listener;
        final long minTime;
        final float minDistance;

        Bridge(AMapLocationListener listener, long minTime, float minDistance) {
            this.listener = listener;
            this.minTime = minTime;
            this.minDistance = minDistance;
        }

        /** A provider the device lacks or may not use gives a failed fix. */
        void request(final String provider) {
            try {
                if (minTime <= 0) {
                    manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                } else {
                    manager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
                }
            } catch (RuntimeException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationChanged(new AMapLocation(provider, new AMapLocException(
                                AMapLocException.ERROR_CODE_FAILURE_LOCATION, String.valueOf(e))));
                    }
                });
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onProviderDisabled(provider);
        }
    }
}
