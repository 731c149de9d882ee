/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** A point to name, the radius (metres) to look around it, and its coordinate type. */
public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
