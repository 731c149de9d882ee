/*
 * Lets the keyboard's enter key stand in for the save button by handing that button's view to the
 * activity's click handler.
 */
package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.view.View;

/** The keyboard's enter key saves the remark, as the save button does. */
class QLoveRemarkKeyListener implements View.OnKeyListener {
    private final QLoveRemarkNameSettingActivity activity;

    QLoveRemarkKeyListener(QLoveRemarkNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key's release counts, so one press saves once instead of on both down and up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            View save = activity.findViewById(com.obdarex.qinjian.R.id.next_button);
            activity.onClick(save);
            return true;
        }
        return false;
    }
}
