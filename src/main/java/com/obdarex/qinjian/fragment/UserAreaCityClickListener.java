/*
 * Reports the tapped city's name to the fragment's callback through onItemRemoved. The clicked
 * position indexes cityNames directly, so list rows must line up with that list.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;
import android.widget.AdapterView;

class UserAreaCityClickListener implements AdapterView.OnItemClickListener {

    final UserAreaCityFragment fragment;

    UserAreaCityClickListener(UserAreaCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.callback.onItemRemoved(fragment.cityNames.get(position));
    }
}
