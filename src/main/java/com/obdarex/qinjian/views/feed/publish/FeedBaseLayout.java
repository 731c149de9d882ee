/*
 * Base view for one part of a post on the publish page, holding that part as a ContentPart. Each
 * constructor stores the context first and then calls initView, so subclasses can inflate their
 * layout with it. removeSelf detaches the view from its parent and lets a FeedPublishActivity host
 * refresh its send button.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.qinjian.activity.FeedPublishActivity;

public abstract class FeedBaseLayout extends RelativeLayout {
    protected ContentPart item;
    protected Context context;

    public FeedBaseLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FeedBaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public FeedBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Runs from the base constructors before any subclass field initializers, so a subclass field
     * given an initializer would overwrite whatever initView assigned to it.
     */
    public abstract void initView();
    public abstract int getViewType();

    public void setItem(ContentPart item) {
        this.item = item;
    }

    public ContentPart getItem() {
        return item;
    }

    public void removeSelf() {
        ((LinearLayout) getParent()).removeView(this);
        if (context instanceof FeedPublishActivity) {
            ((FeedPublishActivity) context).updateSendButton();
        }
    }

    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
}
