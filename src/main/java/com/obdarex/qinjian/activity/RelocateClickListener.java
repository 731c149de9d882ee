/*
 * Click handler that sends the current location through sendLocation only once a fix exists.
 * Without a fix it toasts the relocation hint and sends nothing.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class RelocateClickListener implements View.OnClickListener {

    final LocationActivity activity;

    RelocateClickListener(LocationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (activity.locationInfo == null) {
            ToastUtils.show(activity.getResources().getString(R.string.location_relocation_tips));
        } else {
            activity.sendLocation();
        }
    }
}
