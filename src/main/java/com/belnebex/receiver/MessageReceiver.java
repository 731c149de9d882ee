/*
 * Handles callbacks from the Tencent XG push SDK for a logged-in session. onTextMessage reads a
 * JSON payload into group id, sender uid, creation time, content and a numeric type. The type then
 * picks which offline notification NotificationHelper shows and what target goes into a local
 * broadcast. The click, unregister, tag and register callbacks only build a status string and log
 * it. The showed-notification callback does nothing.
 */
package com.belnebex.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.notification.NotificationHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.sdk.util.NetworkUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 */
public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * 消息到达
     * @param context
     * @param message
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Push text is dropped silently unless a session is logged in and a network is
        // available.
        if (SessionManager.getInstance().isLoggedIn() && NetworkUtil.isNetworkAvailable(context)) { //仅在已登录状态下处理
            // Built from the whole message object; it is only used by the log call after the
            // switch.
            String text = "收到消息:" + message.toString();

            // A null or empty payload skips parsing, so every field keeps its default and the
            // switch hits the default branch.
            String json = message.getContent(); //从信鸽获取json字符串

            Logger.d("PushManager", "push json : " + json);

            // Each field stays at its default unless its key is present and non-null. A payload
            // without "type" therefore leaves type at 0, and nothing is shown or broadcast.
            long groupid = 0;
            long fromUserId = 0;
            long createTime = 0;
            String content = null;
            int type = 0;
            JSONObject jsonObj; //转为json数据
            // Keys are read in a fixed order: groupId, uid, createTime, content, type. If one
            // value can't be converted, for example a non-numeric "uid", getLong throws and the
            // later keys are never read. Type then stays 0, so nothing is shown even though
            // earlier fields were filled.
            try {
                if (json != null && json.length() != 0) {
                    jsonObj = new JSONObject(json);
                    String key = "groupId";
                    if (!jsonObj.isNull(key)) {
                        groupid = jsonObj.getLong(key);
                        Logger.d("TPushReceiver", "get groupId value:" + groupid);
                    }

                    key = "uid";
                    if (!jsonObj.isNull(key)) {
                        fromUserId = jsonObj.getLong(key);
                        Logger.d("TPushReceiver", "get uid value:" + fromUserId);
                    }

                    key = "createTime";
                    if (!jsonObj.isNull(key)) {
                        createTime = jsonObj.getLong(key);
                        Logger.d("TPushReceiver", "get createTime value:" + createTime);
                    }

                    key = "content";
                    if (!jsonObj.isNull(key)) {
                        content = jsonObj.getString(key);
                        Logger.d("TPushReceiver", "get content value:" + content);
                    }

                    key = "type";
                    if (!jsonObj.isNull(key)) {
                        type = jsonObj.getInt(key);
                        Logger.d("TPushReceiver", "get type value:" + type);
                    }

                }
            } catch (JSONException e) {
                // The parse error is only printed; execution continues into the switch with
                // whatever fields were read before the failure.
                e.printStackTrace();
            }


            // Each handled type shows a notification and sends a LocalBroadcastManager broadcast
            // on "com.obdarex.qinjian.msgpush", which only receivers in this process see.
            switch (type) { //对不同类型的消息做进一步处理
                // Type 1 needs a non-zero groupId. The broadcast carries message-to-type 1 with
                // the group id as its target.
                case 1:
                    if (groupid != 0) {
                        //展示通知栏
                        NotificationHelper.getInstance().showOfflineChatNotification(1, groupid, groupid, content);

                        //发送本地广播
                        Intent msgPushIntent = new Intent("com.obdarex.qinjian.msgpush");
                        msgPushIntent.putExtra("key_msgtotype", 1);
                        msgPushIntent.putExtra("key_msgtoid", groupid);
                        LocalBroadcastManager.getInstance(QinJianApplication.getInstance2()).sendBroadcast(msgPushIntent);
                    }
                    break;

                // Type 8 is also gated on a non-zero groupId, but its broadcast uses
                // message-to-type 2 and targets the sender uid.
                case 8:

                    if (groupid != 0) {
                        //展示通知栏
                        NotificationHelper.getInstance().showOfflineContactNotification(2, groupid, fromUserId, content);

                        //发送本地广播
                        Intent msgPushIntent = new Intent("com.obdarex.qinjian.msgpush");
                        msgPushIntent.putExtra("key_msgtotype", 2);
                        msgPushIntent.putExtra("key_msgtoid", fromUserId);  //这里是uid不是groupid
                        LocalBroadcastManager.getInstance(QinJianApplication.getInstance2()).sendBroadcast(msgPushIntent);
                    }
                    break;

                // Type 3 has no groupId check, so it runs even when groupId is 0. It passes 3 to
                // the notification helper, yet broadcasts the same way as type 8: type 2,
                // targeting the uid.
                case 3:

                    //展示通知栏
                    NotificationHelper.getInstance().showOfflineContactNotification(3, groupid, fromUserId, content);

                    //发送本地广播
                    Intent msgPushIntent = new Intent("com.obdarex.qinjian.msgpush");
                    msgPushIntent.putExtra("key_msgtotype", 2);
                    msgPushIntent.putExtra("key_msgtoid", fromUserId);
                    LocalBroadcastManager.getInstance(QinJianApplication.getInstance2()).sendBroadcast(msgPushIntent);

                    break;

                // Any other type, including the 0 left by a missing or unparsed "type", produces
                // no notification and no broadcast.
                default:
                    break;
            }

            // Logged for every type once the login and network check has passed.
            Logger.d("TPushReceiver", "onTextMessage:" + text);
        }
    }

    /**
     * 通知透传点击事件
     * @param context
     * @param message
     */
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        // With a null context or message, the callback returns before anything is logged.
        if (context == null || message == null) {
            return;
        }
        String text = null;
        // Only action types 0 and 2 set the text; any other action type leaves it null, and it is
        // logged as "null".
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        // The custom content is parsed only to log its "key" entry; a malformed string is printed
        // and then ignored.
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Logger.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.d("TPushReceiver", "onNotifactionClickedResult:" + text);

    }

    /**
     * 通知处理回调
     * @param context
     * @param notification
     */
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notification) {
    }

    /**
     * 反注册回调
     * @param context
     * @param errorCode
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 means success; any other code is appended to the failure text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Logger.d("TPushReceiver", "onUnregisterResult:" + text);
    }

    /**
     * 设置tag回调
     * @param context
     * @param errorCode
     * @param tagName
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // String concatenation turns a null tagName into the text "null" rather than throwing.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Logger.d("TPushReceiver", "onSetTagResult:" + text);
    }

    /**
     * 删除tag回调
     * @param context
     * @param errorCode
     * @param tagName
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // Same success and failure rule as onSetTagResult, with the same handling of a null
            // tagName.
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Logger.d("TPushReceiver", "onDeleteTagResult:" + text);

    }

    /**
     * 注册回调
     * @param context
     * @param errorCode
     * @param message
     */
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // The register result object is appended through its toString, both on success and on
            // failure.
            text = message + "注册成功";
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Logger.d("TPushReceiver", "onRegisterResult:" + text);
    }
}
