/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 */
package com.amap.api.services.help;

/** One input suggestion: a place name and its district. */
public class Tip {
    private final String name;
    private final String district;

    Tip(String name, String district) {
        this.name = name;
        this.district = district;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }
}
