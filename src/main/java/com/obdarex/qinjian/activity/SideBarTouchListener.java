package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.views.SideBar;

/** A letter on the side bar: the list jumps to its first contact (after the two header rows). */
class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
    private final QLoveContactActivity activity;

    SideBarTouchListener(QLoveContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int i = activity.adapter.getPositionForSection(s.charAt(0));
        if (i != -1) {
            activity.listView.setSelection(i + activity.listView.getHeaderViewsCount());
        }
    }
}
