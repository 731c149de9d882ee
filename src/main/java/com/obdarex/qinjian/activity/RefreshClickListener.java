/*
 * Click handler that asks LocationActivity for a fresh location fix by calling requestLocation.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final LocationActivity activity;

    RefreshClickListener(LocationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.requestLocation();
    }
}
