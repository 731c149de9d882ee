/*
 * Shows a paged list of topic history entries and opens a topic's feed when one is tapped.
 * TopicHistoryRequester is asked for page pageIndex on creation, on load-more and on refresh.
 * Results come back through onDataLoaded, which replaces the rows for page 0 and appends them for
 * later pages.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.request.TopicHistoryRequester;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.HistoryListAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.qinjian.views.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class TopicHistoryListActivity extends QinJianBaseActivity implements XListView.XListViewListener{
	XListView listView;
	EmptyProgressLayout progressLayout;
	HistoryListAdapter historyAdapter;

	/**
	 * Rows from all pages loaded so far; the adapter is handed this same list after each page.
	 */
	protected List<TopicEntity> entries = new ArrayList<>();

	int pageIndex = 0;//启动时，刷新第一页

	public static void launch(Context cxt) {
		Intent i = new Intent(cxt, TopicHistoryListActivity.class);
		cxt.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topichistory_list);

		setupTitleBar();
		setupListView();
		loadHistoryPage();
	}

	private void loadHistoryPage() {
		TopicHistoryRequester.requestHistoryList(this.pageIndex);
	}

	private void setupListView() {
		listView = (XListView) findViewById(R.id.topiclist_listview);
		// Blank spacer header and footer of 5 and 10 dp; both are added before setAdapter, as
		// older ListView versions require.
		View headerView = new View(this);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				AppUtils.dpToPx(5.0f)
		));
		listView.addHeaderView(headerView);

		View footerView = new View(this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				AppUtils.dpToPx(10.0f)
		));
		listView.addFooterView(footerView);
		// Pull-to-refresh is off either way; load-more and the listener are enabled only if the
		// network is connected when the screen is built.
		if(!AppUtils.isNetworkConnected(this)) {
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(this);
		}

		historyAdapter = new HistoryListAdapter();
		listView.setAdapter(historyAdapter);

		progressLayout = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
		// The list stays invisible behind the loading view until the first non-empty page arrives.
		progressLayout.showLoading();
		listView.setVisibility(View.INVISIBLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// the list's own pull header and the spacer above are header views
				int index = position - listView.getHeaderViewsCount();
				// Excludes header and footer taps: a header gives a negative index, the footer
				// entries.size().
				if (index < 0 || index >= entries.size()) {
					return;
				}
				TopicFlowActivity.launch(TopicHistoryListActivity.this, entries.get(index));
			}
		});
	}

	private void setupTitleBar() {
		TitleLayout titlebar = (TitleLayout) findViewById(R.id.titlebar);
		titlebar.setMiddleTextSimple(AppUtils.getResString(R.string.topichistory_list_title), 0, null);
		titlebar.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void registerMessageTypes() {
		// Adds one message type to the base class's messageTypes list.
		messageTypes.add(45058);
	}

	@Override
	public void onDataLoaded(final CallEvent callEvent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The param is cast unchecked to a list of topics; finishRefresh runs before the
				// empty check so the pull indicators stop even when a page brings nothing, and a
				// null or empty page leaves rows, loading view and visibility unchanged.
				List<TopicEntity> list = (List<TopicEntity>) callEvent.param;
				finishRefresh();
				if (list == null || list.isEmpty()) {
					return;
				}
				if (pageIndex == 0) {
					entries.clear();
				}
				entries.addAll(list);
				historyAdapter.setData(entries);
				progressLayout.hideAll();
				listView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Stops both pull indicators and sets the list's refresh-time label.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("\u521a\u521a");
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;//revert
		loadHistoryPage();
	}

	@Override
	public void onLoadMore() {
		// pageIndex advances before the request: after page 0, a pull-up asks for page 1 and its
		// rows are appended.
		pageIndex++;
		loadHistoryPage();
	}
}
