package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class CreateUserProgressHideRunnable implements Runnable {
    /**
     * Hides the error layout on the UI thread.
     */
    final CreateUserProgressRunnable runnable;

    /*package*/ CreateUserProgressHideRunnable(CreateUserProgressRunnable createUserProgressRunnable) {
        this.runnable = createUserProgressRunnable;
    }

    @Override
    public void run() {
        // The error layout may be null, so it is checked first.
        if (runnable.activity.errorLayout != null) {
            runnable.activity.errorLayout.setVisibility(View.GONE);
        }
    }
}
