package com.obdarex.qinjian.fragment;

import android.widget.PopupWindow;

/** Takes the main screen's shadow away with the "more" popup. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final DevicePagerNewFragment fragment;

    PopupDismissListener(DevicePagerNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.mainActivity.setShadowVisible(false);
    }
}
