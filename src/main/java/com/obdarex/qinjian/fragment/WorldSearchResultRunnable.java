package com.obdarex.qinjian.fragment;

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
		// Other response types are ignored, and for them the loading indicator stays up.
		if (this.result instanceof FeedPublishRequest) {
			fragment.dismissLoading();
			// A non-zero result code shows the server message and keeps the previous results.
			if (this.result.getResultCode() != 0) {
				ToastUtils.show(this.result.getResultMsg());
				return;
			}
			FeedPublishRequest feedPublishRequest = (FeedPublishRequest) this.result;
			fragment.results = feedPublishRequest.getSummaries();
			if (fragment.results == null || fragment.results.size() <= 0) {
				// 0 is View.VISIBLE and 8 is View.GONE, so a null or empty result shows only the
				// empty view.
				fragment.emptyView.setVisibility(0);
				fragment.resultList.setVisibility(8);
			} else {
				fragment.emptyView.setVisibility(8);
				fragment.resultList.setVisibility(0);
			}
			fragment.resultAdapter.notifyDataSetChanged();
		}
	}
}
