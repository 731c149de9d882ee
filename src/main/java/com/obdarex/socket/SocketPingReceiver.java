/*
 * Turns a broadcast with the ping receiver action into an in-app local broadcast with a different
 * action. Receivers added through registerPing listen for that second action, so each incoming
 * ping is relayed to them.
 */
package com.obdarex.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.obdarex.socket.util.SocketLog;

public class SocketPingReceiver extends BroadcastReceiver {

    public SocketPingReceiver() {
    }

    /**
     * The second parameter is the receiver to register; only the relayed ping action is filtered,
     * and unregisterPing must get the same instance.
     */
    public static void registerPing(Context context, BroadcastReceiver ctx) {
        //应用内广播接收器
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obdarex.qlove.pingbroadcast");
        broadcastManager.registerReceiver(ctx, intentFilter);
    }

    public static void unregisterPing(Context context, BroadcastReceiver ctx) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.unregisterReceiver(ctx);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SocketLog.log("SocketPingReceiver");
        if (null != intent) {

            String action = intent.getAction();
            SocketLog.log("SocketPingReceiver" + " action : " + action);
            // Any other action is only logged.
            if (TextUtils.equals("com.obdarex.qlove.pingreceiver", action)) {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                Intent msg = new Intent();
                msg.setAction("com.obdarex.qlove.pingbroadcast");
                broadcastManager.sendBroadcast(msg);
            }
        }
    }
}
