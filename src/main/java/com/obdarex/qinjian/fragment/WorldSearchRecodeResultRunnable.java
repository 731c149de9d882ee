/*
 * Handles a hot-word response, processing only a StringListRequest. A non-zero result code shows
 * the result message as a toast; on success, a non-empty string list is added to the hot words
 * layout.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.StringListRequest;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.List;

class WorldSearchRecodeResultRunnable implements Runnable {
	final WorldSearchRecodeFragment fragment;
	final ResponseEntity result;

	WorldSearchRecodeResultRunnable(WorldSearchRecodeFragment worldSearchRecodeFragment, ResponseEntity response) {
		this.fragment = worldSearchRecodeFragment;
		this.result = response;
	}

	@Override
	public void run() {
		if (this.result instanceof StringListRequest) {
			if (this.result.getResultCode() != 0) {
				ToastUtils.show(this.result.getResultMsg());
				return;
			}
			List<String> tmpResults = ((StringListRequest) this.result).getStrings();
			// A null or empty list leaves the layout untouched, so the words already shown stay.
			if (tmpResults != null && tmpResults.size() > 0) {
				fragment.hotWordsLayout.addWords(tmpResults);
			}
		}
	}
}
