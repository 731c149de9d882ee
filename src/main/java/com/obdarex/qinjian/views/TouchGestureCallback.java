/*
 * Callbacks a TouchGestureDetector makes for touch down and up, drags, long presses and short
 * presses on a view.
 */
package com.obdarex.qinjian.views;

import android.view.View;

public interface TouchGestureCallback {
    void onDrag(View view, int dx, int dy);

    void onLongPress(View view);

    void onShortPress(View view);

    void onTouchDown(View view, int x, int y, int rawX, int rawY);

    void onTouchUp(View view);
}
