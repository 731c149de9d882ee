/*
 * Receives the push SDK's registration result. On success it sends the device token and device
 * details to the app server as the push request, with PushRegistrar as the response callback, then
 * cancels the pending retry. On failure it clears the registered flag and reschedules the retry 30
 * seconds later.
 */
package com.obdarex.qinjian.push;

import android.content.pm.PackageManager;
import android.os.Build;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.service.cache.CacheManager;

import java.util.HashMap;

class RegisterCallback implements XGIOperateCallback {
    final PushRegistrar registrar;

    RegisterCallback(PushRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Logger.i(PushRegistrar.TAG, "+++ register push sucess. token:" + data);

        CacheManager.getRegisterInfo(QinJianApplication.getInstance2());

        ServerHttpRequestBaseEntity requestContext = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_PUSH.ordinal());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The token arrives as data and is sent in its string form.
        params.put("deviceToken", data.toString());
        params.put("deviceBrand", Build.MANUFACTURER);
        params.put("deviceType", "1");
        params.put("serviceType", "3");
        try {
            // If the package lookup fails, the stack trace is printed and the request goes out
            // without versionCode.
            params.put("versionCode", CoreApplication.getInstance().getPackageManager().getPackageInfo(CoreApplication.getInstance().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestContext.setRequestParams(params);
        // No context is passed. The server's reply reaches PushRegistrar's onSuccess or onError,
        // which only log it.
        HttpRequestHelper.sendRequest(null, requestContext, registrar);

        // Ends the 30-second retry loop that register armed.
        registrar.handler.removeMessages(1);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Logger.i(PushRegistrar.TAG, "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);

        // 失败之后30s再次连接，直到成功
        registrar.registered = false;
        // Removing before sending leaves exactly one pending retry.
        registrar.handler.removeMessages(1);
        registrar.handler.sendEmptyMessageDelayed(1, 30 * 1000);
    }
}
