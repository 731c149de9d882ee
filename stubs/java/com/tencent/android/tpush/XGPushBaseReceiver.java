package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the Xinge (Tencent) push SDK's receiver base: turns a broadcast intent into
 * its callbacks. ACTION_PUSH_MESSAGE (extras title, content, custom_content) is a text message;
 * ACTION_FEEDBACK carries feedback_type and the result's extras.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_UNREGISTER = 2;
    public static final int FEEDBACK_SET_TAG = 3;
    public static final int FEEDBACK_DELETE_TAG = 4;
    public static final int FEEDBACK_CLICKED = 5;
    public static final int FEEDBACK_SHOWED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            XGPushTextMessage message = new XGPushTextMessage();
            message.title = intent.getStringExtra("title");
            message.content = intent.getStringExtra("content");
            message.customContent = intent.getStringExtra("custom_content");
            onTextMessage(context, message);
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int errorCode = intent.getIntExtra("error_code", 0);
            String tagName = intent.getStringExtra("tag_name");
            switch (intent.getIntExtra("feedback_type", 0)) {
                case FEEDBACK_REGISTER:
                    XGPushRegisterResult registerResult = new XGPushRegisterResult();
                    registerResult.token = intent.getStringExtra("token");
                    onRegisterResult(context, errorCode, registerResult);
                    break;
                case FEEDBACK_UNREGISTER:
                    onUnregisterResult(context, errorCode);
                    break;
                case FEEDBACK_SET_TAG:
                    onSetTagResult(context, errorCode, tagName);
                    break;
                case FEEDBACK_DELETE_TAG:
                    onDeleteTagResult(context, errorCode, tagName);
                    break;
                case FEEDBACK_CLICKED:
                    XGPushClickedResult clicked = new XGPushClickedResult();
                    clicked.actionType = intent.getLongExtra("action_type", 0);
                    clicked.customContent = intent.getStringExtra("custom_content");
                    onNotifactionClickedResult(context, clicked);
                    break;
                case FEEDBACK_SHOWED:
                    // This stub reads none of the intent's extras into the showed result, while
                    // the Xinge SDK hands this callback the shown notification's message id, title
                    // and content.
                    onNotifactionShowedResult(context, new XGPushShowedResult());
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notification);
}
