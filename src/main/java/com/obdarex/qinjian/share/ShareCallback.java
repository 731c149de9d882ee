/*
 * Forwards ShareManager's social SDK post events to its listener, reading the field at each event,
 * and drops them when no listener is set.
 */
package com.obdarex.qinjian.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareCallback implements SocializeListeners.SnsPostListener {
	final ShareManager shareManager;

	ShareCallback(ShareManager shareManager) {
		this.shareManager = shareManager;
	}

	@Override
	public void onStart() {
		if (shareManager.listener != null) {
			shareManager.listener.onStart();
		}
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int errorCode, SocializeEntity socializeEntity) {
		// Only status 200 counts as success. Any other code goes to onFailure unchanged, along
		// with the same platform and entity.
		if (errorCode == 200) {
			if (shareManager.listener != null) {
				shareManager.listener.onSuccess(platform, socializeEntity, errorCode);
			}
		} else {
			if (shareManager.listener != null) {
				shareManager.listener.onFailure(platform, socializeEntity, errorCode);
			}
		}
	}
}
