/*
 * Reacts to a server reply for the clip screen. It always dismisses the loading dialog first,
 * closes the screen with RESULT_OK on matching successful replies, and shows the avatar upload
 * error on failure.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.obdarex.core.process.event.ChunkRequest;
import com.obdarex.core.process.event.MessageRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class ClipResultRunnable implements Runnable {

	final ResponseEntity event;
	final ClipActivity activity;

	ClipResultRunnable(ClipActivity activity, ResponseEntity response) {
		this.activity = activity;
		this.event = response;
	}

	@Override
	public void run() {
		int i = event.getResultCode();
		activity.dismissLoadingDialog();
		// Success closes the screen only for a ChunkRequest of type 2 or a MessageRequest whose
		// message id equals the activity's groupId; any other successful reply leaves it open.
		if ((i == 0)) {
			if (event instanceof ChunkRequest) {
				ChunkRequest request = (ChunkRequest) event;
				// Only the low 16 bits of the type are compared, so 0x10002 also matches 2.
				switch (request.getType() & 0xFFFF) {
				case 2:
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
					break;
				}
			} else if (event instanceof MessageRequest) {
				MessageRequest request = (MessageRequest) event;
				if (request.getMessageId() == activity.groupId) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}
		} else {
			// The error text comes from the string resource, not from the reply's result message.
			String s = activity.getResources().getString(R.string.avatar_upload_error);
			if (!TextUtils.isEmpty(s)) {
				ToastUtils.show(s);
			}
		}
	}
}
