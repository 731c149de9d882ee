/*
 * Receives Xiaomi push SDK callbacks and passes on only a successful registration. One static
 * PushCallback, installed through setPushCallback, is shared by every receiver instance, and all
 * the message callbacks are left empty.
 */
package com.obdarex.push.xiaomi;

import android.content.Context;

import com.obdarex.push.PushCallback;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XiaoMiPushReceiver extends PushMessageReceiver {
	
	private String TAG = getClass().getSimpleName();
	
	/**
	 * This is static so that a callback set once from package code is seen by each receiver
	 * instance the SDK creates. While it is null, registration results are dropped.
	 */
	private static PushCallback mCallback;
	
	protected static void setPushCallback(PushCallback callback) {
		mCallback = callback;
	}

	@Override
	public void onReceivePassThroughMessage(Context context,
			MiPushMessage message) {
		
	}


	@Override
	public void onNotificationMessageClicked(Context context,
			MiPushMessage message) {

	}

	@Override
	public void onNotificationMessageArrived(Context context,
			MiPushMessage message) {

	}


	@Override
	public void onReceiveRegisterResult(Context context,
			MiPushCommandMessage message) {
	}

	@Override
	public void onCommandResult(Context context,
			MiPushCommandMessage message) {
		String command = message.getCommand();
		// Only the "register" command with result code 0 reaches the callback. The callback then
		// receives the registration ID read back from MiPushClient.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				if (mCallback != null) {
					mCallback.onRegistered(MiPushClient.getRegId(context));
				}
			}
		}
	}

}
