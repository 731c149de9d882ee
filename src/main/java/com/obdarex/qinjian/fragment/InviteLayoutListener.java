package com.obdarex.qinjian.fragment;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * The keyboard coming and going: while it covers the number form, the form scrolls up by the part
 * it covers, and back when it goes.
 */
class InviteLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final AddQinjianNumberFragment fragment;
    private boolean keyboardShown;

    InviteLayoutListener(AddQinjianNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        fragment.parentLayout.getWindowVisibleDisplayFrame(visible);
        int screenHeight = fragment.parentLayout.getResources().getDisplayMetrics().heightPixels;
        boolean shown = screenHeight - visible.bottom > screenHeight / 3;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            int[] at = new int[2];
            fragment.parentLayout.getLocationInWindow(at);
            int covered = at[1] + fragment.parentLayout.getHeight() - visible.bottom;
            fragment.parentLayout.scrollTo(0, shown ? Math.max(0, covered) : 0);
        }
    }
}
