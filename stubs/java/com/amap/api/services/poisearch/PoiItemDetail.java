/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/** The details of one place. */
public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(String poiId, LatLonPoint point, String title, String snippet) {
        super(poiId, point, title, snippet);
    }
}
