package com.obdarex.qinjian.activity;

import android.view.View;

import java.util.List;

class WorldNotifyUpdateRunnable implements Runnable {

	final List items;
	final WorldNotifyListActivity activity;

	WorldNotifyUpdateRunnable(WorldNotifyListActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void run() {
		// The list is cleared and refilled in place; items must not be null, or addAll throws.
		activity.notifyList.clear();
		activity.notifyList.addAll(items);
		// An empty result shows emptyView and hides the list.
		if (activity.notifyList != null && activity.notifyList.size() > 0) {
			activity.emptyView.setVisibility(View.GONE);
			activity.recyclerView.setVisibility(View.VISIBLE);
			activity.adapter.setNotifies(activity.notifyList);
		} else {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.recyclerView.setVisibility(View.GONE);
		}
		// Loading is hidden last in both branches.
		activity.hideLoading();
	}
}
