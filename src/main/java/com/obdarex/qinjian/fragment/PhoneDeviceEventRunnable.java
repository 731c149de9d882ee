package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.util.ToastUtils;

/** The number was added to the device's contacts: the adding screen closes; a failure shows why. */
class PhoneDeviceEventRunnable implements Runnable {
    private final AddQinjianPhoneFragment fragment;
    private final DeviceEvent event;

    PhoneDeviceEventRunnable(AddQinjianPhoneFragment fragment, DeviceEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
        if (event.getResultCode() == 0) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } else if (event.getResultMsg() != null) {
            ToastUtils.show(event.getResultMsg());
        }
    }
}
