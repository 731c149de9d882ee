/*
 * Selects one tab of the home tab bar. The tapped index gets color c3 and a selected line, every
 * other tab gets g2 and is deselected, and then the view pager jumps there without animation.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class TabClickListener implements View.OnClickListener {
    final WorldHomeTabBar tabBar;
    final int index;
    
    TabClickListener(WorldHomeTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.index = index;
    }
    
    @Override
    public void onClick(View v) {
        // The loop is bounded by tabTexts, so tabLines must have at least as many entries.
        for (int i = 0; i < tabBar.tabTexts.size(); i++) {
            if (i == index) {
                tabBar.tabTexts.get(i).setTextColor(AppUtils.getResColor(R.color.c3));
                tabBar.tabLines.get(i).setSelected(true);
            } else {
                tabBar.tabTexts.get(i).setTextColor(AppUtils.getResColor(R.color.g2));
                tabBar.tabLines.get(i).setSelected(false);
            }
        }
        // With no pager attached, only the tab visuals change.
        if (tabBar.viewPager != null) {
            tabBar.viewPager.setCurrentItem(index, false);
        }
    }
}
