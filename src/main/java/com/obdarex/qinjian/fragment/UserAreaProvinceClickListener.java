/*
 * Hands the tapped province's title and its item list to the fragment's callback through
 * onItemsPicked. Both are read from provinceList at the clicked position, so rows must match that
 * list.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;
import android.widget.AdapterView;

class UserAreaProvinceClickListener implements AdapterView.OnItemClickListener {

    final UserAreaProvinceFragment fragment;

    UserAreaProvinceClickListener(UserAreaProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String province = fragment.provinceList.get(position).getTitle();
        fragment.callback.onItemsPicked(province,
                fragment.provinceList.get(position).getItems());
    }
}
