/*
 * A plain-text publish part with no views of its own: initView does nothing, setItem only stores
 * the ContentPart in the base class, and getViewType reports 0.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.core.process.db.entity.ContentPart;

public class FeedTextLayout extends FeedBaseLayout {
    public FeedTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void initView() {

    }

    @Override public void setItem(ContentPart item) {
        super.setItem(item);
    }

    @Override public int getViewType() {
        return 0;
    }
}
