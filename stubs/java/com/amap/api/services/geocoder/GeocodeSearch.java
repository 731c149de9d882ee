/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

/** Reverse geocoding: the address of a point, from the nearest place of the POI file. */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    /** How far (metres) the region (province, city, district) of the nearest place still applies. */
    private static final int REGION_RADIUS = 30000;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers (code 0) on the main looper. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = getFromLocation(query);
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
                }
            }
        });
    }

    /**
     * The region of the nearest place within 30 km, and the street of the nearest place within
     * the query's radius; an empty address (null format address) where no place is that near.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        PoiItem region = PoiStore.nearest(point, REGION_RADIUS);
        if (region == null) {
            return new RegeocodeAddress(null, "", "", "", "");
        }
        PoiItem near = PoiStore.nearest(point, (int) query.getRadius());
        String street = near == null ? "" : near.getSnippet();
        String city = region.getCityName().equals(region.getProvinceName()) ? "" : region.getCityName();
        String format = region.getProvinceName() + city + region.getAdName() + street
                + (near == null ? "" : near.getTitle());
        return new RegeocodeAddress(format, region.getProvinceName(), region.getCityName(), region.getAdName(), street);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
