/*
 * Closes the create-user screen on any click, with nothing saved or submitted.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class CreateUserCloseListener implements View.OnClickListener {
    final CreateUserActivity activity;

    CreateUserCloseListener(CreateUserActivity createUserActivity) {
        this.activity = createUserActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
