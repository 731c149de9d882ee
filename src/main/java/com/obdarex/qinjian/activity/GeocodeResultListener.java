/*
 * Receives reverse-geocode results for the location screen and turns a successful one into the
 * selected place. With result code 0 and a non-null formatted address, that address becomes the
 * shown text, the title and the snippet. The queried point becomes the selected coordinates. It
 * then starts a nearby POI search scoped to the city, or to the province when the city is empty;
 * if both are empty, no search runs. Other codes and incomplete results change nothing, and
 * forward-geocode results are ignored.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.obdarex.core.log.Logger;

class GeocodeResultListener implements GeocodeSearch.OnGeocodeSearchListener {

    final LocationActivity activity;

    GeocodeResultListener(LocationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult rr, int rCode) {

        if (rCode == 0) {
            if (rr != null && rr.getRegeocodeAddress() != null && rr.getRegeocodeAddress().getFormatAddress()!= null) {
                // The point comes from the query, not the answer, so the selection matches the map
                // centre that was looked up.
                LatLonPoint latLonPoint = rr.getRegeocodeQuery().getPoint();

                String address = rr.getRegeocodeAddress().getFormatAddress();
                activity.addressView.setText(address);
                activity.title = address;
                activity.snippet = address;
                activity.selectedLatitude = latLonPoint.getLatitude();
                activity.selectedLongitude = latLonPoint.getLongitude();

                String query = rr.getRegeocodeAddress().getCity();
                if(TextUtils.isEmpty(query)) {
                    query = rr.getRegeocodeAddress().getProvince();
                }

                double latitude = latLonPoint.getLatitude();
                double longitude = latLonPoint.getLongitude();

                if(!TextUtils.isEmpty(query)) {
                    Logger.d(activity.className, "逆地理编码查询地址成功，发起附近poi搜索");
                    activity.doSearchQuery(query, latitude, longitude);
                }

            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
}
