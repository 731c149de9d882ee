/*
 * Handles taps on the nearby-POI list of the location screen. The tapped row is marked as selected
 * in the adapter. If its point differs from the selected coordinates, its title, snippet and point
 * become the selection and the camera centres on it. The centre icon then shakes 700 ms later.
 */
package com.obdarex.qinjian.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.obdarex.core.log.Logger;

import java.util.List;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

    final LocationActivity activity;

    PoiItemClickListener(LocationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {

        // 减去header view的数量
        int index = position - activity.poiListView.getHeaderViewsCount();
        final List<PoiItem> poiItemList = activity.adapter.getItems();
        // The row is highlighted even when the index is out of range or the tap is ignored as a
        // repeat.
        activity.adapter.setSelectedPosition(index);
        // Example: with one header view, list position 3 maps to item index 2, which needs at
        // least 3 items.
        if (poiItemList != null && poiItemList.size() > index) {
            final PoiItem poiItem = poiItemList.get(index);
            if (poiItem != null) {
                // Exact double comparison, so only the very same point counts as a repeat.
                if (poiItem.getLatLonPoint().getLatitude() == activity.selectedLatitude
                        && poiItem.getLatLonPoint().getLongitude() == activity.selectedLongitude) {
                    Logger.d(activity.className,
                            "POI点击位置和当前位置一致，忽略后续操作：" + activity.currentLocationText());
                } else {
                    Logger.d(
                            activity.className,
                            "POI点击，点击的位置信息："
                                    + poiItem.getLatLonPoint().getLatitude()
                                    + "---"
                                    + poiItem.getLatLonPoint().getLongitude()
                                    + " | " + activity.currentLocationText());
                    activity.title = poiItem.getTitle();
                    activity.snippet = poiItem.getSnippet();
                    activity.selectedLatitude = poiItem.getLatLonPoint().getLatitude();
                    activity.selectedLongitude = poiItem.getLatLonPoint().getLongitude();

                    activity.moveCamera2Center(activity.selectedLatitude,
                            activity.selectedLongitude, null);

                    // new Handler() binds to the calling thread's looper, and an item click
                    // arrives on the UI thread.
                    new Handler().postDelayed(new PoiDelayedTask(this), 700);
                }
            }
        }
    }
}
