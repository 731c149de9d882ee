/*
 * Passes the tapped county's name to the fragment's callback via onItemPicked. The position
 * indexes filteredCountries, so the list's rows must match that filtered list.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;
import android.widget.AdapterView;

class UserAreaCountyClickListener implements AdapterView.OnItemClickListener {

    final UserAreaCountyFragment fragment;

    UserAreaCountyClickListener(UserAreaCountyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String county = fragment.filteredCountries.get(position).getName();
        fragment.callback.onItemPicked(county);
    }
}
