package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.views.SideBar;

/** A letter on the side bar: the list jumps to its first contact. */
class DeviceContactSideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
    private final QLoveOneMenuDeviceContactActivity activity;

    DeviceContactSideBarTouchListener(QLoveOneMenuDeviceContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int i = activity.contactAdapter.getPositionForSection(s.charAt(0));
        if (i != -1) {
            activity.contactListView.setSelection(i);
        }
    }
}
