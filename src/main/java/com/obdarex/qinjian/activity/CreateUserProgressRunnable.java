/*
 * Can run on any thread, because it only posts CreateUserProgressHideRunnable to the UI thread,
 * which hides the create-user error layout if one is present.
 */
package com.obdarex.qinjian.activity;

/*package*/ class CreateUserProgressRunnable implements Runnable {
    final CreateUserActivity activity;

    /*package*/ CreateUserProgressRunnable(CreateUserActivity createUserActivity) {
        this.activity = createUserActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new com.obdarex.qinjian.activity.CreateUserProgressHideRunnable(this));
    }
}
