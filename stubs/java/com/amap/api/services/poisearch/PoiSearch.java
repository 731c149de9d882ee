/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.List;

/** Searches places by keyword, type and city, optionally within a circle; answers on the main thread. */
public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches and hands the result (code 0) to the listener on the main looper. */
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = searchPOI();
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    public PoiResult searchPOI() {
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem p : PoiStore.all()) {
            if (PoiStore.matches(p, query.query) && PoiStore.matches(p, query.category)
                    && (bound != null || PoiStore.inCity(p, query.city))) {
                found.add(p);
            }
        }
        if (bound != null) {
            found = PoiStore.near(found, bound.center, bound.radius);
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        return new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)));
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /** What to look for: a keyword, a type (both may be empty) and a city ("" is the whole country). */
    public static class Query {
        final String query;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int size) {
            pageSize = Math.max(1, size);
        }

        /** Pages count from 0. */
        public void setPageNum(int num) {
            pageNum = Math.max(0, num);
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    /** A circle: centre and radius in metres. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
