/*
 * Lists the contacts of one device for inviting, with the device given at creation. Each resume
 * adds this fragment as a DeviceListManager listener and requests that device's contacts from
 * ContactController, and onPause removes the listener again. When onContactsUpdated is called it
 * reads the contacts cached for the device's uid and refreshes the list on the UI thread. The
 * adapter receives the InviteCallback passed to newInstance.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveGroupInviteActivity;
import com.obdarex.qinjian.adapter.ContactInviteAdapter;
import com.obdarex.qinjian.device.DeviceListManager;
import com.obdarex.qinjian.util.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

public class QLoveAddContactListFragment extends QinJianBaseFragment
implements DeviceListManager.DeviceChangeListener {

	private RelativeLayout titleHintLayout;
	private ListView listView;
	private TextView titleHintText;

	private PinyinHelper qloveManager;

	ContactInviteAdapter adapter;
	/**
	 * Set in newInstance; every request and lookup uses its uid, so it must not be null.
	 */
	JyQLoveDeviceInfo deviceInfo;

	ArrayList<JyQLoveDeviceInfo> deviceList = new ArrayList<JyQLoveDeviceInfo>();
	List<JyQLoveContact> contactList = new ArrayList<JyQLoveContact>();
	ArrayList<Long> selectedIds = new ArrayList<Long>();
	private QLoveGroupInviteActivity.InviteCallback inviteListener;





	public static QLoveAddContactListFragment newInstance(JyQLoveDeviceInfo deviceInfo, QLoveGroupInviteActivity.InviteCallback clickListener) {
		QLoveAddContactListFragment fragment = new QLoveAddContactListFragment();
		fragment.inviteListener = clickListener;
		fragment.deviceInfo = deviceInfo;
		return fragment;
	}

	@Override
	protected void registerPageId() {
		super.registerPageId();
		pageIds.add(ContactController.EVENT_CONTACT_LIST);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void registerListeners() {
		DeviceListManager.getInstance().addListener(this);
		// Runs on every resume, so returning to the page fetches the contacts again.
		ContactController.requestContacts(deviceInfo.getUid(),0L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_invate_qlove_list, container, false);
		initViews(v);
		return v;

	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the add in registerListeners, so the listener is held only between resume
		// and pause.
		DeviceListManager.getInstance().removeListener(this);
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
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// initViews also runs from onCreateView, so here a second adapter replaces the first on
		// the same views.
		initViews(view);
	}
	private void initViews(View view) {
		titleHintLayout = (RelativeLayout) view.findViewById(R.id.qlove_manager_top_title_hint_layout);
		titleHintText = (TextView) view.findViewById(R.id.qlove_manager_top_title_hint);
		qloveManager = PinyinHelper.getInstance();
		listView = (ListView) view.findViewById(R.id.listview_qlove_invite_other_device);
		adapter = new ContactInviteAdapter(hostActivity);
		adapter.setListener(inviteListener);
		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onContactsUpdated(final CallEvent event) {
		// Read on the calling thread; only the view update is posted to the UI thread.
		contactList = ContactController.getContacts(deviceInfo.getUid());
		hostActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshList();
			}
		});
	}

	@Override
	public void onDevicesUpdated(List<JyQLoveDeviceInfo> devices) {

		// refreshList reads only contactList, so a device update redraws the current contacts.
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

	final void refreshList(){	
		// The hint and the list are shown only when contactList is non-empty; otherwise both are
		// hidden.
		if (contactList.size() != 0){
			adapter.setData(contactList);
			listView.setVisibility(View.VISIBLE);
			titleHintLayout.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
			titleHintLayout.setVisibility(View.GONE);
		}
	}

}
