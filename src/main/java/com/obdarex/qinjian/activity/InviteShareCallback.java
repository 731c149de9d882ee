/*
 * Passes ShareManager events to the UI thread. Start shows the loading through
 * InviteShareStartTask. Success hides it through InviteShareEndTask. Failure passes eCode to
 * InviteShareFailureTask. The platform and entity arguments are not used.
 */
package com.obdarex.qinjian.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import com.obdarex.qinjian.share.ShareManager;

class InviteShareCallback implements ShareManager.ShareListener {

	final InviteActivity activity;

	InviteShareCallback(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.runOnUiThread(new InviteShareStartTask(this));
	}

	@Override
	public void onSuccess(SHARE_MEDIA platform, SocializeEntity entity, int eCode) {
		activity.runOnUiThread(new InviteShareEndTask(this));
	}

	@Override
	public void onFailure(SHARE_MEDIA platform, SocializeEntity entity, int eCode) {
		activity.runOnUiThread(new InviteShareFailureTask(this, eCode));
	}

}
