/*
 * When the pager settles on another device's card, updateCallButtons refreshes the call buttons;
 * the new position is not passed on.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.view.ViewPager;

/** Another device's card: its call buttons follow it. */
class NoFamilyContactPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final NoFamilyContactActivity activity;

    NoFamilyContactPageChangeListener(NoFamilyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateCallButtons();
    }
}
