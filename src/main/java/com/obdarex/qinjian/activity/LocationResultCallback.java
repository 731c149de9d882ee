/*
 * Handles the outcome of a location request and stores it in locationInfo first, because
 * CameraChangeListener and the search watcher check that field. A null result builds a two-button
 * dialog with cancel and retry, and shows the retry hint. A fix whose latitude or longitude lies
 * in a tiny band around zero is treated as unusable and also shows the hint. Otherwise the street
 * and address become the title and snippet, and the fix becomes both the initial and the selected
 * coordinates. The camera then centres on it, the marker is reset and a nearby POI search starts
 * in the fix's city.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.location.LocationEntity;
import com.obdarex.qinjian.location.LocationHelper;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;

/**
 * 定位完成接口回调
 */
class LocationResultCallback implements LocationHelper.LocationCallback {

    final LocationActivity activity;

    LocationResultCallback(LocationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationEntity locationEntity) {

        activity.locationInfo = locationEntity;
        if (locationEntity == null) {
            activity.dialog = new HintDialog(activity).buildTwoButtonDialog();
            activity.dialog
                    .setMessage(R.string.location_relocation_tips)
                    .setCancelButton(R.string.cancel, new CancelDialogListener(this))
                    .setConfirmButton(R.string.location_relocation,
                            new RelocateDialogListener(this));
            activity.addressView.setText(R.string.location_relocation_tips);
        } else {

            // Example: a latitude of 0.0000005 falls in the band and is rejected, whatever the
            // longitude; 30.5 and 120.1 pass.
            if ((activity.locationInfo.getLatitude() > -0.0000001 && activity.locationInfo.getLatitude() < 0.000001)
                    || (activity.locationInfo.getLongitude() > -0.0000001 && activity.locationInfo.getLongitude() < 0.000001)) {
                activity.addressView.setText(R.string.location_relocation_tips);
            } else {
                activity.title = activity.locationInfo.getStreet();
                activity.snippet = activity.locationInfo.getAddress();

                activity.initLatitude = activity.locationInfo.getLatitude();
                activity.initLongitude = activity.locationInfo.getLongitude();
                activity.selectedLatitude = activity.initLatitude;
                activity.selectedLongitude = activity.initLongitude;

                Logger.d(activity.className, "定位成功，地理位置信息："
                        + activity.selectedLatitude + "---"
                        + activity.selectedLongitude);

                activity.moveCamera2Center(activity.initLatitude,
                        activity.initLongitude, null);

                // 修正当前位置标记
                activity.resetMarker();

                // 展现附近poi列表
                activity.doSearchQuery(activity.locationInfo.getCity(),
                        activity.selectedLatitude, activity.selectedLongitude);
            }
        }
    }
}
