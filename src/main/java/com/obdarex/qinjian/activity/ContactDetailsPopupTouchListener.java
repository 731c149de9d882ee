/*
 * Dismisses the contact card's popup menu on any touch this listener receives while the popup is
 * showing.
 */
package com.obdarex.qinjian.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch beside the card menu's items closes it. */
class ContactDetailsPopupTouchListener implements View.OnTouchListener {
    private final ContactDetailsActivity activity;

    ContactDetailsPopupTouchListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The null check covers touches that arrive before the popup exists.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}
