/*
 * Click handler for the location screen whose onClick is empty, so taps on its view have no
 * effect.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

    final LocationActivity activity;

    NoopClickListener(LocationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
