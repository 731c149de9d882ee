/*
 * Shows one device's contacts in a list topped by an eight-slot circular menu of common contacts,
 * with a search box and a letter side bar. onCreate reads the page type and device from the
 * intent, builds the list with two header views and a hidden footer, and requests the contacts
 * through ContactController; replies come back through onContactEvent and are handled on the UI
 * thread. Tapping a menu slot records its device position in pendingPosition, and onActivityResult
 * turns the returned data for the three request codes into ContactController calls for that slot.
 * Scrolling, filtering and back navigation share the filtering flag and the header views to decide
 * what the title bar and side bar show.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.ContactListAdapter;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CircleMenuLayout;
import com.obdarex.qinjian.views.ClearEditText;
import com.obdarex.qinjian.views.SideBar;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QLoveContactActivity extends QinJianBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, ContactListAdapter.OnContactActionListener, ContactListAdapter.OnContactSelectListener, CircleMenuLayout.ItemClickListener{

	/**
	 * Request codes matched in onActivityResult; each one selects a different way of reading the
	 * returned intent.
	 */
	static int REQUEST_PICK_CONTACT = 1;
	private static int REQUEST_GROUP = 2;
	static int REQUEST_SELECT_CONTACTS = 3;

	Context context;
	ListView listView;
	ContactListAdapter adapter;
	ClearEditText filterEdit;
	View footerView;
	TextView emptyTextView;

	private LayoutInflater inflater;
	private CircleMenuLayout circleMenu;
	private TitleLayout titleLayout;
	private RelativeLayout contactsNameLayout;
	SideBar sideBar;
	private TextView dialogText;
	TextView emptyView;
	View headView;
	View suspensionView;
	List<JyQLoveContact> allContacts = new ArrayList<JyQLoveContact>();
	boolean filtering;
	PinyinHelper pinyinHelper;
	int pageType = 1;// 页面类型 1为常用联系人，其他为选择联系人页面
	JyQLoveContact selectedContact;
	List<JyQLoveContact> deviceContacts = new ArrayList<JyQLoveContact>();
	HintDialog menuDialog;
	/**
	 * Device position of the menu slot being changed; -1 means none. onItemClick sets it, and the
	 * pick and group branches of onActivityResult reset it after use.
	 */
	int pendingPosition = -1;
	/**
	 * One entry per circle-menu slot, indexed by slot. Null marks an empty slot, which makes
	 * onItemClick offer the add dialog instead of the edit and delete dialog.
	 */
	private String[] menuNames = null;
	private int headerHeight;
	/**
	 * Set by onItemsChanged and cleared when scrolling comes to rest.
	 */
	private boolean ignoreScroll;
	/**
	 * Set by onContactsLoaded; selectedNames holds the guids of these contacts in the same order
	 * and is what onConfirmSelection sends for deletion.
	 */
	private List<JyQLoveContact> contacts;
	private String[] selectedNames;
	private final int MAX_NAME_LENGTH = 63;
	private final int CIRCLE_MENU_COUNT = 8;
	List<JyQLoveContact> selectedContacts;
	JyQLoveDeviceInfo deviceInfo;
	Set<String> phoneNumbers;
	TextView contactNumText;

	/**
	 * Always opens the common-contacts mode (type 1); the device travels as a parcelable under
	 * key_content, which loadDeviceInfo reads back.
	 */
	public static void start(Context context,JyQLoveDeviceInfo deviceInfo){
			Intent intent = new Intent(context, QLoveContactActivity.class);
			intent.putExtra("key_content", deviceInfo);
			intent.putExtra("key_type", 1);
			context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initTitleBar, which picks the title and right-side controls from it.
		pageType = getIntent().getIntExtra("key_type", 1);
		setContentView(R.layout.activity_qlove_all_contact);
		inflater = LayoutInflater.from(this);

		context = this;

		// initViews must run before initTitleBar, which attaches the scroll listener to the
		// listView created here.
		initViews();
		initTitleBar();
		loadDeviceInfo();
	}

	/**
	 * Finishes the screen when no device was passed. With no network only a toast is shown and
	 * nothing is requested; otherwise the contacts are requested and the loading indicator stays
	 * up until the reply event arrives.
	 */
	private void loadDeviceInfo(){
		deviceInfo = getIntent().getParcelableExtra("key_content");
		if(deviceInfo == null){
			finish();
		}else {
			if (!AppUtils.isNetworkConnected()) {
				ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
			}else {
				ContactController.requestContacts(deviceInfo.getUid(),0L);
				showLoading();
			}
		}
	}

	private void initViews() {
		emptyView = (TextView) findViewById(R.id.view_empty_tv);
		emptyView.setText(getResources().getString(R.string.qlove_device_contact_empty));
		emptyView.setVisibility(View.GONE);
		// Inflated without a parent because they are attached to the list as header and footer
		// views below.
		headView = inflater.inflate(R.layout.activity_qlove_all_contact_head, null);
		suspensionView = inflater.inflate(R.layout.activity_qlove_all_contact_suspension, null);
		footerView = inflater.inflate(R.layout.null_linearlayout, null);
		emptyTextView = (TextView)footerView.findViewById(R.id.null_textView);

		contactNumText = (TextView)suspensionView.findViewById(R.id.contact_num);

		// 初始化头像
		menuNames = new String[CIRCLE_MENU_COUNT];

		circleMenu = (CircleMenuLayout) headView.findViewById(R.id.qlove_common_contact_circlemenulayout);
		// Every entry is still null here, so all eight slots start empty until refreshCircleMenu
		// fills them.
		circleMenu.setImageUrls(menuNames);
		circleMenu.setItemClickListener(this);

		contactsNameLayout = (RelativeLayout) findViewById(R.id.contacts_name_layout);

		pinyinHelper = PinyinHelper.getInstance();

		listView = (ListView) findViewById(R.id.chat_at_member_listview);
		adapter = new ContactListAdapter(this);
		adapter.setListener(this);

		// The list order is the circle-menu head, the suspension header, the contacts, then the
		// footer; onScroll treats child 0 at the top as the head, and onBackPressed restores this
		// same order.
		listView.addHeaderView(headView);
		listView.addHeaderView(suspensionView);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		listView.setAdapter(adapter);

		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new FilterTextWatcher(this));
		// 处理软键盘的search事件，实现搜索功能
		filterEdit.setOnEditorActionListener(new FilterEditorActionListener(this));

		// 设置右侧触摸监听
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setHintView(dialogText);
		// 设置右侧[A-Z]快速搜索监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(this));
	}

	/**
	 * In type 1 the right text gets the g2 color; in the selection mode the whole right layout is
	 * hidden. Either way the confirm text starts hidden until onContactsLoaded finds contacts.
	 */
	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		if(pageType == 1){
			titleLayout.setMiddleTextSimple(getResources().getString(R.string.qlove_onesetmenu_common_contacts),Color.TRANSPARENT,null);
			titleLayout.getRightText().setTextColor(getResources().getColor(R.color.g2));
		}else{
			titleLayout.setMiddleTextSimple(getResources().getString(R.string.qlove_common_contact_select_contacts_title),Color.TRANSPARENT,null);
			titleLayout.getRightLayout().setVisibility(View.INVISIBLE);
		}
		titleLayout.setLeftTextSimple(null,R.drawable.button_back_n_m,new TitleBackClickListener(this));
		titleLayout.setRightTextSimple(getResources().getString(R.string.confirm),R.drawable.delete_contact,new TitleConfirmClickListener(this));
		titleLayout.getRightText().setVisibility(View.GONE);
		titleLayout.getRightSecondImage().setImageResource(R.drawable.add_contact); titleLayout.getRightSecondImage().setOnClickListener(new TitleAddClickListener(this));

		listView.setOnScrollListener(this);
	}

	/**
	 * Does nothing when either title image is missing, so callers may use it before the images
	 * exist.
	 */
	private void setTitleClickable(boolean clickable){
		if((titleLayout.getRightImage() == null)||(titleLayout.getRightSecondImage() == null)){
			return;
		}

		titleLayout.getRightImage().setClickable(clickable);
		titleLayout.getRightSecondImage().setClickable(clickable);
	}

	@Override
	protected void registerMessageTypes() {
		messageTypes.add(ContactController.EVENT_CONTACT_LIST);
		messageTypes.add(ContactController.EVENT_DEVICE_FOUND);
		messageTypes.add(ContactController.EVENT_CONTACT_ADD);
		messageTypes.add(40969);
		messageTypes.add(ContactController.EVENT_CONTACTS_INVITE);
		messageTypes.add(ContactController.EVENT_CONTACT_UPDATE);
		messageTypes.add(ContactController.EVENT_CONTACT_DELETE);
		messageTypes.add(40987);
		messageTypes.add(ContactController.EVENT_COMMON_CONTACT);
		messageTypes.add(40988);
	}

	@Override
	public void onContactEvent(CallEvent event) {
		// Handling the event updates views, so it is posted to the UI thread.
		runOnUiThread(new ContactEventRunnable(this, event));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The slot dialog is dismissed for every returned result, including cancelled ones.
		if (menuDialog != null) {
			menuDialog.dismiss();
		}

		// A returned contact list sets its first entry into the pending slot; a returned mobile
		// and nickname pair adds a mobile contact. Both checks run, so one result can trigger both
		// calls.
		if (requestCode == REQUEST_PICK_CONTACT) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				List<JyQLoveContact> contents = data.getParcelableArrayListExtra("key_contents");
				if (contents != null && !contents.isEmpty() && pendingPosition >= 0) {
					JyQLoveContact contact = contents.get(0);
					if(contact != null){
						ContactController.setCommonContact(deviceInfo.getUid(),contact.getGuid(),contact.getTarGid(),pendingPosition,contact.getType(),contact.getAvatar());
						// Title buttons stay unclickable until the controller reply arrives.
						setTitleClickable(false);
					}
					pendingPosition = -1;
				}

				String mobile = data.getStringExtra("key_mobile");
				String name = data.getStringExtra("key_nickname");
				if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(name)) {
					ContactController.addMobileContact(deviceInfo.getUid(),mobile,null,name, pendingPosition);
					setTitleClickable(false);
				}
			}
		} else if (requestCode == REQUEST_GROUP) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				long gid = data.getLongExtra("key_gid", 0L);
				String avatar = data.getStringExtra("key_avatarpath");

				if (gid > 0 && pendingPosition >= 0) {
					// A returned group goes into the pending slot with an empty guid, type 4 and
					// the returned avatar; a gid of 0 or no pending slot sends nothing.
					ContactController.setCommonContact(deviceInfo.getUid(),"", gid, pendingPosition, 4, avatar);
					setTitleClickable(false);
				}
				pendingPosition = -1;
			}
		}else if (requestCode == REQUEST_SELECT_CONTACTS) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				selectedContacts = data.getParcelableArrayListExtra("key_contents");
				// The contact currently in the pending slot is sent again with position -1 and the
				// device's avatar.
				JyQLoveContact contact = findContactByPosition(pendingPosition);
				if (contact != null) {
					setTitleClickable(true);
					ContactController.setCommonContact(deviceInfo.getUid(),contact.getGuid(),contact.getTarGid(),-1,contact.getType(),deviceInfo.getAvatar());
				}

			}
		}
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
	}

	/**
	 * 按名称或名称拼音过滤联系人
	 */
	void filterContacts(String cs) {

		// An empty query shows all contacts. Otherwise filtering is set and a contact is kept when
		// its nickname contains the query or its pinyin starts with it, both case-sensitive;
		// contacts with no nickname never match.
		List<JyQLoveContact> tmpList = new ArrayList<JyQLoveContact>();

		if (TextUtils.isEmpty(cs)) {
			tmpList = allContacts;
		} else {
			filtering = true;
			tmpList.clear();
			if (allContacts != null) {
				for (JyQLoveContact contact : allContacts) {
					if (contact != null) {
						String name = contact.getTarNickname();
						if (!TextUtils.isEmpty(name)) {
							if (name.indexOf(cs.toString()) != -1
									|| pinyinHelper.getPinyin(name).startsWith(cs.toString())) {
								tmpList.add(contact);
							}
						}
					}
				}
			}
		}

		// With matches the head is removed, so only the suspension header sits above the results;
		// with none, the list and side bar are hidden and the empty text is shown. An empty query
		// on an empty contact list also ends in the empty text.
		if (tmpList != null && tmpList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			adapter.setData(tmpList);
			listView.removeHeaderView(headView);
		} else {
			listView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
			emptyView.setText(getResources().getString(R.string.qlove_device_contact_empty));
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onEditContact(JyQLoveContact contact) {

		// Editing is refused with a toast while this device is offline.
		if (!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
			ToastUtils.show(R.string.qlove_onesetmenu_not_online);
		} else {
			QLoveEditContactActivity.start(this,deviceInfo.getUid(),contact);
		}
	}

	@Override
	public void onItemsChanged() {
		ignoreScroll = true;
	}

	@Override
	public void onContactsLoaded(List<JyQLoveContact> contacts) {
		this.contacts = contacts;
		selectedNames = new String[contacts.size()];
		if(contacts.size()>0){
			titleLayout.getRightText().setVisibility(View.VISIBLE);
		} else {
			titleLayout.getRightText().setVisibility(View.GONE);
		}

		for (int i = 0; i < contacts.size(); i++) {
			selectedNames[i] = contacts.get(i).getGuid();
		}
	}

	final void showEditMode() {
		adapter.setEditMode(true);
		adapter.notifyDataSetChanged();
		titleLayout.getRightImage().setVisibility(View.GONE);
		titleLayout.getRightSecondImage().setVisibility(View.GONE);
	}

	/**
	 * Restores the title images hidden by showEditMode and clears the adapter's selection.
	 */
	final void showNormalMode() {
		adapter.setEditMode(false);
		adapter.notifyDataSetChanged();
		titleLayout.getRightImage().setVisibility(View.VISIBLE);
		titleLayout.getRightSecondImage().setVisibility(View.VISIBLE);
		titleLayout.getRightText().setVisibility(View.GONE);
		adapter.clearSelection();
	}

	/**
	 * Sends every guid in selectedNames, which holds all loaded contacts, and keeps the loading
	 * indicator up until the reply.
	 */
	final void onConfirmSelection() {
		if (contacts == null || contacts.size() <= 0) {
			Toast.makeText(context, "请选择联系人", Toast.LENGTH_LONG).show();
			return;
		}
		showLoading();
		ContactController.deleteContacts(deviceInfo.getUid(),selectedNames);
	}

	@Override
	public void onClick(View v) {
		// Only the quick-click check runs; no view has its own action here.
		if(isQuickClick(v))
			return;
	}

	@Override
	public void onItemClick(View view, int position) {
		// position is a slot index, which the index-to-position map turns into a device position.
		// A slot with a name (an empty string included) opens the edit and delete dialog; a null
		// slot opens the add dialog.
		if (!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
			ToastUtils.show(R.string.qlove_onesetmenu_not_online);
		} else {
			// 选择联系人
			pendingPosition = (Integer) AppUtils.getIndexToPosition().get(position);
			if (menuNames[position] != null) {
				menuDialog = new HintDialog(this).showAvatarSelectDialog(new OnEditDialogConfirm(this),
						AppUtils.getResString(R.string.qlove_common_contact_dialog_title1),null,null,
						new OnDeleteDialogConfirm(this), AppUtils.getResString(R.string.delete_common_contact), null);
			} else {
				menuDialog = new HintDialog(this).showAvatarSelectDialog(new OnAddDialogConfirm(this),
						AppUtils.getResString(R.string.qlove_common_contact_dialog_title3),null,null, null, null, null);
			}
			menuDialog.show();
		}
	}

	/**
	 * Rebuilds the array from scratch, so slots whose contacts are gone become null again. Each
	 * contact's device position is mapped back to a slot index, and a contact without an avatar
	 * writes an empty string so its slot still counts as occupied.
	 */
	final void refreshCircleMenu() {
		menuNames = new String[CIRCLE_MENU_COUNT];
		if (deviceContacts != null) {
			for (int i = 0; i < deviceContacts.size(); i++) {
				JyQLoveContact contact = deviceContacts.get(i);
				if (contact != null && !TextUtils.isEmpty(contact.getAvatar())) {
					menuNames[((Integer) AppUtils.getPositionToIndex().get(contact.getPosition())).intValue()] = contact.getAvatar();
				} else {
					menuNames[((Integer) AppUtils.getPositionToIndex().get(contact.getPosition())).intValue()] = "";
				}
			}
		}
		circleMenu.setImageUrls(menuNames);
	}

	/**
	 * Returns the first device contact at the given position, or null when none matches or the
	 * list is null.
	 */
	private JyQLoveContact findContactByPosition(int position) {
		if (deviceContacts != null) {
			for (JyQLoveContact contact : deviceContacts) {
				if (position == contact.getPosition()) {
					return contact;
				}
			}
		}
		return null;
	}

	/**
	 * Coming to rest clears ignoreScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				if(listView.getFirstVisiblePosition()-2<0) {
				}
				int lastPosition = listView.getLastVisiblePosition() - 2;
				ignoreScroll = false;
				break;
			}
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			default:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// At the top and not filtering, the head is shown, the side bar and name bar follow the
		// letter hint's visibility, and the title buttons are disabled unless the head is at least
		// half scrolled out.
		if (firstVisibleItem == 0) {  // 滑到了listview的顶部
			if (!filtering) {
				headView.setVisibility(View.VISIBLE);
				if (dialogText.getVisibility() == View.VISIBLE) {
					contactsNameLayout.setVisibility(View.VISIBLE);
					sideBar.setVisibility(View.VISIBLE);
				}else{
					contactsNameLayout.setVisibility(View.INVISIBLE);
					sideBar.setVisibility(View.INVISIBLE);
					hideKeyboard();
				}

				titleLayout.setMiddleTextSimple(getResources().getString(R.string.qlove_onesetmenu_common_contacts), Color.TRANSPARENT, null);
				setTitleClickable(false);

				// Fades the title buttons as the head scrolls out. With a head 400 px tall and
				// scrolled 300 px, percent is 0.75 and alpha is 191 and the buttons become
				// clickable; below 200 px the alpha is 0.
				View itemView = listView.getChildAt(0);
				if (itemView != null) { // 根据头部滑出的距离渐变标题栏按钮的透明度
					int topViewHeight = -itemView.getTop();
					headerHeight = itemView.getHeight();
					if ((topViewHeight <= headerHeight) && (topViewHeight >= (headerHeight/2))) {
						titleLayout.setMiddleTextSimple(getResources().getString(R.string.qlove_onesetmenu_device_contact), Color.TRANSPARENT, null);
						float percent = (float)topViewHeight / (float)headerHeight;
						titleLayout.getRightImage().setAlpha((int)(255 * percent));
						titleLayout.getRightSecondImage().setAlpha((int)(255 * percent));
						setTitleClickable(true);
					} else {
						titleLayout.getRightImage().setAlpha(0);
						titleLayout.getRightSecondImage().setAlpha(0);
					}
				}
			} else if (filtering) {
				contactsNameLayout.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.VISIBLE);

				titleLayout.setMiddleTextSimple(getResources().getString(R.string.qlove_onesetmenu_device_contact), Color.TRANSPARENT, null);
				titleLayout.getRightImage().setAlpha(255);
				titleLayout.getRightSecondImage().setAlpha(255);
				setTitleClickable(true);
			}
		} else {   // 离开了listview的顶部
			// Away from the top the head is hidden and the suspension header, side bar and
			// full-opacity buttons take over.
			headView.setVisibility(View.GONE);
			suspensionView.setVisibility(View.VISIBLE);
			contactsNameLayout.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			titleLayout.getRightImage().setAlpha(255);
			titleLayout.getRightSecondImage().setAlpha(255);
			setTitleClickable(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves edit mode, then leaves filtering, and only then closes the screen.
		if (adapter.isEditMode()) {
			showNormalMode();
		} else if (filtering) {
			filtering = false;
			filterEdit.setText("");
			// The suspension header is removed and added back after the head so the head is first
			// again, as it was in initViews.
			listView.removeHeaderView(suspensionView);
			listView.addHeaderView(headView);
			listView.addHeaderView(suspensionView);
			adapter.setData(allContacts);

		} else {
			finish();
		}
	}
}
