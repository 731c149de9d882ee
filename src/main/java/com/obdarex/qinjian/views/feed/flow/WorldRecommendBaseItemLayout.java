/*
 * Base view for rows in the world-recommend list. setData stores the entity and immediately calls
 * the bindData hook. Subclasses override that hook to cast the entity to their own type and fill
 * their views. release is an empty hook for subclasses that have pending work to cancel.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.WorldRecommendEntity;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldRecommendBaseItemLayout extends RelativeLayout {

    protected WorldRecommendEntity entity;
    protected Context context;

    public WorldRecommendBaseItemLayout(Context context) {
        super(context);
        this.context = context;
    }

    public WorldRecommendBaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WorldRecommendBaseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setData(WorldRecommendEntity entity) {
        this.entity = entity;
        bindData();
    }

    public void setRefreshLayout(SwipeRefreshLoadLayout refreshLayout) {
        // This setter only stores the reference; nothing in this class reads it.
        this.refreshLayout = refreshLayout;
    }

    protected void bindData() {

    }

    public void release() {

    }

    public SwipeRefreshLoadLayout refreshLayout;
}
