/*
 * Reacts to map camera moves on the location screen and only logs until locationInfo holds a fix.
 * Each intermediate move adds a "latitude + separator + longitude" key to changeHistory. When a
 * move finishes, isPositionManualMoved decides whether the user dragged the map. A drag shakes the
 * centre icon, shows placeholder text and reverse-geocodes the new centre; otherwise the previous
 * title comes back. In both cases the finished centre's key goes into finishedKeys with value 0.
 */
package com.obdarex.qinjian.activity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.obdarex.qinjian.R;
import com.obdarex.core.log.Logger;

class CameraChangeListener implements AMap.OnCameraChangeListener {

    final LocationActivity activity;

    CameraChangeListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        if (activity.locationInfo != null) {
            if(activity.isPositionManualMoved(cameraPosition)) {
                activity.shakeCenterIcon();
                Logger.d(activity.className, "手动改变，开始逆地理编码查询地址：");
                activity.addressView.setText(activity.getResources().getString(R.string.location_init));

                LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude,
                        cameraPosition.target.longitude);
                activity.searchAddressByGps(latLonPoint);
            } else {
                Logger.d(activity.className, "非手动改变，忽略后续操作：");
                activity.addressView.setText(activity.title);
            }
            // The key is built the same way as the one onCameraChange adds to changeHistory.
            activity.finishedKeys.put(cameraPosition.target.latitude + activity.separator
                    + cameraPosition.target.longitude, 0);
        } else {
            Logger.d(activity.className,
                    "地图可视区变化完成，定位尚未成功，忽略逆地理编码查询地址");
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        if (activity.locationInfo != null) {
            String geoHistory = cameraPosition.target.latitude
                    + activity.separator
                    + cameraPosition.target.longitude;
            activity.changeHistory.add(geoHistory);
            Logger.d(activity.className, "地图可视区发生变化，当前中心点地理位置："
                    + geoHistory + activity.currentLocationText());
        } else {
            Logger.d(activity.className, "地图可视区发生变化，定位尚未成功，忽略");
        }
    }
}
