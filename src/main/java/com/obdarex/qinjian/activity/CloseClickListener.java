/*
 * Click handler that closes the location screen by finishing LocationActivity, and does nothing
 * else.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final LocationActivity activity;

    CloseClickListener(LocationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.finish();
    }
}
