/*
 * Click handler for the sound screen's back control; a click finishes the activity it was built
 * with, which closes that screen.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/** Back from the sound settings. */
class SoundBackListener implements View.OnClickListener {
    private final QLoveToolsSoundActivity activity;

    SoundBackListener(QLoveToolsSoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
