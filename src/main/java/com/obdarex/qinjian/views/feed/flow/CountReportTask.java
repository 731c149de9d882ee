/*
 * Sends the footer layout's accumulated praise-click count for its feed item through FeedCommands,
 * using the item's content and owner ids, then resets the count.
 */
package com.obdarex.qinjian.views.feed.flow;

import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.core.log.Logger;

class CountReportTask implements Runnable {
    final FeedFlowFooterItemLayout layout;

    CountReportTask(FeedFlowFooterItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        //执行上报
        Logger.d("JKL", "count:" + layout.praiseClickCount);
        FeedCommands.requestFeedPraiseUpdate(layout.feedItem.getContentId(), layout.feedItem.getOwnerId(), layout.praiseClickCount);
        // The reset happens after the request is issued, so clicks made later start a fresh batch
        // from 0.
        layout.praiseClickCount = 0;
    }
}
