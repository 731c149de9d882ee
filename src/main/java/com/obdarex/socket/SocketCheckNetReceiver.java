/*
 * Turns a broadcast with the check-net receiver action into an in-app local broadcast with a
 * different action. Receivers added through registerCheckNet listen for that second action, so
 * they get the relayed message.
 */
package com.obdarex.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.obdarex.socket.util.SocketLog;

public class SocketCheckNetReceiver extends BroadcastReceiver {

    public SocketCheckNetReceiver() {
    }

    /**
     * Only the relayed action is filtered, so a receiver of this class registered here would not
     * relay again; unregisterCheckNet needs the same receiver instance.
     */
    public static void registerCheckNet(Context ctx, BroadcastReceiver receiver) {
        //应用内广播接收器
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ctx);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obdarex.qlove.checknetbroadcast");
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    public static void unregisterCheckNet(Context ctx, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SocketLog.log("SocketCheckNetReceiver");
        if (null != intent) {

            String action = intent.getAction();
            SocketLog.log("SocketCheckNetReceiver" + " action : " + action);
            // Any other action is only logged.
            if (TextUtils.equals("com.obdarex.qlove.checknetreceiver", action)) {
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                Intent msg = new Intent();
                msg.setAction("com.obdarex.qlove.checknetbroadcast");
                broadcastManager.sendBroadcast(msg);
            }
        }
    }
}
