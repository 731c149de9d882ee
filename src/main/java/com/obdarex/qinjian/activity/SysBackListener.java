/*
 * Click handler for the system-status back control; a click finishes that activity and so closes
 * the status screen.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from the system status. */
class SysBackListener implements View.OnClickListener {
    private final QLoveSysActivity activity;

    SysBackListener(QLoveSysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
