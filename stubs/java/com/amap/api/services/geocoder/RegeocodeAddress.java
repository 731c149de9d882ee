/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 */
package com.amap.api.services.geocoder;

/** A point's address: the whole line and its parts. */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    RegeocodeAddress(String formatAddress, String province, String city, String district, String street) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
