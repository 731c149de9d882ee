/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 * PoiStore is the replacement's own: it reads that file and answers searches by the query.
 */
package com.amap.api.services.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PoiStore {
    private static List<PoiItem> pois;

    private PoiStore() {
    }

    /** Every place of the data file, in its order. */
    public static synchronized List<PoiItem> all() {
        if (pois == null) {
            pois = new ArrayList<PoiItem>();
            try {
                InputStream in = PoiStore.class.getClassLoader().getResourceAsStream("amap/pois.tsv");
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.split("\t");
                    if (line.startsWith("#") || f.length < 9) {
                        continue;
                    }
                    PoiItem item = new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[3]),
                            Double.parseDouble(f[4])), f[1], f[8]);
                    item.typeDes = f[2];
                    item.provinceName = f[5];
                    item.cityName = f[6];
                    item.adName = f[7];
                    pois.add(item);
                }
                reader.close();
            } catch (Exception e) {
                throw new IllegalStateException("amap/pois.tsv", e);
            }
        }
        return pois;
    }

    /** True when the place lies in the city (or province) named; an empty name is the whole country. */
    public static boolean inCity(PoiItem p, String city) {
        if (TextUtils.isEmpty(city)) {
            return true;
        }
        String c = city.endsWith("市") || city.endsWith("省") ? city.substring(0, city.length() - 1) : city;
        return p.cityName.startsWith(c) || p.provinceName.startsWith(c);
    }

    /** True when the keyword is empty or stands in the name, type or address. */
    public static boolean matches(PoiItem p, String keyword) {
        return TextUtils.isEmpty(keyword) || p.getTitle().contains(keyword)
                || p.typeDes.contains(keyword) || p.getSnippet().contains(keyword);
    }

    /** Places within radius metres of center, nearest first. */
    public static List<PoiItem> near(List<PoiItem> items, final LatLonPoint center, int radius) {
        List<PoiItem> result = new ArrayList<PoiItem>();
        for (PoiItem p : items) {
            if (p.getLatLonPoint().distanceTo(center) <= radius) {
                result.add(p);
            }
        }
        Collections.sort(result, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(a.getLatLonPoint().distanceTo(center), b.getLatLonPoint().distanceTo(center));
            }
        });
        return result;
    }

    /** The place nearest to the point within radius metres, or null. */
    public static PoiItem nearest(LatLonPoint point, int radius) {
        List<PoiItem> near = near(all(), point, radius);
        return near.isEmpty() ? null : near.get(0);
    }
}
