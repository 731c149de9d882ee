/*
 * Runnable that shows a fixed, hard-coded toast text through ToastUtils and has no other effect.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.util.ToastUtils;

class DeleteFailedToast implements Runnable {
	final GroupAlbumPhotoListActicity activity;

	DeleteFailedToast(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtils.show("删除失败");
	}
}
