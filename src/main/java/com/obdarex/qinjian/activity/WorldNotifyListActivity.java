/*
 * Shows the list of world notifications. onCreate builds the title bar, empty text and vertical
 * list, attaches the adapter, shows the loading state and sends a pull request. The reply arrives
 * in onAck, which posts one of three runnables to the UI thread depending on the result code and
 * whether any messages came back. initPushCodes registers one push code with the base activity.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupMessage;
import com.obdarex.core.process.event.LabelListRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.ChatCommandSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.WorldNotifyListAdapter;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 世界通知列表
 */
public class WorldNotifyListActivity extends QinJianBaseActivity implements View.OnClickListener {
	
	List<GroupMessage> notifyList = new ArrayList<GroupMessage>();
	
	RecyclerView recyclerView;
	
	WorldNotifyListAdapter adapter;
	TextView emptyView;
	private TitleLayout titleBar;
	
	/**
	 * Opens the screen with a plain Intent carrying no extras.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, WorldNotifyListActivity.class);
		context.startActivity(starter);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_worldnotifylist);
		// initViews must run before initData. It finds recyclerView and sets its layout manager,
		// and initData then sets the adapter on that view.
		initViews();
		initData();
	}

	private void initTitleBar() {
		titleBar = (TitleLayout) findViewById(R.id.titlebar);
		titleBar.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorldNotifyListActivity.this.finish();
			}
		});
		titleBar.setMiddleTextSimple(getResources().getString(R.string.world_notify_title), 0, null);
		// INVISIBLE hides the right content but keeps its space in the bar.
		titleBar.getRightContent().setVisibility(View.INVISIBLE);
	}
	
	private void initViews() {
		initTitleBar();
		emptyView = (TextView) findViewById(R.id.view_empty_tv);
		// The empty text reuses the group_notify_empty string.
		emptyView.setText(getResources().getString(R.string.group_notify_empty));

		recyclerView = (RecyclerView) findViewById(R.id.feedflow_notifylist_recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		
		recyclerView.setLayoutManager(layoutManager);
	}
	
	private void initData() {

		adapter = new WorldNotifyListAdapter(this);
		recyclerView.setAdapter(adapter);
		
		// Loading is shown before the request goes out, and the reply is handled in onAck.
		showLoading();
		ChatCommandSender.sendPullRequest(1);
	}

	@Override 
	protected void initPushCodes() {
		pushCodes.add(36871);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onAck(ResponseEntity response) {
		// Only LabelListRequest replies are handled; any other reply is ignored.
		if (response instanceof LabelListRequest) {
			LabelListRequest request = (LabelListRequest) response;
			// A non-zero result code posts WorldNotifyReloadRunnable and stops there.
			if (request.getResultCode() != 0) {
				runOnUiThread(new WorldNotifyReloadRunnable(this));
				return;
			}
			List<GroupMessage> messages = request.getGroupMessages();

			// A null or empty message list posts WorldNotifyRefreshRunnable; otherwise
			// WorldNotifyUpdateRunnable receives the list.
			if (messages == null || messages.isEmpty()) {
				runOnUiThread(new WorldNotifyRefreshRunnable(this));

			} else {
				runOnUiThread(new WorldNotifyUpdateRunnable(this, messages));
			}
		}
	}
	
}
