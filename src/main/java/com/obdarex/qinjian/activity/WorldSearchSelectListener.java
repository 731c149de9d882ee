package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.feed.WorldSearchHistoryHelper;
import com.obdarex.qinjian.util.AppUtils;

/** The activity wants a listener on search action */
class WorldSearchSelectListener implements WorldSearchActicity.OnSearchListener {

	final WorldSearchActicity activity;

	WorldSearchSelectListener(WorldSearchActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearch(String keywords) {
		// The text is set first, so the history stores exactly what the box holds.
		activity.searchEdit.setText(keywords);
		AppUtils.hideKeyboard(activity);
		// add the history
		WorldSearchHistoryHelper.getInstance()
				.addHistory(activity.searchEdit.getText().toString());
		// Results load after the history is saved.
		activity.showSearchResult();
	}
}
