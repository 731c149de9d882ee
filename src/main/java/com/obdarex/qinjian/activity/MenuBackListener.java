/*
 * The tools menu's back button: a click finishes the activity.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from the tools menu. */
class MenuBackListener implements View.OnClickListener {
    private final QLoveToolsMenuActivity activity;

    MenuBackListener(QLoveToolsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
