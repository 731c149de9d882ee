/*
 * Click handler for the back control of the second sound screen; a click finishes that activity,
 * closing it.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from the sound settings. */
class TitleBackListener implements View.OnClickListener {
    private final QLoveToolsSoundActivityTwo activity;

    TitleBackListener(QLoveToolsSoundActivityTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
