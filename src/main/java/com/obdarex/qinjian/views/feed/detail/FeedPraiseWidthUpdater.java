/*
 * Runnable posted by FeedPraiseItemLayout after inflation; it passes the recycler's measured width
 * to the avatar adapter.
 */
package com.obdarex.qinjian.views.feed.detail;

class FeedPraiseWidthUpdater implements Runnable {
	final FeedPraiseItemLayout layout;

	FeedPraiseWidthUpdater(FeedPraiseItemLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.praiseAdapter.setAvatarWidth(layout.praiseRecycler.getWidth());
	}
}
