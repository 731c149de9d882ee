/*
 * Shows the phone's contacts as an alphabetical, filterable list inside the add-contact activity,
 * and each row can ask for a contact's privilege to be checked against the device passed to that
 * activity. Contacts are loaded and sorted once in initViews; typing in the filter box builds a
 * new shownContacts and hands it to the adapter, while contacts stays the full sorted list.
 * Scrolling drives a floating section header through this class's SectionIndexer methods, whose
 * section numbers are the char codes of section letters, and a side letter bar jumps into the
 * list. A contact-add event redraws the rows.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveAddAllContactActivity;
import com.obdarex.qinjian.adapter.ContactSortAdapter;
import com.obdarex.qinjian.contacts.Contact;
import com.obdarex.qinjian.contacts.ContactLoader;
import com.obdarex.qinjian.contact.ContactManager;
import com.obdarex.qinjian.views.ClearEditText;
import com.obdarex.qinjian.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class ContactFragment extends QinJianBaseFragment implements SectionIndexer {

	private View rootView;
	Context context;

	private SideBar sideBar;
	private TextView dialogText;
	LinearLayout titleLayout;
	TextView catalogText;
	private TextView noFriendsText;
	private TextView namesText;

	/**
	 * Taken from the host activity's intent; checkContactPrivilege uses its phone number.
	 */
	private JyQLoveDeviceInfo deviceInfo;
	private ContactManager contactManager;

	ListView listView;
	List<Contact> contacts;
	List<Contact> shownContacts;
	ContactSortAdapter adapter;
	private ClearEditText filterEdit;

	/**
	 * Section last shown in the floating header; starting at -1 makes the first onScroll always
	 * fill it in.
	 */
	int currentIndex =-1;

	public static ContactFragment newInstance() {
		ContactFragment instance = new ContactFragment();
		Bundle args = new Bundle();
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root's layout params from the XML are not applied.
		rootView = inflater.inflate(R.layout.activity_contacts, null);
		context = getActivity();
		// initViews runs before loadDeviceInfo; deviceInfo is read only later, inside the row
		// callbacks.
		initViews();
		loadDeviceInfo();
		return rootView;
	}

	private void loadDeviceInfo(){
		// The host must be QLoveAddAllContactActivity carrying a parcelable under key_content;
		// without it the activity is finished.
		deviceInfo = ((QLoveAddAllContactActivity) context).getIntent().getParcelableExtra("key_content");
		if(deviceInfo == null){
			((QLoveAddAllContactActivity)context).finish();
		}
	}

	private void initViews() {
		rootView.findViewById(R.id.titlebar).setVisibility(View.GONE);

		titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
		catalogText = (TextView) rootView.findViewById(R.id.title_layout_catalog);
		namesText = (TextView) rootView.findViewById(R.id.contacts_text_names);
		noFriendsText = (TextView) rootView
				.findViewById(R.id.title_layout_no_friends);
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		dialogText = (TextView) rootView.findViewById(R.id.dialog);
		contactManager = ContactManager.getInstance();
		sideBar.setHintView(dialogText);

		// Jump to the first contact of the touched letter
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means no contact starts with that letter, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});

		listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// Loaded on the calling thread; shownContacts starts as the same list object, so section
		// lookups use the full list until a filter is applied.
		contacts = new ContactLoader().loadContacts(context,true);
		Collections.sort(contacts, Contact.COMPARATOR);
		shownContacts = contacts;

		// Consuming every touch keeps taps on the floating name overlay from reaching the list
		// below.
		namesText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		adapter = new ContactSortAdapter(context, contacts);
		adapter.setItemListener(new ContactSortAdapter.ItemListener() {

			@Override
			public boolean checkContactPrivilege(String uid, String name) {
				// On success the rows are redrawn so the new privilege state shows.
				boolean result = ContactManager.getInstance().checkContactPrivilege(uid,name,deviceInfo.getPhoneNumber());
				if(result){
					adapter.notifyDataSetChanged();
				}

				return result;
			}

			@Override
			public int getAddPrivilegeStatus(String uid) {
				// Returns the privilege of the cached contact whose phone list contains uid; a
				// later match overwrites an earlier one and no match gives 0. E.g. cache [A{x},
				// B{x,y}] with uid x returns B's privilege.
				List<JyQLoveContact> contacts =  ContactManager.getInstance().getCacheData();
				int result =0;
				for(int i =0;i<contacts.size();i++){
					List<String> phones=  contacts.get(i).getPhones();
					boolean hasContainsPhone = false;
					for(int j =0;j<phones.size();j++){
						if(phones.get(j).equals(uid)){
							hasContainsPhone = true;
							break;
						}
					}
					if(!hasContainsPhone){
						continue;
					}
					result = contacts.get(i).getPrivilege();	
				}
				return result;
			}
		});
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// catalogText gets the first visible row's section, namesText the section of the
				// row just above it (empty at the top).
				String sectionConvert ="";
				if(firstVisibleItem>0){
					sectionConvert = getSections()[getSectionForPosition(firstVisibleItem-1)].toString();
				}
				int section = getSectionForPosition(firstVisibleItem);
				// No rows laid out yet, so there is no offset to read.
				if(view.getChildAt(0)==null){
					return;
				}
				int mScrollY = Math.abs(view.getChildAt(0).getTop());
				// Texts change only when the section changes, so scrolling within a section leaves
				// them alone.
				if(currentIndex != section){
					currentIndex = section;
					catalogText.setText(""+getSections()[section]);
					namesText.setText(""+sectionConvert);
					namesText.setPadding(0,-150, 0, 0);
					namesText.invalidate();	
				}
				// namesText's top padding tracks how far the first row's top has scrolled above
				// the list, e.g. a row 40 px off-screen gives padding -40.
				if(mScrollY>=0){
					namesText.setPadding(0,-mScrollY, 0, 0);
				}
			}
		});

		filterEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);
		// Filter the contact list as the user types
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterContacts(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Filters the contacts by the given text. Numeric input is matched against
	 * each entry of a contact's list, other input against the contact's name;
	 * both also match the pinyin form.
	 * 
	 * @param str
	 */
	private void filterContacts(String str) {
		// isNumeric is false for empty input, so clearing the box goes through the name branch,
		// which restores the full list.
		if (isNumeric(str)) {
			List<Contact> filterContactList = new ArrayList<Contact>();
			if (TextUtils.isEmpty(str)) {
				filterContactList = contacts;
				noFriendsText.setVisibility(View.GONE);
			} else {
				filterContactList.clear();
				// Each contact is tested number by number; break stops at the first match, so a
				// contact is added at most once.
				for (Contact item : contacts) {
					List<String> names = item.getPhoneNumbers();
					for (int i = 0; i < names.size(); i++) {
						String name = item.getPhoneNumbers().get(i);
						if (name.indexOf(str.toString()) != -1 || contactManager.convertToPinyin(name).contains(str.toString())) {
							filterContactList.add(item);
							break;
						}
					}
				}
			}
			// Sorting keeps section letters grouped for the header and side bar.
			Collections.sort(filterContactList, Contact.COMPARATOR);
			adapter.setData(filterContactList);
			// shownContacts must follow the adapter's data, because getSectionForPosition reads it
			// by list position.
			shownContacts = filterContactList;
			if (filterContactList.size() == 0) {
				noFriendsText.setVisibility(View.VISIBLE);
			} else {
				noFriendsText.setVisibility(View.GONE);
			}
		} else {
			List<Contact> filterContactList = new ArrayList<Contact>();
			if (TextUtils.isEmpty(str)) {
				filterContactList = contacts;
				noFriendsText.setVisibility(View.GONE);
			} else {
				filterContactList.clear();
				for (Contact item : contacts) {
					String name = item.getDisplayName();
					// Match is a case-sensitive substring test on the display name or on its
					// pinyin form.
					if (name.indexOf(str.toString()) != -1 || contactManager.convertToPinyin(name).contains(str.toString())) {
						filterContactList.add(item);
					}
				}
			}
			// With empty input this sorts contacts itself, since filterContactList is then the
			// same object.
			Collections.sort(filterContactList, Contact.COMPARATOR);
			adapter.setData(filterContactList);
			shownContacts = filterContactList;
			if (filterContactList.size() == 0) {
				noFriendsText.setVisibility(View.VISIBLE);
			} else {
				noFriendsText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The pattern must match the whole string, so "138" is numeric but "13a" or "+86" is not;
	 * empty or null input gives false.
	 */
	public boolean isNumeric(String str) {
		boolean isNumeric = false;
		if (!TextUtils.isEmpty(str)) {
			String numberPatttern = "[0-9]*";
			Pattern p = Pattern.compile(numberPatttern);
			Matcher m = p.matcher(str);
			isNumeric = m.matches();
		}
		return isNumeric;
	}

	@Override
	public Object[] getSections() {
		// Sections are numbered by their letter's char code (getSectionForPosition).
		String[] sections = new String[128];
		// Index i holds the character with code i, so a section code picks its own letter, e.g.
		// 'B' is 66 and sections[66] is "B"; section letters need codes below 128 to have an
		// entry.
		for (int i = 0; i < sections.length; i++) {
			sections[i] = String.valueOf((char) i);
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Searches the full sorted contacts, comparing each upper-cased section letter with the
		// section code; returns the first such index or -1.
		for (int i = 0; i < contacts.size(); i++) {
			String sortStr = contacts.get(i).getSectionLetter().toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Gives the char code of the shown row's section letter, or 0 past the end of the shown
		// list.
		if (shownContacts != null && position < shownContacts.size()) {
			return shownContacts.get(position).getSectionLetter().charAt(0);
		}
		return 0;
	}

	@Override
	protected void registerPageId() {
		// Adds the contact-add event id to the base class's page ids.
		super.pageIds.add(ContactController.EVENT_CONTACT_ADD);
	}

	/** A number added to the device: the rows show it as added. */
	@Override
	public void onEvent(CallEvent event) {
		// post runs the refresh on the UI thread, where adapter changes must happen, whichever
		// thread delivered the event.
		listView.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

}
