/*
 * Opens the picture picker from the create-user screen on any click, passing 1 and 1 to
 * PictureActivity.startPick.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class CreateUserPictureListener implements View.OnClickListener {
    final CreateUserActivity activity;

    CreateUserPictureListener(CreateUserActivity createUserActivity) {
        this.activity = createUserActivity;
    }

    @Override
    public void onClick(View view) {
        PictureActivity.startPick(activity, 1, 1);
    }
}
