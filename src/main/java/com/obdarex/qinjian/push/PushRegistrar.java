/*
 * Keeps the device registered with the push SDK while a user is logged in, and logs what the app
 * server says about the token. register marks itself registered, asks the SDK to register with a
 * RegisterCallback, starts the push service and arms a 30-second retry. RegisterCallback sends the
 * token to the server and cancels the retry on success, or rearms it on failure. When the retry
 * message fires on the main looper, it clears the flag and calls register again. unregister
 * cancels any pending retry and asks the SDK to unregister.
 */
package com.obdarex.qinjian.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class PushRegistrar implements ResponseCallback {
    static final String TAG = PushRegistrar.class.getSimpleName();
    private static PushRegistrar instance = null;

    /**
     * Set when a registration is sent, not when it succeeds, so repeated register calls while one
     * is pending do nothing.
     */
    boolean registered;

    /**
     * Message 1 on this handler is the retry; RegisterCallback also removes and reschedules it.
     */
    RegisterHandler handler = new RegisterHandler(Looper.getMainLooper());

    private PushRegistrar() {
    }

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static PushRegistrar getInstance() {
        if (instance == null)
            instance = new PushRegistrar();

        return instance;
    }

    public void register() {
        // Any pending retry is dropped on every call, so while the user is logged out the retry
        // loop ends here.
        handler.removeMessages(1);
        if (!SessionManager.getInstance().isLoggedIn())
            return;

        if (registered == false) {
            Logger.i(TAG, "register xinge");

            registered = true;

            XGPushConfig.enableDebug(QinJianApplication.getInstance2(), false);

            // 注册push服务，注册成功会向server发送token
            XGPushManager.registerPush(QinJianApplication.getInstance2(), new RegisterCallback(this));

            Intent service = new Intent(QinJianApplication.getInstance2(), XGPushService.class);
            QinJianApplication.getInstance2().startService(service);

            // 设置每30s尝试重连一次，直到成功
            handler.sendEmptyMessageDelayed(1, 30 * 1000);
        }
    }

    /**
     * Drops any pending retry first, then unregisters only if a registration was sent.
     * UnregisterCallback only logs the result.
     */
    public void unregister() {
        handler.removeMessages(1);
        if (registered) {
            Logger.i(TAG, "unregister xinge");
            registered = false;

            XGPushManager.unregisterPush(QinJianApplication.getInstance2(), new UnregisterCallback(this));
        }
    }

    @Override
    public void onError(ServerHttpRequestBaseEntity requestContext, int errorCode, String errorMsg) {
        // Failures are only logged, and only for the push request; null contexts and other request
        // codes are ignored.
        if (requestContext == null)
            return;

        if (requestContext.getHttpRequestCode() == HttpRequestCode.HTTPREQUESTCODE_PUSH.ordinal()) {
            Logger.w(TAG, "register server push failed : " + errorMsg);
        }
    }

    @Override
    public void onSuccess(ServerHttpResponseBaseEntity responseContext) {
        if (responseContext == null)
            return;

        // Success is likewise only logged. It touches neither the registered flag nor the retry.
        if (responseContext.getHttpRequestCode() == HttpRequestCode.HTTPREQUESTCODE_PUSH.ordinal()) {
            Logger.w(TAG, "register server push successed");
        }
    }

    class RegisterHandler extends Handler {

        public RegisterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Logger.i(TAG, "handler register push");
                // Clearing the flag first is what lets register get past its guard and try again.
                registered = false;
                register();
            }
        }
    }
}
