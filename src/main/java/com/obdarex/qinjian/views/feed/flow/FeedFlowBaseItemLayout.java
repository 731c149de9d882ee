/*
 * Common base for feed row views. It keeps the context, the bound feed and extra content parts,
 * lookup helpers for the album and for users, a row index and a mode. bind stores both parts and
 * then calls bindData, which subclasses override to fill their child views. onAttach and onDetach
 * are empty hooks for subclasses.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;

public class FeedFlowBaseItemLayout extends RelativeLayout {
    public Context context;
    protected ContentPart extraItem;
    protected ContentPart feedItem;
    protected AlbumProvider infoProvider;
    private int index;
    protected int mode;
    protected EntityFinder userCache;

    public FeedFlowBaseItemLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FeedFlowBaseItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public FeedFlowBaseItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    public void setInfoProvider(AlbumProvider albumProvider) {
        this.infoProvider = albumProvider;
    }

    public void setUserCache(EntityFinder entityFinder) {
        this.userCache = entityFinder;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Set the provider and cache before calling bind, because subclass bindData code reads them;
     * the footer layout, for one, calls infoProvider.getAlbum() while binding.
     */
    public void bind(ContentPart feedItem, ContentPart extraItem) {
        this.feedItem = feedItem;
        this.extraItem = extraItem;
        bindData();
    }

    protected void bindData() {
    }

    public void onAttach() {
    }

    public void onDetach() {
    }
}
