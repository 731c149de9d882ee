package com.obdarex.qinjian.views;

import android.view.View;

/**
 * Tapping a tab jumps the pager straight to that page without animation and leaves only the tapped
 * tab selected.
 */
class FeedScheduleTabClickListener implements View.OnClickListener {
    final int index;
    final FeedScheduleActionMenu menu;

    FeedScheduleTabClickListener(FeedScheduleActionMenu menu, int index) {
        this.menu = menu;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        this.menu.pager.setCurrentItem(this.index, false);
        // Every tab is set each time, so a tab selected earlier is cleared. index must be valid
        // for both pager and menuItems.
        for (int i = 0; i < this.menu.menuItems.length; i++) {
            if (i == this.index) {
                this.menu.menuItems[i].setSelected(true);
            } else {
                this.menu.menuItems[i].setSelected(false);
            }
        }
    }
}
