/*
 * Replacement of the AMap location SDK 1.x (com.amap.api.location), written from the app's calls:
 * the fixes come from the device through android.location.LocationManager, and their address from
 * the AMap services replacement's POI file.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.core.AMapLocException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

/** A device fix with its address (province, city, district, street and the whole line). */
public class AMapLocation extends Location {
    /** How far (metres) a place may lie from the fix to name its street. */
    private static final int STREET_RADIUS = 1000;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String address = "";
    private AMapLocException exception = new AMapLocException(AMapLocException.ERROR_CODE_SUCCESS, "success");

    /** A fix from the device, named through reverse geocoding; "desc" in its extras holds the address. */
    public AMapLocation(Location location) {
        super(location);
        RegeocodeAddress a = new GeocodeSearch(null).getFromLocation(new RegeocodeQuery(
                new LatLonPoint(location.getLatitude(), location.getLongitude()), STREET_RADIUS, GeocodeSearch.GPS));
        if (a.getFormatAddress() != null) {
            province = a.getProvince();
            city = a.getCity();
            district = a.getDistrict();
            street = a.getStreet();
            address = a.getFormatAddress();
        }
        Bundle extras = new Bundle();
        extras.putString("desc", address);
        setExtras(extras);
    }

    /** A failed fix from the provider named. */
    public AMapLocation(String provider, AMapLocException exception) {
        super(provider);
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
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

    public String getAddress() {
        return address;
    }
}
