/*
 * Closes the location fragment's relocation dialog on a click and does nothing else, leaving the
 * current location as it is.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class LocationClickListener implements View.OnClickListener {

    final ChatModeLocationFragment fragment;

    LocationClickListener(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.relocationDialog.dismiss();
    }
}
