/*
 * Closes the card's popup menu on any touch while the menu is showing.
 */
package com.obdarex.qinjian.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the menu's items closes the card's menu. */
class PopupTouchListener implements View.OnTouchListener {
    private final NoFamilyContactActivity activity;

    PopupTouchListener(NoFamilyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }
}
