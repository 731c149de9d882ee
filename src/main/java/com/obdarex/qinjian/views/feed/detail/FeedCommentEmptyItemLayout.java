/*
 * Blank row for the feed comment list: it inflates through the base class and binds nothing, so
 * its layout is shown as declared.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedCommentEmptyItemLayout extends FeedFlowBaseItemLayout {
    public FeedCommentEmptyItemLayout(Context context) {
        super(context);
    }

    public FeedCommentEmptyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentEmptyItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Reads nothing from feedItem, so any item can be bound here without effect.
     */
    @Override
    protected void bindData() {
    }
}
