/*
 * Shows a device's contact list fetched from the server, with a search box that filters it and a
 * side letter bar. When opened with key_type 1 (the default) it edits: tapping a contact opens the
 * edit screen. When opened through start() it uses type 2 and acts as a picker that returns the
 * chosen contacts as the activity result. onCreate reads the type before building the title bar
 * and adapter, because both branch on it, and then requests contacts for the device uid.
 * Controller events come in through onMessage and are handled on the main thread in a
 * ContactMessageRunnable.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.QLoveDeviceContactAdapter;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ClearEditText;
import com.obdarex.qinjian.views.SideBar;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QLoveOneMenuDeviceContactActivity extends QinJianBaseActivity implements
		QLoveDeviceContactAdapter.ItemClickListener, QLoveDeviceContactAdapter.ContactSelectListener {
	
	private TitleLayout titleBar;
	
	ListView contactListView;
	QLoveDeviceContactAdapter contactAdapter;
	private ClearEditText filterEdit;
	SideBar sideBar;
	private TextView dialogText;
	private List<JyQLoveContact> contacts;
	/**
	 * The full, unfiltered contact list that filterContacts reads from. It starts empty, so
	 * filtering before any data arrives shows the empty view instead of failing.
	 */
	List<JyQLoveContact> allContacts = new ArrayList<JyQLoveContact>();
	Set<String> selectedKeys;
	
	PinyinHelper pinyinHelper;
	TextView emptyView;
	
	JyQLoveDeviceInfo deviceInfo;
	
	int keyType = 1;// 1:编辑 2:选择
	
	// Lets the search box watcher run the private filter
	static void access$4800(QLoveOneMenuDeviceContactActivity activity, String filterName) {
		activity.filterContacts(filterName);
	}
	
	/**
	 * Casts the context to Activity, so the caller must be an Activity. The picked contacts reach
	 * the caller's onActivityResult under the given requestCode, and key_type 2 puts the screen in
	 * picker mode.
	 */
	public static void start(final Context context, final JyQLoveDeviceInfo deviceInfo, final int requestCode) {
		final Intent intent = new Intent(context, QLoveOneMenuDeviceContactActivity.class);
		intent.putExtra("key_content", deviceInfo);
		intent.putExtra("key_type", 2);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before initTitleBar and initViews, which configure the title and the adapter from
		// keyType.
		keyType = getIntent().getIntExtra("key_type", 1);
		
		setContentView(R.layout.activity_qlove_onemenue_device_contact);
		
		initTitleBar();
		initViews();
		loadDeviceInfo();
	}
	
	private void loadDeviceInfo() {
		// With no device extra the screen finishes. With no network it only shows a toast, sends
		// no request and the list stays empty.
		deviceInfo = getIntent().getParcelableExtra("key_content");
		if(deviceInfo == null) {
			finish();
		}else if(AppUtils.isNetworkConnected()) {
			ContactController.requestContacts(deviceInfo.getUid(), 0L);
			showLoading();
		}else {
			ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
		}
	}
	
	private void initViews() {
		
		emptyView = (TextView) findViewById(R.id.view_empty_tv);
		emptyView.setText(getResources().getString(R.string.qlove_device_contact_empty));
		// Stays hidden until filterContacts finds no matches.
		emptyView.setVisibility(View.GONE);
		
		pinyinHelper = PinyinHelper.getInstance();
		contactListView = (ListView) findViewById(R.id.chat_at_member_listview);
		
		contactAdapter = new QLoveDeviceContactAdapter(this);
		contactAdapter.setType(keyType);
		contactAdapter.setListener(this);
		contactListView.setAdapter(contactAdapter);
		
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// The watcher reaches the private filterContacts through the static accessor above, so the
		// list is re-filtered on every text change.
		filterEdit.addTextChangedListener(new DeviceContactFilterTextWatcher(this));
		filterEdit.setOnEditorActionListener(new DeviceContactFilterEditorActionListener(this));
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setHintView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new DeviceContactSideBarTouchListener(this));
	
	}
	
	private void initTitleBar() {
		titleBar = (TitleLayout) findViewById(R.id.titlebar);
		
		// Edit mode gets its own title and text colour. Picker mode hides the right layout, so the
		// add button set below is present but invisible there.
		if(keyType == 1) {
			titleBar.setMiddleTextSimple(getResources().getString(R.string.qlove_device_contact_title), 0, null);
			titleBar.getTitleTextView().setTextColor(getResources().getColor(R.color.g2));
		}else {
			titleBar.setMiddleTextSimple(getResources().getString(R.string.qlove_common_contact_select_contacts_title), 0, null);
			titleBar.getRightLayout().setVisibility(View.INVISIBLE);
		}
		
		titleBar.setLeftTextSimple(null, R.drawable.button_back_n_m, new ContactBackListener(this));
		titleBar.setRightTextSimple(AppUtils.getResString(R.string.qlove_device_contact_add),0, new ContactAddListener(this));
	}
	
	@Override
	protected void registerEvents() {
		// Each id added here is an event type this screen receives in onMessage.
		eventTypes.add(ContactController.EVENT_CONTACT_LIST);
		eventTypes.add(ContactController.EVENT_DEVICE_FOUND);
		eventTypes.add(ContactController.EVENT_CONTACT_ADD);
		eventTypes.add(40969);
		eventTypes.add(ContactController.EVENT_CONTACTS_INVITE);
		eventTypes.add(ContactController.EVENT_CONTACT_UPDATE);
		eventTypes.add(ContactController.EVENT_CONTACT_DELETE);
	}
	
	@Override
	public void onMessage(CallEvent event) {
		// runOnUiThread runs the runnable on the main thread, directly if already there. This lets
		// the handler touch views whatever thread delivers the event.
		runOnUiThread(new ContactMessageRunnable(this, event));
	}
	
	/**
	 * Uses the search box's window token, so it works only after initViews has found filterEdit.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
	}
	
	/**
	 * An empty filter shows the whole list. Otherwise it keeps each contact whose name contains
	 * the text, or whose pinyin from PinyinHelper starts with it; both tests are case-sensitive.
	 * For example, "Li" keeps "Lily" by substring. Null contacts and contacts with empty names are
	 * skipped.
	 */
	private void filterContacts(String filterName) {
		List<JyQLoveContact> filterHandles = new ArrayList<JyQLoveContact>();

		if (TextUtils.isEmpty(filterName)) {
			filterHandles = allContacts;
		} else {
			filterHandles.clear();
			if (null != allContacts) {
				for (JyQLoveContact user : allContacts) {
					if(user == null) {
						continue;
					}
					String name = user.getName();
					if (TextUtils.isEmpty(name))
						continue;
					if ((name.indexOf(filterName.toString()) != -1) || (pinyinHelper.getPinyin(name).startsWith(filterName.toString())))
						filterHandles.add(user);
				}
			}
		}
		// A non-empty result shows the list and side bar and hands the result to the adapter. No
		// result hides both and shows the empty text.
		if (filterHandles != null && filterHandles.size() > 0) {
			contactListView.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			contactAdapter.setData(filterHandles);
		} else {
			contactListView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
			emptyView.setText(getResources().getString(R.string.qlove_device_contact_empty));
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onContactClick(JyQLoveContact contact) {
		// Editing requires the device to be online according to its DeviceConnectionManager.
		// Otherwise a toast is shown and nothing opens.
		if(!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
			ToastUtils.show(R.string.qlove_onesetmenu_not_online);
			return;
		}
		QLoveEditContactActivity.start(this, deviceInfo.getUid(), contact);
	}
	
	@Override
	public void onContactsSelected(List<JyQLoveContact> contacts) {
		// A null or empty selection only stores the field and returns, so the screen stays open
		// with no result set.
		this.contacts = contacts;
		
		if(contacts == null || contacts.isEmpty()) {
			return;
		}
		Intent intent = new Intent();
		
		// The cast requires the adapter to have passed an ArrayList; the contacts go back to the
		// caller under key_contents.
		intent.putParcelableArrayListExtra("key_contents", (ArrayList<? extends Parcelable>) this.contacts);
		
		setResult(RESULT_OK, intent);
		
		finish();
	}
}
