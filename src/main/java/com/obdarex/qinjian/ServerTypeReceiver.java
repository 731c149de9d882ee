/*
 * Handles a broadcast that carries a server type. It stores the type as the "serverType" property
 * and drops the cached HTTP config and its access time. It then asks the user by toast to kill the
 * process and log in again.
 */
package com.obdarex.qinjian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdarex.core.config.PrefsStore;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.sdk.util.PropertyStore;

/**
 * 用于在用户配置环境后httpConfigStore 被清理
 */

public class ServerTypeReceiver extends BroadcastReceiver {
    public static String  serverTypeAction = "com.obdarex.qinjian.serverType";
    public static String typeExtraKey = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(serverTypeAction)){
            // A missing extra falls back to type 0, and that value is still stored.
            int type  = intent.getIntExtra(typeExtraKey, 0);
            PropertyStore preferenceStore = PropertyStore.getInstance(context, 88888L);
            preferenceStore.setValue("serverType", String.valueOf(type));
            PrefsStore.getInstance().remove("key_httpconfig_accesstime");
            PrefsStore.getInstance().remove("key_httpconfig");
            ToastUtils.show("请杀掉该进程重新登陆，谢谢");
        }
    }
}
