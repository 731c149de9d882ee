/*
 * Works out where ChatMenuPopup appears next to the message view and shows it as a drop-down at
 * the chosen offsets. Below the view, with the top arrow, when the view sits near the top of the
 * screen and is short; otherwise above it, with the bottom arrow. Width is estimated as 56dp times
 * getMenuType.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class MenuPositionTask implements Runnable {
    final ChatMenuPopup menu;
    final View anchor;
    
    MenuPositionTask(ChatMenuPopup menu, View view) {
        this.menu = menu;
        this.anchor = view;
    }
    
    @Override
    public void run() {
        int margin = AppUtils.dpToPx(10.0F);
        int viewWidth = anchor.getWidth();
        int viewHeight = anchor.getHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // A menu type of 0 gives an estimated width of 0, so the centring offset below becomes
        // viewWidth/2.
        int popupWidth = AppUtils.dpToPx(56.0F) * menu.getMenuType();
        int x = 0, y = 0;
        // Near-top test: the view's top is above status bar, title bar, popup height and 10dp
        // margin combined, and the view is shorter than popup height plus margin.
        if (location[1] < QinJianApplication.getInstance2().getStatusBarHeight()
                + AppUtils.getDimensionPx(R.dimen.acticity_titlebar_height)
                + AppUtils.getDimensionPx(R.dimen.chat_operate_pop_height) + margin
                && viewHeight < AppUtils
                        .getDimensionPx(R.dimen.chat_operate_pop_height) + margin) { // 顶头
            menu.topArrow.setVisibility(View.VISIBLE);
            menu.bottomArrow.setVisibility(View.GONE);
            if (location[0] > AppUtils.getAppScreenWidth() / 2) {
                // On the right half, the popup is centred on the view if its estimated right edge
                // fits on screen. Otherwise it is shifted a fixed 100 px to the left.
                if (location[0] + popupWidth <= AppUtils.getAppScreenWidth()) {
                    x = viewWidth / 2 - popupWidth / 2;
                } else {
                    x = -100;
                }
                // showAsDropDown starts at the view's bottom edge, so -viewHeight/2 raises the
                // popup to the view's middle.
                y = -viewHeight / 2;
            } else {
                // On the left half, centring is clamped at 0. Example: a 40px-wide view and a
                // 112px popup give 20-56=-36, clamped to 0.
                x = viewWidth / 2 - popupWidth / 2 < 0 ? 0 : viewWidth / 2 - popupWidth / 2;
                y = -viewHeight / 2;
            }
        } else { // 底头
            menu.topArrow.setVisibility(View.GONE);
            menu.bottomArrow.setVisibility(View.VISIBLE);
            if (location[0] > AppUtils.getAppScreenWidth() / 2) {
                if (location[0] + popupWidth <= AppUtils.getAppScreenWidth()) {
                    x = viewWidth / 2 - popupWidth / 2;
                } else {
                    x = -100;
                }
                // Also subtracting the popup height and margin lifts the popup fully above the
                // view's middle.
                y = -viewHeight / 2 - AppUtils.getDimensionPx(R.dimen.chat_operate_pop_height)
                        - margin;
            } else {
                x = viewWidth / 2 - popupWidth / 2 < 0 ? 0 : viewWidth / 2 - popupWidth
                        / 2;
                y = -viewHeight / 2 - AppUtils.getDimensionPx(R.dimen.chat_operate_pop_height)
                        - margin;
            }
        }
        menu.showAsDropDown(anchor, x, y);
    }
}
