/*
 * Puts a changed remark on NoFamilyContactDetailFragment's device when the broadcast names that
 * device's uid.
 */
package com.obdarex.qinjian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "remarkUpdate": a device's remark was changed; its card shows the new one. */
class RemarkUpdateReceiver extends BroadcastReceiver {
    private final NoFamilyContactDetailFragment fragment;

    RemarkUpdateReceiver(NoFamilyContactDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing uid extra reads as 0, and with no deviceInfo the broadcast is ignored.
        if (fragment.deviceInfo != null && intent.getLongExtra("uid", 0L) == fragment.deviceInfo.getUid()) {
            fragment.deviceInfo.setRemark(intent.getStringExtra("remark"));
            // bindData runs only while the fragment has a view; otherwise only deviceInfo takes
            // the new remark.
            if (fragment.getView() != null) {
                fragment.bindData();
            }
        }
    }
}
