/*
 * Broadcast receiver that asks MsgProcessCenter to pull the newest messages when an intent with
 * the msgpush action arrives; null intents and other actions are ignored.
 */
package com.obdarex.core.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MsgPushReceiver extends BroadcastReceiver
{
    final MsgProcessCenter owner;
    MsgPushReceiver(MsgProcessCenter owner)
    {
        this.owner = owner;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null && "com.obdarex.qinjian.msgpush".equals(intent.getAction()))
        {
            owner.pullNewestMessages();
        }
    }
}
