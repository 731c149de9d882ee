/*
 * Finishes a create-user login on the UI thread and always hides loading first. On success it
 * resets the session's current page to 0, starts the main screen and closes this one; on failure
 * it shows the network-error toast.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

/*package*/ class CreateUserLoginResultRunnable implements Runnable {
    final Boolean success;
    final CreateUserLoginCallback callback;

    /*package*/ CreateUserLoginResultRunnable(CreateUserLoginCallback createUserLoginCallback, Boolean bool) {
        this.callback = createUserLoginCallback;
        this.success = bool;
    }

    @Override
    public void run() {
        callback.activity.hideLoading();
        if (success) {
            SessionManager.getInstance().setCurPage(0);
            QinJianMainActivity.start(callback.activity);
            callback.activity.finish();
        } else {
            ToastUtils.show(AppUtils.getLocalizedString(R.string.error_neterror));
        }
    }
}
