/*
 * Receives map input tips for the location keyword box and shows their names, in tip order, as
 * autocomplete suggestions.
 */
package com.obdarex.qinjian.fragment;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

class LocationInputTipsListener implements Inputtips.InputtipsListener{

    final ChatModeLocationFragment fragment;

    LocationInputTipsListener(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int errorCode) {
        // tipsRequested is reset on every callback, including failed ones.
        fragment.tipsRequested = false;
        // Only error code 0 updates the suggestions; any other code leaves the previous adapter in
        // place.
        if(errorCode == 0){
            List<String> listString = new ArrayList();
            for(int i = 0; i < tips.size(); i++){
                listString.add(tips.get(i).getName());
            }
            // Each successful callback builds a new adapter, using the application context and the
            // route_inputs row layout.
            ArrayAdapter aAdapter = new ArrayAdapter(fragment.host.getApplicationContext(), R.layout.route_inputs, listString);
            fragment.keywordInput.setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();
        }
    }
}
