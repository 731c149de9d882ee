/*
 * Provides a schedule layout on top of FeedBaseLayout without adding any views of its own.
 * initView is empty, setItem only calls the base class, and getViewType always reports 0.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.qinjian.views.feed.publish.FeedBaseLayout;

/**
 * 日程
 */

public class FeedScheduleItemLayout extends FeedBaseLayout {
    public FeedScheduleItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedScheduleItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setItem(ContentPart item) {
        super.setItem(item);
    }

    @Override
    public int getViewType() {
        return 0;
    }

}
