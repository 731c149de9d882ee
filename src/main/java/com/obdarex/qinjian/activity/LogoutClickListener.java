/*
 * Logs the user out on click: it sends a logout request to the server, clears the local session,
 * then closes every activity the application tracks and finally this settings screen.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

class LogoutClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    LogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The request's result is not checked, so the local logout below goes ahead whatever the
        // server answers.
        HttpRequestHelper.sendRequest(null, new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_LOGINOUT.ordinal()),
                null);
        //退出
        SessionManager.getInstance().logout();
        QinJianApplication.getInstance2().finishAllActivities();
        activity.finish();
    }
}
