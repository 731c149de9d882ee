/*
 * Receives POI search results for LocationActivity. A successful reply to the activity's keyword
 * query or nearby query is stored as poiResult. An entry for the selected point is put at its
 * head, and the list fills the adapter. Every other outcome falls back to showSelectedPoi.
 */
package com.obdarex.qinjian.activity;

import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdarex.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

//poi查询
class LocationPoiSearchListener implements PoiSearch.OnPoiSearchListener {

	final LocationActivity activity;

	LocationPoiSearchListener(LocationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// retryLocation runs first on every callback, whatever the code or result.
		activity.retryLocation();
		Logger.d(activity.className, "onPoiSearched rCode:" + rCode);
		// A nonzero code, a null result or a reply to another query falls through to showSelectedPoi.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// A result whose query equals neither the keyword query nor the nearby query is
				// ignored and takes the fallback.
				if ((result.getQuery().equals(activity.query)) || (result.getQuery().equals(activity.nearbyQuery))) {
					activity.poiResult = result;
					List<PoiItem> poiItems = activity.poiResult.getPois();
					Logger.d(activity.className, "onPoiSearched poiItems == null");
					if (poiItems == null) {
						// A null POI list is replaced by an empty one so the selected point can
						// still be inserted.
						poiItems = new ArrayList<PoiItem>();
					}
					Bundle bundle = activity.locationInfo.getExtras();
					if (bundle != null) {
						bundle.getString("desc");
					}
					// Builds an item at the selected coordinates that uses the activity title as
					// both title and snippet; inserting it at index 0 makes it the first row.
					PoiItem poiItem1 = new PoiItem("", new LatLonPoint(activity.selectedLatitude, activity.selectedLongitude), activity.title, activity.title);
					poiItems.add(0, poiItem1);
					Logger.d(activity.className, "onPoiSearched poiItems.size():" + poiItems.size());
					activity.adapter.setItems(poiItems);
					// Returning here keeps a good result from also reaching showSelectedPoi.
					return;
				}
			}
		}
		activity.showSelectedPoi();
	}
}
