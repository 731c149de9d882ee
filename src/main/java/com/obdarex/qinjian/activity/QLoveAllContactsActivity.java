/*
 * Lists the contacts stored for one device, lets the user filter them by text or pinyin and jump
 * by letter, and turns results from picker screens into add, update and group requests. onCreate
 * reads the device from the launching intent, and then loadContacts sends a contact request
 * through ContactController. Replies come back as socket events, which onSocketMessage hands to
 * ContactEventRunnable on the UI thread. onActivityResult uses the REQUEST_ codes to tell which
 * screen returned, and it relies on the selectedIndex and usedIndexes fields. Back leaves edit
 * mode first, then clears an active filter, and only after that closes the screen.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.QLoveContactAdapter;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.SideBar;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 所有联系人页面
 * 
 */
public class QLoveAllContactsActivity extends QinJianBaseActivity implements
		View.OnClickListener, QLoveContactAdapter.OnContactClickListener,
		QLoveContactAdapter.OnContactSelectListener {
	private TextView reloadButton;
	public SideBar sideBar;
	private TextView dialogText;
	List<JyQLoveContact> allContacts = new ArrayList<JyQLoveContact>();
	private RelativeLayout contactsNameLayout;
	int mode = 1;
	ListView contactListView;
	/**
	 * Ids of the list last passed to onContactsLoaded, in the same order; deleteSelected sends
	 * this whole array.
	 */
	private String[] contactIds;
	List<JyQLoveContact> filteredContacts = new ArrayList<JyQLoveContact>();
	private RelativeLayout errorLayout;
	/**
	 * Last list given to onContactsLoaded; deleteSelected treats null or empty as nothing to
	 * delete.
	 */
	private List<JyQLoveContact> contacts;
	/**
	 * Index that the next single add, group or update result is aimed at; -1 means none is chosen,
	 * and the REQUEST_GROUP branch resets it to -1 after use.
	 */
	int selectedIndex = -1;
	/**
	 * Indexes already handed out by the multi-item branch of onActivityResult; each new item is
	 * moved past these, so two items from that branch never share an index.
	 */
	List<Integer> usedIndexes = new ArrayList<Integer>();
	/**
	 * Request codes that onActivityResult compares with its requestCode to know which screen
	 * returned.
	 */
	public static int REQUEST_CONTACTS = 1;
	public static int REQUEST_GROUP = 2;
	public static int REQUEST_ADD_CONTACT = 3;
	List<JyQLoveContact> pickedContacts;
	QLoveContactAdapter contactAdapter;
	private TitleLayout titleLayout;
	/**
	 * Set when a non-empty filter is applied; onBackPressed checks it to clear the filter instead
	 * of closing.
	 */
	boolean filtering;
	PinyinHelper pinyinHelper;
	EditText filterEdit;
	Context context;
	private HintDialog progressDialog;
	List<String> nameList;
	JyQLoveDeviceInfo deviceInfo;
	Set<String> selectedMobiles;

	/**
	 * Puts the device under key_content, the extra that onCreate reads back; without it the screen
	 * finishes at once.
	 */
	public static void start(Context context, JyQLoveDeviceInfo info) {
		Intent intent = new Intent(context, QLoveAllContactsActivity.class);
		intent.putExtra("key_content", info);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceInfo = getIntent().getParcelableExtra("key_content");
		context = this;
		// Finishing before setContentView keeps the later steps, which all call
		// deviceInfo.getDeviceId(), from running with no device.
		if (null == deviceInfo) {
			finish();
		} else {
			setContentView(R.layout.activity_qlove_all_contact);
			initViews();
			initTitleBar();
			loadContacts();
		}
	}

	final void loadContacts() {
		// Called first, so a retry from the reload button brings the list back before the network
		// check may switch to the error layout again.
		showContent();
		if (!AppUtils.isNetworkConnected()) {
			ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
			showError();
		} else {
			// The reply is not returned here; it arrives as a socket event and is handled through
			// onSocketMessage.
			ContactController.requestContacts(deviceInfo.getDeviceId(), 0L);
			showLoadingDialog(false);
		}
	}

	/**
	 * The signed-in user's session and the pinyin helper are set up before any filter text can reach
	 * filterContacts.
	 */
	private void initViews() {
		com.obdarex.core.login.SessionManager.getInstance().getSession();
		pinyinHelper = PinyinHelper.getInstance();
		contactListView = (ListView) findViewById(R.id.chat_at_member_listview);
		contactAdapter = new QLoveContactAdapter(this,
				allContacts);
		contactAdapter.setOnContactListener(this);
		contactsNameLayout = (RelativeLayout) findViewById(R.id.contacts_name_layout);
		errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		reloadButton = (TextView) findViewById(R.id.reload_button);
		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadContacts();
			}
		});
		contactListView.setAdapter(contactAdapter);
		filterEdit = (EditText) findViewById(R.id.filter_edit);
		filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filterContacts(s.toString());
			}
		});
		filterEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search key hides the keyboard, but returning true consumes every editor
				// action, so the field never gets its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard();
				}
				return true;
			}
		});
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setHintView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(this));
	}

	public void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setMiddleTextSimple(
				getResources().getString(R.string.qlove_onesetmenu_device_contact), 0, null);
		titleLayout.setLeftTextSimple(null, R.drawable.white_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The delete action is attached to the right text button, which is then hidden;
		// onContactsLoaded shows it again only when at least one contact is loaded.
		titleLayout.setRightTextSimple(getResources().getString(R.string.delete), R.drawable.ui_contact_delete,
				new ContactDeleteClickListener(this));
		titleLayout.getRightTextButton().setVisibility(View.GONE);
		// A second right-side setup with no text attaches the add action with its own icon.
		titleLayout.setRightTextSimple(null, R.drawable.ui_contact_add, new ContactAddClickListener(this));
	}

	// 需要监听的socket消息类型
	@Override
	@SuppressWarnings("unchecked")
	protected void addListenTypes() {
		listenTypes.add(3);
		listenTypes.add(ContactController.EVENT_CONTACT_LIST);
		listenTypes.add(ContactController.EVENT_DEVICE_FOUND);
		listenTypes.add(ContactController.EVENT_CONTACT_ADD);
		listenTypes.add(40969);
		listenTypes.add(ContactController.EVENT_CONTACTS_INVITE);
		listenTypes.add(ContactController.EVENT_CONTACT_UPDATE);
		listenTypes.add(ContactController.EVENT_CONTACT_DELETE);
		listenTypes.add(40987);
		listenTypes.add(ContactController.EVENT_COMMON_CONTACT);
		listenTypes.add(40988);
		listenTypes.add(40994);
		listenTypes.add(40995);
		listenTypes.add(40997);
	}

	@Override
	public void onSocketMessage(DeviceEvent event) {
		// Views may only be changed on the UI thread, so the event is wrapped in
		// ContactEventRunnable and posted there instead of being handled on the calling thread.
		runOnUiThread(new ContactEventRunnable(this, event));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result, such as the user backing out of the picker, is ignored and leaves
		// selectedIndex as it was.
		if (resultCode == RESULT_OK) {
			if (progressDialog != null)
				progressDialog.dismiss();
			if (requestCode == REQUEST_CONTACTS && resultCode == RESULT_OK
					&& data != null) {
				List<JyQLoveContact> contacts = data
						.getParcelableArrayListExtra("key_contents");
				List<String> mobiles = data.getStringArrayListExtra("mobiles");
				List<String> nicknames = data
						.getStringArrayListExtra("nicknames");
				// When exactly one item comes back in total, either a new mobile or one existing
				// contact, it is placed at selectedIndex; any other count takes the multi-item
				// path below.
				if (mobiles != null
						&& contacts != null
						&& 1 == mobiles.size() + contacts.size()) {
					if (1 == mobiles.size()) {
						String[] mobileArray = new String[mobiles.size()];
						String[] nicknameArray = new String[mobiles.size()];
						int[] indexArray = new int[] { selectedIndex };
						for (int i = 0; i < mobiles.size(); i++) {
							mobileArray[i] = mobiles.get(i);
							// nicknames is read at the same positions as mobiles, so the picker
							// has to return the two lists with equal length.
							nicknameArray[i] = nicknames.get(i);
						}
						showBusyDialog();
						ContactController.addContacts(deviceInfo.getDeviceId(),
								mobileArray, nicknameArray, indexArray);
					} else if (1 == contacts.size()) {
						String[] mobileArray = new String[contacts.size()];
						int[] indexArray = new int[] { selectedIndex };
						for (int i = 0; i < contacts.size(); i++) {
							mobileArray[i] = contacts.get(i).getContactId();
						}
						showBusyDialog();
						ContactController.addExistingContacts(deviceInfo.getDeviceId(),
								mobileArray, indexArray);
					}
				}else {
					// With several or mixed items, mobiles and existing contacts go out as two
					// separate requests, each with its own busy dialog.
					if (mobiles != null && mobiles.size() > 0) {
						String[] mobileArray = new String[mobiles.size()];
						String[] nicknameArray = new String[mobiles.size()];
						int[] indexArray = new int[mobiles.size()];
						for (int i = 0; i < mobiles.size(); i++) {
							mobileArray[i] = mobiles.get(i);
							nicknameArray[i] = nicknames.get(i);
							// Each item starts at its own loop position and moves up past used
							// indexes. For example, if usedIndexes holds 0 and 1 and two mobiles
							// come back, the first goes 0→1→2 and the second goes 1→2→3, giving
							// indexes 2 and 3.
							int index = i;
							while (usedIndexes.contains(index)) {
								index++;
							}
							indexArray[i] = index;
							usedIndexes.add(index);
						}
						showBusyDialog();
						ContactController.addContacts(deviceInfo.getDeviceId(),
								mobileArray, nicknameArray, indexArray);
					}
					if (contacts != null && contacts.size() > 0) {
						String[] mobileArray = new String[contacts.size()];
						int[] indexArray = new int[contacts.size()];
						for (int i = 0; i < contacts.size(); i++) {
							mobileArray[i] = contacts.get(i).getContactId();
							// Existing contacts restart from 0 but skip the indexes the mobiles
							// just took, so after the example above the first contact lands at 4.
							int index = i;
							while (usedIndexes.contains(index)) {
								index++;
							}
							indexArray[i] = index;
							usedIndexes.add(index);
						}
						showBusyDialog();
						ContactController.addExistingContacts(deviceInfo.getDeviceId(),
								mobileArray, indexArray);
					}
				}
			} else if (requestCode == REQUEST_GROUP && resultCode == RESULT_OK
					&& data != null) {
				long gid = data.getLongExtra("key_gid", 0L);
				String avatarPath = data.getStringExtra("key_avatarpath");
				// Nothing is sent without a positive group id and a chosen index, but
				// selectedIndex is cleared in every case.
				if (gid > 0L && selectedIndex >= 0) {
					ContactController.setGroupContact(deviceInfo.getDeviceId(), "", gid, selectedIndex, 4, avatarPath);
					showLoadingDialog(false);
				}
				selectedIndex = -1;
			} else if (requestCode == REQUEST_ADD_CONTACT && resultCode == RESULT_OK
					&& data != null) {
				pickedContacts = data.getParcelableArrayListExtra("key_contents");
				// The contact at selectedIndex is looked up by its stored index in
				// filteredContacts, not by list position, and sent back with -1 as the fourth
				// argument.
				if (pickedContacts != null && !pickedContacts.isEmpty() && selectedIndex >= 0) {
					JyQLoveContact contact = findContactById(selectedIndex);
					if (contact != null) {
						showLoadingDialog(false);
						ContactController.updateContact(deviceInfo.getDeviceId(),
								contact.getContactId(), contact.getMobile(), -1, contact.getType(),
								deviceInfo.getUserId());
					}
				}
				// This check is separate from the one above, so a result that carries both picked
				// contacts and a mobile with a nickname sends both requests.
				String mobile = data.getStringExtra("key_mobile");
				String nickname = data.getStringExtra("key_nickname");
				if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(nickname)) {
					ContactController.addMobileContact(deviceInfo.getDeviceId(),
							mobile, null, nickname, selectedIndex);
					showLoadingDialog(false);
				}
			}
		}
	}

	final void hideKeyboard() {
		((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
	}

	private void filterContacts(String str) {
		List<JyQLoveContact> filterDatas = new ArrayList<JyQLoveContact>();
		// An empty query shows the full list again without clearing filtering; onBackPressed
		// clears that flag itself.
		if (TextUtils.isEmpty(str)) {
			filterDatas = allContacts;
		} else {
			filtering = true;
			filterDatas.clear();
			if (allContacts != null) {
				for (JyQLoveContact contact : allContacts) {
					if (null != contact) {
						// A contact matches when its lowercased name contains the query anywhere,
						// or when its pinyin starts with the query. For example, the query zh
						// matches a name whose pinyin begins with zh even if the name holds no
						// Latin letters.
						String name = contact.getName().toLowerCase();
						if (!TextUtils.isEmpty(name)
								&& (name.indexOf(str.toString().toLowerCase()) != -1
										|| pinyinHelper.getPinyin(name)
												.startsWith(
														str.toString()
																.toLowerCase()))) {
							filterDatas.add(contact);
						}
					}
				}
			}
		}
		// When nothing matches, the adapter is given the empty result and the side bar is
		// hidden.
		if (filterDatas != null && filterDatas.size() > 0) {
			contactListView.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			contactAdapter.setContacts(filterDatas);
		} else {
			sideBar.setVisibility(View.GONE);
			contactAdapter.setContacts(filterDatas);
		}
	}

	@Override
	public void onContactClick(JyQLoveContact contact, int position) {
		// The detail screen receives the contact's position in allContacts rather than the adapter
		// position, so a filtered list still opens the matching entry.
		int index = indexOfContact(contact);
		ContactDetailsActivity.start(context, deviceInfo, index);
	}

	/**
	 * Scans the whole list and keeps the last index whose contact id matches, so duplicates
	 * resolve to the later one; returns -1 when none match.
	 */
	public int indexOfContact(JyQLoveContact contact) {
		int index = -1;
		for (int i = 0; i < allContacts.size(); i++) {
			if (contact.getContactId().equals(allContacts.get(i).getContactId())) {
				index = i;
			}
		}
		return index;
	}

	@Override
	public void onAdapterRefresh() {
	}

	@Override
	public void onContactsLoaded(List<JyQLoveContact> contacts) {
		this.contacts = contacts;
		// contactIds is rebuilt to the new list's size and order every time contacts arrive.
		contactIds = new String[contacts.size()];
		if (contacts.size() > 0) {
			titleLayout.getRightTextButton().setVisibility(View.VISIBLE);
		} else {
			titleLayout.getRightTextButton().setVisibility(View.GONE);
		}
		for (int i = 0; i < contacts.size(); i++) {
			contactIds[i] = contacts.get(i).getContactId();
		}
	}

	final void enterEditMode() {
		contactAdapter.setEditMode(true);
		contactAdapter.notifyDataSetChanged();
		// While editing, the title's right image and left buttons are hidden, so leaving goes
		// through the back key, which calls exitEditMode.
		titleLayout.getRightImageButton().setVisibility(View.GONE);
		titleLayout.getLeftButton().setVisibility(View.GONE);
	}

	final void exitEditMode() {
		contactAdapter.setEditMode(false);
		contactAdapter.notifyDataSetChanged();
		titleLayout.getRightImageButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		// Leaving edit mode also hides the delete text button and drops the adapter's selection,
		// so the next edit starts with nothing selected.
		titleLayout.getRightTextButton().setVisibility(View.GONE);
		contactAdapter.clearSelection();
	}

	final void deleteSelected() {
		// A null or empty loaded list shows a prompt instead of sending a request.
		if (null != contacts && contacts.size() > 0) {
			showBusyDialog();
			ContactController.deleteContacts(deviceInfo.getDeviceId(), contactIds);
		} else {
			Toast.makeText(context, R.string.please_select_a_contact,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only isQuickClick is called here; no view is dispatched by id.
		isQuickClick(v);
	}

	/**
	 * Matches on each contact's getIndex value, not its position in the list; returns null when
	 * nothing matches or the list is null.
	 */
	private JyQLoveContact findContactById(int id) {
		if (null != filteredContacts) {
			for (JyQLoveContact con : filteredContacts) {
				if (id == con.getIndex()) {
					return con;
				}
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		if (contactAdapter.isEditMode()) {
			exitEditMode();
		} else {
			if (filtering) {
				filtering = false;
				// Clearing the text also fires afterTextChanged, which refilters with an empty
				// query; the explicit setContacts gives the full list either way.
				filterEdit.setText("");
				contactAdapter.setContacts(allContacts);
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * showContent and showError set the same views in opposite ways, so a view added to one needs
	 * handling in the other.
	 */
	final void showContent() {
		contactsNameLayout.setVisibility(View.VISIBLE);
		contactListView.setVisibility(View.VISIBLE);
		sideBar.setVisibility(View.VISIBLE);
		titleLayout.getRightImageButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	final void showError() {
		contactsNameLayout.setVisibility(View.GONE);
		contactListView.setVisibility(View.GONE);
		sideBar.setVisibility(View.GONE);
		titleLayout.getRightImageButton().setVisibility(View.GONE);
		titleLayout.getLeftButton().setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

}
