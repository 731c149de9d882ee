/*
 * Shows a horizontal strip of groups for an interest feed item, filled from
 * GroupListResponse.getGroups() through a GroupDataSource adapter.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.obdarex.core.process.db.entity.GroupListResponse;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.GroupDataSource;

/**
 * bindData casts feedItem to GroupListResponse without checking its type.
 */
public class FeedFlowInterestItemLayout extends FeedFlowBaseItemLayout {
	private RecyclerView recyclerView;
	private GroupDataSource adapter;

	public FeedFlowInterestItemLayout(Context context) {
		super(context);
	}

	public FeedFlowInterestItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedFlowInterestItemLayout(Context context,
									  AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		recyclerView = (RecyclerView) findViewById(R.id.feedflow_interest_recycleview);
	}
	
	@Override
	protected void bindData() {
		GroupListResponse item = (GroupListResponse) feedItem;
		// Each bind builds a new horizontal layout manager and a new adapter, so the strip starts
		// fresh and keeps nothing from the previous item.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new GroupDataSource(context);
		recyclerView.setAdapter(adapter);
		adapter.setItems(item.getGroups());
	}
}
