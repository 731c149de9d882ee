/*
 * Scrolls the create-user scroll view all the way to its bottom through fullScroll with
 * FOCUS_DOWN.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class CreateUserScrollRunnable implements Runnable {
    final CreateUserActivity activity;

    /*package*/ CreateUserScrollRunnable(CreateUserActivity createUserActivity) {
        this.activity = createUserActivity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
