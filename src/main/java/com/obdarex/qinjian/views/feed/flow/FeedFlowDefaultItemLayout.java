/*
 * Plain feed row that adds nothing to the base layout, so bind only stores the parts and the empty
 * bindData leaves the inflated child views as they are.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;

public class FeedFlowDefaultItemLayout extends FeedFlowBaseItemLayout {
    public FeedFlowDefaultItemLayout(Context context) {
        super(context);
    }

    public FeedFlowDefaultItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FeedFlowDefaultItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
