package com.obdarex.qinjian.activity;

import com.obdarex.core.login.ServerHttpResponseLoginUserDrawingEntity;

/*package*/ class CreateUserLoginCallback extends com.obdarex.core.login.LoginCallback {
    /**
     * Forwards the user-drawing login result to the UI thread.
     */
    final QinJianBaseActivity activity;

    /*package*/ CreateUserLoginCallback(QinJianBaseActivity createUserActivity) {
        this.activity = createUserActivity;
    }

    @Override
    public void onUserDrawingResult(Boolean bool, Boolean bool2, ServerHttpResponseLoginUserDrawingEntity serverHttpResponseLoginUserDrawingEntity) {
        // The base handling runs first, then the UI step is queued.
        super.onUserDrawingResult(bool, bool2, serverHttpResponseLoginUserDrawingEntity);
        // UI work is posted through runOnUiThread because the callback thread is not guaranteed.
        activity.runOnUiThread(new com.obdarex.qinjian.activity.CreateUserLoginResultRunnable(this, bool));
    }
}
