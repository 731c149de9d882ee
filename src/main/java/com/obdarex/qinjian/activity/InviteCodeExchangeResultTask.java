/*
 * Handles an invite code exchange reply on the UI thread. Any InviteCodeExchangeRequest hides the
 * loading, but the reply is acted on only when its code matches activity.code. Success opens
 * InviteCodeInfoActivity with the exchange info and finishes this screen. Failure shows an
 * ErrorTipPopup below the title layout.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;
import com.obdarex.core.process.event.InviteCodeExchangeRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.ErrorTipPopup;

class InviteCodeExchangeResultTask implements Runnable {

	final InviteCodeInputActivity activity;

	final ResponseEntity response;

	InviteCodeExchangeResultTask(InviteCodeInputActivity activity,
			ResponseEntity response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		if (response instanceof InviteCodeExchangeRequest) {
			// Loading is hidden before the code comparison, so a reply for an older code also
			// dismisses it.
			activity.hideLoading();
			InviteCodeExchangeRequest request = (InviteCodeExchangeRequest) response;
			// TextUtils.equals treats two nulls as equal; a reply for any other code does nothing
			// more.
			if (TextUtils.equals(request.getInviteCode(), activity.code)) {
				if (response.getResultCode() == 0) {
					JyInviteCodeExchangeInfo exchangeInfo = request
							.getExchangeInfo();
					InviteCodeInfoActivity.start(activity, exchangeInfo);
					activity.finish();
				} else {
					// The server's message is preferred; the localized invitecode_info_failed text
					// is used only when that message is null or empty.
					String message = null;
					if (!TextUtils.isEmpty(response.getResultMsg())) {
						message = response.getResultMsg();
					} else {
						message = AppUtils.getLocalizedString(R.string.invitecode_info_failed);
					}
					// The popup replaces whatever loadingDialog5 held before.
					activity.loadingDialog5 = new ErrorTipPopup(activity, message);
					activity.loadingDialog5.showBelow(activity.titleLayout);
				}
			}
		}
	}

}
