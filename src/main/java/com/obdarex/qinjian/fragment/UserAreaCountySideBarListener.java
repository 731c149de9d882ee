/*
 * Scrolls the county list to the section for the letter touched on the side bar. Only the string's
 * first character is used, and a position of -1 from the adapter leaves the list unmoved.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.SideBar;

class UserAreaCountySideBarListener implements SideBar.OnTouchingLetterChangedListener {

    final UserAreaCountyFragment fragment;

    UserAreaCountySideBarListener(UserAreaCountyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        char c = s.charAt(0);
        int position = fragment.countyAdapter.getPositionForSection(c);
        if (position != -1) {
            fragment.listView.setSelection(position);
        }
    }
}
