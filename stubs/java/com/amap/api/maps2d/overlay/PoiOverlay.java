/*
 * Replacement of com.amap.api.maps2d.overlay.PoiOverlay (a helper the maps2d jar doesn't hold),
 * written from the app's calls on the maps2d API: a marker per place, and a camera that shows them all.
 */
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (PoiItem p : pois) {
            markers.add(map.addMarker(new MarkerOptions().position(latLng(p)).title(p.getTitle())
                    .snippet(p.getSnippet()).icon(BitmapDescriptorFactory.defaultMarker())));
        }
    }

    public void removeFromMap() {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        if (!pois.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (PoiItem p : pois) {
                builder.include(latLng(p));
            }
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5));
        }
    }

    private static LatLng latLng(PoiItem p) {
        return new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude());
    }
}
