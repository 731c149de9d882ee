package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Plain stand-in for the Xinge (Tencent) push SDK: registration answers with a device token kept
 * per install (there is no push server here); pushes arrive as broadcasts to XGPushBaseReceiver.
 */
public class XGPushManager {

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        String token = XGPushConfig.getToken(app);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            app.getSharedPreferences("xg_push", Context.MODE_PRIVATE).edit().putString("token", token).apply();
        }
        final String answer = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(answer, 0);
                app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                        .putExtra("feedback_type", XGPushBaseReceiver.FEEDBACK_REGISTER).putExtra("token", answer));
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        app.getSharedPreferences("xg_push", Context.MODE_PRIVATE).edit().remove("token").apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null, 0);
                app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                        .putExtra("feedback_type", XGPushBaseReceiver.FEEDBACK_UNREGISTER));
            }
        });
    }

    /**
     * The click that opened this activity: present when its intent carries the notification's
     * custom content (extra "custom_content"), else null.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra("custom_content")) {
            return null;
        }
        XGPushClickedResult result = new XGPushClickedResult();
        result.actionType = intent.getLongExtra("action_type", 0);
        result.customContent = intent.getStringExtra("custom_content");
        return result;
    }
}
