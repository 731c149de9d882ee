/*
 * Lists devices that can be invited into the group whose id is given at creation. On each resume
 * it listens to DeviceListManager and registers with that group's GroupInviteManager. When group
 * info loads it asks DeviceListManager to reload devices, and the resulting device update
 * refreshes the list on the UI thread. refreshList fills the adapter and shows the hint and list
 * only when deviceList is non-empty; the adapter receives the InviteCallback passed to
 * newInstance.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.db.entity.SessionEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveGroupInviteActivity;
import com.obdarex.qinjian.adapter.DeviceInviteListAdapter;
import com.obdarex.qinjian.device.DeviceListManager;
import com.obdarex.qinjian.presenter.GroupInviteManager;

import java.util.ArrayList;
import java.util.List;

public class GroupInvateQLoveListFragment extends QinJianBaseFragment
implements DeviceListManager.DeviceChangeListener, GroupInviteManager.GroupInviteListener {

	private RelativeLayout titleHintLayout;
	private ListView inviteListView;

	DeviceInviteListAdapter inviteAdapter;

	/**
	 * Read by refreshList on the UI thread; starts empty, so the list stays hidden until a refresh
	 * finds devices.
	 */
	ArrayList<JyQLoveDeviceInfo> deviceList = new ArrayList<JyQLoveDeviceInfo>();
	private QLoveGroupInviteActivity.InviteCallback inviteListener;
	private long groupId;

	/**
	 * groupId picks the GroupInviteManager used in onResume and onPause.
	 */
	public static GroupInvateQLoveListFragment newInstance(long groupId, QLoveGroupInviteActivity.InviteCallback clickListener) {
		GroupInvateQLoveListFragment fragment = new GroupInvateQLoveListFragment();
		fragment.inviteListener = clickListener;
		fragment.groupId = groupId;
		return fragment;
	}

	@Override
	protected void registerPageId() {
		super.registerPageId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_invate_qlove_list, container, false);
		initViews(v);
		return v;
	}

	private void registerListeners() {
		DeviceListManager.getInstance().addListener(this);
		// Runs on every resume; the device listener is removed in onDestroyView and again in
		// onDestroy, the group invite listener in onPause.
		GroupInviteManager.forGroup(groupId).register(this,false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The manager tells one listener at a time, this fragment's since onResume.
		GroupInviteManager.forGroup(groupId).removeListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		registerListeners();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DeviceListManager.getInstance().removeListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// initViews also runs from onCreateView, so here a second adapter replaces the first on
		// the same views.
		initViews(view);
	}
	private void initViews(View view) {
		titleHintLayout = (RelativeLayout) view.findViewById(R.id.qlove_manager_top_title_hint_layout);
		inviteListView = (ListView) view.findViewById(R.id.listview_qlove_invite_other_device);
		inviteAdapter = new DeviceInviteListAdapter(hostActivity);
		inviteAdapter.setListener(inviteListener);
		inviteListView.setAdapter(inviteAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DeviceListManager.getInstance().removeListener(this);
	}

	@Override
	public void onDevicesUpdated(List<JyQLoveDeviceInfo> devices) {
		deviceList = new ArrayList<JyQLoveDeviceInfo>();
		hostActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshList();
			}
		});
	}

	@Override
	public void onDevicesFailed(List<JyQLoveDeviceInfo> oldDevices,
			int statusCode, String statusMessage) {
	}

	@Override
	public void onContactChanged(Contact mine) {
	}

	final void refreshList(){	
		// An empty list hides both the hint and the list instead of showing an empty list.
		if (deviceList.size() != 0){
			inviteAdapter.setDevices(deviceList);
			titleHintLayout.setVisibility(View.VISIBLE);
			inviteListView.setVisibility(View.VISIBLE);
		}else{
			titleHintLayout.setVisibility(View.GONE);
			inviteListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGroupInfoLoaded(
			LongSparseArray<SessionEntity> groupSessions) {
		// Group info arrival triggers a device reload, whose result comes back through
		// onDevicesUpdated.
		hostActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DeviceListManager.getInstance().loadDevices(true);
			}
		});
	}

	@Override
	public boolean isSearchEnabled() {
		return false;
	}

}
