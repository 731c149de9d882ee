/*
 * Handles the outcome of the contact request for the number form. The loading dialog closes in
 * every case. Result code 0 shows the success toast and finishes the activity; any other code
 * shows the event's result message, or nothing when that is null.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

/** The number's owner got the contact request: the adding screen closes; a failure shows why. */
class NumberDeviceEventRunnable implements Runnable {
    private final AddQinjianNumberFragment fragment;
    private final DeviceEvent event;

    NumberDeviceEventRunnable(AddQinjianNumberFragment fragment, DeviceEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
        if (event.getResultCode() == 0) {
            ToastUtils.show(AppUtils.getResString(R.string.qlove_receive_contact_apply));
            // The fragment may already be detached, leaving getActivity null, so in that case
            // finishing is skipped.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } else if (event.getResultMsg() != null) {
            ToastUtils.show(event.getResultMsg());
        }
    }
}
