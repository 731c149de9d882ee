/*
 * Any touch on the attached view makes AlbumAddTagActivity return an empty string result, and
 * returning true consumes the touch so no other handler sees it.
 */
package com.obdarex.qinjian.activity;

import android.view.MotionEvent;
import android.view.View;

class AlbumAddTagTouchListener implements View.OnTouchListener {
    private final AlbumAddTagActivity activity;

    AlbumAddTagTouchListener(AlbumAddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.returnResult("");
        return true;
    }
}
