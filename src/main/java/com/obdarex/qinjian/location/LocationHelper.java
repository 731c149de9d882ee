/*
 * Wraps the AMap location proxy in a process-wide singleton that hands each fix to registered
 * callbacks. startLocation chooses single-fix mode (interval 0 or less) or periodic mode, creates
 * the proxy once, and arms a 12-second timeout on a main-looper handler. onLocationChanged accepts
 * a fix only if its error code is 0 and its coordinates are away from zero. It copies an accepted
 * fix into the shared LocationEntity and notifies listeners, and notifies null on failure. In
 * single mode the first callback or the timeout tears the proxy down through stopLocation, and a
 * repeat request within 15 seconds of the last fix is answered from the cached entity.
 */
package com.obdarex.qinjian.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.obdarex.core.log.Logger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LocationHelper implements AMapLocationListener {

    private static final String TAG = LocationHelper.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call.
     */
    private static LocationHelper sInstance = null;
    private LocationManagerProxy locationManager = null;

    /**
     * Milliseconds before the timeout handler ends an attempt that has produced no usable fix.
     */
    private static final long TIME_OUT = 12000;
    /**
     * Milliseconds after an accepted fix during which a single-fix request gets the cached entity
     * instead of locating again.
     */
    private static final long LOCATION_MIN_TIME = 15000;
    private static final int MSGID_TIME_OUT = 0x01;

    /**
     * 1 for a single fix, 2 for periodic updates; set by startLocation and read by both the fix
     * callback and the timeout handler.
     */
    private int locateMode = 1;

    /**
     * Keys are held weakly, so a callback no longer referenced elsewhere drops out without
     * removeListener; only the keys matter and every value is 0.
     */
    private Map<LocationCallback, Integer> listeners = new WeakHashMap<LocationCallback, Integer>();

    /**
     * One entity reused for every fix, so listeners receive the same object each time.
     */
    private LocationEntity locationEntity = new LocationEntity();

    /**
     * Both are set only on an accepted fix; the timeout handler uses successLocation to tell
     * whether periodic locating has ever succeeded and reports lastLocation.
     */
    private AMapLocation lastLocation;
    private AMapLocation successLocation;

    /**
     * True from startLocation until stopLocation; a single-fix request arriving while it is true
     * gets the cached entity.
     */
    public boolean locating = false;
    /**
     * Wall-clock millis of the last accepted fix; at 0 the difference is far above 15000, so the
     * first single-fix request is never held back by the window.
     */
    public long lastLocateTime = 0;

    /**
     * Bound to the main looper, so timeouts and the listener calls they trigger run on the main
     * thread.
     */
    private TimeoutHandler timeoutHandler = new TimeoutHandler(Looper.getMainLooper());

    public interface LocationCallback {
        public void onLocationResult(LocationEntity entity);
    }

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LocationHelper();
        }
        return sInstance;
    }


    /**
     * Adding the same callback twice keeps one entry; null is ignored.
     */
    public synchronized void addListener(LocationCallback l) {
        if (l != null) {
            listeners.put(l, 0);
        }
    }

    public synchronized void removeListener(LocationCallback l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    private synchronized void notifyListeners(LocationEntity entity) {
        // Iterates over a copy, so a callback may add or remove listeners during notification
        // without disturbing the loop.
        Set<LocationCallback> keys = (new HashSet<LocationCallback>(listeners.keySet()));
        for (LocationCallback key : keys) {
            if (key != null) {
                key.onLocationResult(entity);
            }
        }
    }

    /**
     * Starts locating; an intervalTime of 0 or less asks for a single fix and
     * returns the cached result while locating or shortly after the last fix.
     */
    public void startLocation(Context context, long intervalTime, boolean gpsEnable) {

        Logger.i(TAG, "getLocation intervalTime:" + intervalTime);
        if (intervalTime <= 0) {
            locateMode = 1;
            // Example: a request 10 s after the last fix (10000 < 15000), or one made while
            // locating is still true, is answered at once with the cached entity, which before any
            // fix holds 0.0 coordinates and null strings.
            if (locating || (System.currentTimeMillis() - lastLocateTime) < LOCATION_MIN_TIME) {
                notifyListeners(locationEntity);
                Logger.d(TAG, "getLocation return old data!");
                return;
            }
        } else {
            locateMode = 2;
        }

        // The proxy is created and subscribed only while none exists; later calls just re-arm the
        // timeout, so a new interval or GPS flag takes effect only after stopLocation has cleared
        // the proxy.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(context);
            locationManager.requestLocationData("lbs", intervalTime, 10.0F, this);
            locationManager.setGpsEnable(gpsEnable);
        }
        // Removing the pending message first leaves one timeout outstanding, counted from the
        // latest call.
        timeoutHandler.removeMessages(MSGID_TIME_OUT);
        timeoutHandler.sendEmptyMessageDelayed(MSGID_TIME_OUT, TIME_OUT);
        locating = true;
        Logger.d(TAG, "getLocation end");
    }

    /**
     * Releases the proxy and cancels the timeout; nulling locationManager lets the next
     * startLocation create and subscribe a fresh one.
     */
    private void stopLocation() {
        Logger.d(TAG, "*****stopLocation******");
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
        timeoutHandler.removeMessages(MSGID_TIME_OUT);
        locating = false;
    }

    /**
     * These platform listener callbacks are empty; only the AMapLocation overload below handles
     * fixes.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        Logger.d(TAG, "onLocationChanged location" + location);

        // In single mode the first callback ends the attempt, cancels the timeout and releases the
        // proxy; in periodic mode locating stays true.
        if (locateMode == 1) {
            stopLocation();
        } else {
            locating = true;
        }

        // Example: latitude 0.0000005 falls inside the band around zero and is rejected like an
        // error, so listeners get null.
        if (location != null && location.getAMapException().getErrorCode() == 0
                && !(location.getLatitude() > -0.0000001 && location.getLatitude() < 0.000001) && !(location.getLongitude() > -0.0000001 && location.getLongitude() < 0.000001)) {
            successLocation = location;
            lastLocation = location;
            fillLocationEntity(successLocation);

            // Set after listeners were notified, so they run while lastLocateTime still holds the
            // previous fix time.
            lastLocateTime = System.currentTimeMillis();
        } else {
            // In periodic mode a failure only reports null; locating stays true and updates
            // continue.
            notifyListeners(null);
            Logger.e(TAG, "onLocationChanged faild");
        }
    }

    /**
     * Handles only the timeout message posted by startLocation.
     */
    private class TimeoutHandler extends Handler {
        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSGID_TIME_OUT:
                    Logger.e(TAG, "time out!!!");
                    // A single fix always ends here; periodic locating ends only if no fix has
                    // ever succeeded. Listeners get lastLocation, the last successful fix, or null
                    // before any.
                    if (locateMode == 1 || successLocation == null) {
                        // stopLocation runs before listeners are called, so they already see
                        // locating as false.
                        stopLocation();
                        fillLocationEntity(lastLocation);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies every field into the shared entity before notifying, and reports a null fix as null
     * rather than resending stale data.
     */
    private void fillLocationEntity(AMapLocation location) {
        if (location == null) {
            notifyListeners(null);
        } else {
            locationEntity.setLatitude(location.getLatitude());
            locationEntity.setLongitude(location.getLongitude());
            locationEntity.setProvince(location.getProvince());
            locationEntity.setCity(location.getCity());
            locationEntity.setDistrict(location.getDistrict());
            locationEntity.setAddress(location.getAddress());
            locationEntity.setStreet(location.getStreet());
            locationEntity.setExtras(location.getExtras());

            notifyListeners(locationEntity);
        }
    }

}
