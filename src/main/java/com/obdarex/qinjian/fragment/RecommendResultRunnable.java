package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.RecommendItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an answer on the recommend page: the rows on success; on failure the rows shown stay,
 * and with none the error shows in their place.
 */
class RecommendResultRunnable implements Runnable {
    final WorldRecommendFragment fragment;
    final boolean result;
    final List<RecommendItem> list;

    RecommendResultRunnable(WorldRecommendFragment fragment, boolean result, List<RecommendItem> list) {
        this.fragment = fragment;
        this.result = result;
        this.list = list;
    }

    @Override
    public void run() {
        fragment.stopRefresh();
        fragment.emptyProgressLayout.hideAll();
        if (result) {
            fragment.recommendList = new ArrayList<RecommendItem>(list);
            fragment.recommendAdapter.setData(fragment.recommendList);
        }
        if (fragment.recommendList.isEmpty()) {
            fragment.emptyProgressLayout.showEmptyText(AppUtils.getLocalizedString(result ? R.string.feed_list_empty : R.string.feed_list_error));
        }
    }
}
