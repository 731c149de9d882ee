package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.TripleLongResponse;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/** Share request finished */
class ShareFinishRunnable implements Runnable {

	final ResponseEntity result;
	final ShareActivity activity;

	ShareFinishRunnable(ShareActivity activity, ResponseEntity result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		// Responses of any other type are ignored, and the activity stays open.
		if(!(result instanceof TripleLongResponse)) {
			return;
		}

		// Result code 0 shows the success text; any other code shows the server's message instead.
		if(result.getResultCode() == 0) {
			ToastUtils.show(R.string.share_sucess_tips);
		} else {
			ToastUtils.show(result.getResultMsg());
		}
		// Finishes in both cases, so a failed share also leaves the screen.
		activity.finish();
	}
}
