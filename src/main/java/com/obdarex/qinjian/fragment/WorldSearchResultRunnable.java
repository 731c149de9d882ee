/*
 * Applies a search response, handling only a FeedPublishRequest. Loading is dismissed first, so it
 * also closes on failure. A non-zero result code shows the message as a toast. Success stores the
 * summaries and switches between the empty view and the result list before the adapter is
 * notified.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.event.FeedPublishRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.util.ToastUtils;

class WorldSearchResultRunnable implements Runnable {

	final WorldSearchFragment fragment;

	final ResponseEntity result;

	WorldSearchResultRunnable(WorldSearchFragment worldSearchFragment, ResponseEntity response) {
		this.fragment = worldSearchFragment;
		this.result = response;
	}

	@Override
	public void run() {
		if (this.result instanceof FeedPublishRequest) {
			fragment.dismissLoading();
			if (this.result.getResultCode() != 0) {
				ToastUtils.show(this.result.getResultMsg());
				return;
			}
			FeedPublishRequest feedPublishRequest = (FeedPublishRequest) this.result;
			fragment.results = feedPublishRequest.getSummaries();
			if (fragment.results == null || fragment.results.size() <= 0) {
				// A null or empty result shows only the empty view.
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.resultList.setVisibility(View.GONE);
			} else {
				fragment.emptyView.setVisibility(View.GONE);
				fragment.resultList.setVisibility(View.VISIBLE);
			}
			// An error code returns before this point, so on failure the previous results and view
			// visibility are kept.
			fragment.resultAdapter.notifyDataSetChanged();
		}
	}
}
