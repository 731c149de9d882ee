/*
 * Handles search-as-you-type suggestions for the location search box; LocationSearchTextWatcher
 * sends the requests.
 */
package com.obdarex.qinjian.activity;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

class InputtipsResultListener implements Inputtips.InputtipsListener {

    final LocationSearchTextWatcher watcher;

    InputtipsResultListener(LocationSearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * 输入提示结果的回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {

        // This is cleared before the result code is checked, so a failed request still lets the
        // watcher send the next one.
        watcher.activity.searchPending = false;

        // On success, each tip's name, in order, becomes a row of a new ArrayAdapter set on the
        // search field. On failure the old suggestions stay.
        if (rCode == 0) {// 正确返回
            List<String> listString = new ArrayList<String>();
            for (int i = 0; i < tipList.size(); i++) {
                listString.add(tipList.get(i).getName());
            }
            ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(watcher.activity,
                    R.layout.route_inputs, listString);
            watcher.activity.searchEdit.setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();
        }
    }
}
