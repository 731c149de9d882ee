/*
 * Lists the groups a device belongs to and lets the user make the device quit one of them.
 * onCreate finishes when the intent lacks the device. Otherwise it shows a loading layout with the
 * list hidden, then requests the groups for the device uid. Group-list and quit events are handled
 * on the main thread by QuitGroupMessageRunnable. Tapping quit on a group, while the device is
 * online, opens a two-button confirmation dialog whose listeners hold the chosen group and the
 * dialog.
 */
package com.obdarex.qinjian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.GroupRequest;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.GroupAdapter;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.List;

public class QLoveOneQuitGroupActivity extends QinJianBaseActivity implements
		View.OnClickListener, GroupAdapter.GroupClickListener {
	
	private TitleLayout titleBar;
	ListView listView;
	EmptyProgressLayout emptyLayout;
	
	GroupAdapter adapter;
	
	List<Contact> groups; 
	
	JyQLoveDeviceInfo deviceInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		deviceInfo = getIntent().getParcelableExtra("key_content");
		if(deviceInfo == null) {
			finish();
			// Returning here keeps the layout and the group request from running without a device.
			return;
		}
		setContentView(R.layout.activity_qlove_one_quitgroup);
		
		initViews();
		
		initAdapter();
	}
	
	private void initViews() {
		initTitleBar();
		
		listView = (ListView) findViewById(R.id.qlove_manager_operate_toplist);
		emptyLayout = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
		// The list stays invisible behind the loading layout until group data arrives.
		emptyLayout.showLoading();
		listView.setVisibility(View.INVISIBLE);
	}
	
	
	private void initTitleBar() {
		titleBar = (TitleLayout) findViewById(R.id.titlebar);
		
		titleBar.setLeftImage(R.drawable.button_back_n_m, new QuitGroupBackListener(this));
		titleBar.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_groupslist_title), 0,
				null);
	}
	
	@Override
	protected void registerEvents() {
		eventTypes.add(GroupRequest.EVENT_DEVICE_GROUPS);
		eventTypes.add(GroupRequest.EVENT_DEVICE_QUIT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initAdapter() {
		adapter = new GroupAdapter(this);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		showLoading();
		// The group request takes the uid as a string, so it is converted here.
		GroupRequest.requestGroups(String.valueOf(deviceInfo.getUid()));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if (isQuickClick(v))
			return;
	}
	
	@Override
	public void onMessage(CallEvent event) {
		runOnUiThread(new QuitGroupMessageRunnable(this, event));
	}

	@Override
	public void onQuitGroupClick(Contact group) {
		// Quitting needs the device online. Otherwise a toast is shown and no dialog appears.
		if(!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
			ToastUtils.show(R.string.qlove_onesetmenu_not_online);
			return;
		}
		HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
		dialog.setTitle(AppUtils
				.getResString(R.string.qlove_quitgroup_dialog_title));
		dialog.setMessage(AppUtils
				.getResString(R.string.qlove_quitgroup_dialog_message));
		dialog.getMessageView().setTextColor(AppUtils.getResColor(R.color.g2));
		// The confirm listener gets the group so that only the chosen group is acted on. Both
		// listeners also get the dialog instance.
		dialog.setConfirmButton(AppUtils.getResString(R.string.dialog_confirm),
						0, R.color.c3, new QuitConfirmListener(this, group, dialog));
		dialog.setCancelButton(AppUtils.getResString(R.string.cancel), 0,
						R.color.g4, new QuitCancelListener(this, dialog));
		dialog.show();
	}
}
