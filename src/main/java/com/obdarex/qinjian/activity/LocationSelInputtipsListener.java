/*
 * Turns input tips for LocationSelActivity into a list of tip names and installs that list on
 * searchInput as a new ArrayAdapter with the route_inputs row layout.
 */
package com.obdarex.qinjian.activity;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

class LocationSelInputtipsListener implements Inputtips.InputtipsListener {

	final LocationSelActivity activity;

	LocationSelInputtipsListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// On a nonzero code nothing changes, so the previous suggestions stay on the input.
		if (rCode == 0) {
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			// A fresh adapter is built for each reply instead of refilling the old one.
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(activity.getApplicationContext(), R.layout.route_inputs, listString);
			activity.searchInput.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}
	}
}
