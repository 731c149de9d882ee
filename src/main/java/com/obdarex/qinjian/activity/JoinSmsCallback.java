/*
 * Login callback for the join screen. Each result first goes to the superclass handler and is then
 * posted to the UI thread. Base results go to JoinResultTask with the response and the success
 * flag. SMS results go to JoinErrorTask with only the flag, so the SMS response itself is not
 * passed on.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class JoinSmsCallback extends LoginCallback {

    final JoinActivity activity;

    JoinSmsCallback(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBaseResult(Boolean isSuccess,
            ServerHttpResponseBaseEntity response) {
        super.onBaseResult(isSuccess, response);
        activity.runOnUiThread(new JoinResultTask(this, response, isSuccess));
    }

    @Override
    public void onSendSmsResult(Boolean isSuccess,
            ServerHttpResponseSendSmsEntity response) {
        super.onSendSmsResult(isSuccess, response);
        activity.runOnUiThread(new JoinErrorTask(this, isSuccess));
    }

}
