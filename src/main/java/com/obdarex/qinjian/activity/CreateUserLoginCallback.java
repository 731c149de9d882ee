/*
 * Hooks the login flow for the create-user screen. After the base callback handles the
 * user-drawing result, the success flag is passed to CreateUserLoginResultRunnable on the UI
 * thread.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.login.ServerHttpResponseLoginUserDrawingEntity;

/*package*/ class CreateUserLoginCallback extends com.obdarex.core.login.LoginCallback {
    final QinJianBaseActivity activity;

    /*package*/ CreateUserLoginCallback(QinJianBaseActivity createUserActivity) {
        this.activity = createUserActivity;
    }

    @Override
    public void onUserDrawingResult(Boolean isSuccess, Boolean isNew, ServerHttpResponseLoginUserDrawingEntity response) {
        // The base handling runs first, before the screen reacts.
        super.onUserDrawingResult(isSuccess, isNew, response);
        activity.runOnUiThread(new com.obdarex.qinjian.activity.CreateUserLoginResultRunnable(this, isSuccess));
    }
}
