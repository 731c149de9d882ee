/*
 * Mutable holder for one resolved location: coordinates plus province, city, district, address,
 * street and a Bundle of extras. LocationHelper keeps a single instance, overwrites its fields
 * from each accepted fix and passes that same object to every listener, so a listener that keeps
 * the reference sees later fixes change it.
 */
package com.obdarex.qinjian.location;

import android.os.Bundle;

public class LocationEntity {

    /**
     * Degrees from the location SDK; both coordinates stay 0.0 until the first accepted fix is
     * copied in.
     */
    private double latitude;
    private double longitude;
    // 省
    private String province;
    // 城市
    private String city;
    // 区县
    private String district;
    private String address;
    private String street;
    /**
     * Set from the SDK location's getExtras result on each fix.
     */
    private Bundle extras;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        // Used for logging; fields never set print as null and coordinates as 0.0.
        return "LocationEntitiy [latitude=" + latitude + ", longitude=" + longitude + ", province="
                + province + ", city=" + city + ", district=" + district + ", address=" + address
                + ", street=" + street + ", extras=" + extras + "]";
    }

}
