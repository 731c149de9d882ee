/*
 * Closes the relocation dialog, then asks the location fragment to request the current location
 * again.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class LocationClearClickListener implements View.OnClickListener {

    final ChatModeLocationFragment fragment;

    LocationClearClickListener(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.relocationDialog.dismiss();
        fragment.requestLocation();
    }
}
