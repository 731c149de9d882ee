/*
 * Lists a device's contacts, filtered by typed text and scrolled by a letter side bar. The host
 * must be QLoveAddAllContactActivity, and its intent carries the device under "key_content". If
 * the device is missing, initData finishes the host. With no network it shows a toast. Otherwise
 * it requests the contacts from ContactController and shows the loading dialog. Each subscribed
 * event ends the loading, re-reads allContacts for the device and applies the current filter text
 * again. Taps open contact editing only while the device's connection is online.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveAddAllContactActivity;
import com.obdarex.qinjian.activity.QLoveEditContactActivity;
import com.obdarex.qinjian.adapter.QLoveDeviceContactAdapter;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ClearEditText;
import com.obdarex.qinjian.views.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QLoveOneMenuDeviceContactFragment extends QinJianBaseFragment implements QLoveDeviceContactAdapter.ItemClickListener, QLoveDeviceContactAdapter.ContactSelectListener {
    private View rootView;
    private Context activityContext;
    ListView contactListView;
    PinyinHelper pinyinHelper;
    QLoveDeviceContactAdapter contactAdapter;

    TextView emptyText;
    JyQLoveDeviceInfo deviceInfo ;

    /**
     * The source that every filter pass reads from; onEvent replaces it.
     */
    List<JyQLoveContact> allContacts = new ArrayList();
    /**
     * Keeps the list given to onContactsLoaded, even when that list is empty.
     */
    private List<JyQLoveContact> contactsCache;
    Set<String> selectedNumbers ;
    int selectMode = 2 ;
    private ClearEditText filterEdit;

    SideBar sideBar;
	private TextView dialogText;
    
    public static QLoveOneMenuDeviceContactFragment newInstance(){
        QLoveOneMenuDeviceContactFragment fragment = new QLoveOneMenuDeviceContactFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        rootView = inflater.inflate(
                R.layout.activity_qlove_onemenue_device_contact, null);
        // Later code casts this to QLoveAddAllContactActivity, so any other host fails at those
        // casts.
        activityContext = getActivity();
        initViews();
        // initData runs after initViews, because its request leads to events that use the list and
        // the filter field.
        initData();
        return rootView;
    }

	private void initData(){
		deviceInfo = ((QLoveAddAllContactActivity) activityContext).getIntent().getParcelableExtra("key_content");
        if(deviceInfo == null){
            ((QLoveAddAllContactActivity)activityContext).finish();
            return;
        }else if(!AppUtils.isNetworkConnected()) {
            ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
            return;
        }else {
            // No list comes back from this call: the answer arrives as a subscribed event, which
            // onEvent handles.
            ContactController.requestContacts(deviceInfo.getDeviceId(), 0L);
            showLoadingDialog(true);
        }
	}
    
	private void initViews() {
        rootView.findViewById(R.id.titlebar).setVisibility(View.GONE) ;
		emptyText = (TextView)rootView .findViewById(R.id.view_empty_tv);
		emptyText.setText(getResources().getString(R.string.qlove_device_contact_empty));
		// Stays hidden until a filter pass finds no contacts.
		emptyText.setVisibility(View.GONE);
		
		pinyinHelper = PinyinHelper.getInstance();

	    contactListView = (ListView) rootView
	            .findViewById(R.id.chat_at_member_listview);
		// The fragment serves as both the click listener and the selection listener for the
		// adapter.
		contactAdapter = new QLoveDeviceContactAdapter(this);
		contactAdapter.setMode(selectMode);
		contactAdapter.setListener(this);
        contactListView.setAdapter(contactAdapter);

		 filterEdit = (ClearEditText) rootView
					.findViewById(R.id.filter_edit);
		filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		filterEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Every change to the text runs the filter again over allContacts.
					filterContacts(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard; returning false leaves the default
                // editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    return false;
                }
				return false;
			}

		});

		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		dialogText = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setHintView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = contactAdapter.getPositionForSection(s.charAt(0));
				// -1 means no contact is filed under that letter, and the list is not moved.
				if (position != -1) {
					contactListView.setSelection(position);
				}

			}
		});
	}


	@Override
	protected void onInit() {
		// Every id added here reaches the same onEvent, which reloads all contacts, so any of
		// these events refreshes the list.
		eventIds.add(ContactController.EVENT_CONTACT_LIST);
		eventIds.add(ContactController.EVENT_DEVICE_FOUND);
		eventIds.add(ContactController.EVENT_CONTACT_ADD);
		eventIds.add(40969);
		eventIds.add(ContactController.EVENT_CONTACTS_INVITE);
		eventIds.add(ContactController.EVENT_CONTACT_UPDATE);
		eventIds.add(ContactController.EVENT_CONTACT_DELETE);
	}

	/**
	 * Empty text shows every contact. Otherwise a contact stays if its name contains the text or
	 * its pinyin starts with it, and the match is case-sensitive. Contacts that are null or have
	 * no name are skipped. If nothing matches, the list and side bar are hidden and the empty text
	 * is shown.
	 */
	private void filterContacts(String str) {
		List<JyQLoveContact> tmp = new ArrayList<>();
		if (TextUtils.isEmpty(str)) {
			// The adapter receives allContacts itself here, not a copy.
			tmp = allContacts;
		}else {
			tmp.clear();
			if(allContacts != null){
				for (JyQLoveContact contact : allContacts) {
					if(contact != null){
					    String nickname = contact.getName();
					    if(!TextUtils.isEmpty(nickname)){
						    if (nickname.indexOf(str.toString()) != -1	|| pinyinHelper.getPinyin(nickname).startsWith(str.toString())) {
							    tmp.add(contact);
						    }
					    }
					}
				}
			}
		}
		if(tmp != null && tmp.size() > 0){
			contactListView.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			contactAdapter.setData(tmp);
		}else{
			contactListView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
			emptyText.setText(getResources().getString(R.string.qlove_device_contact_empty));
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onContactClick(JyQLoveContact contact) {
        // The online check is made through the device's connection manager, looked up by device
        // id.
        if(!DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).isOnline()){
            ToastUtils.show(R.string.qlove_onesetmenu_not_online);
        }else {
        QLoveEditContactActivity.start((QLoveAddAllContactActivity)activityContext, deviceInfo.getDeviceId(), contact);
    }
	}

    @Override
    public void onContactsLoaded(List<JyQLoveContact> contactList) {
        this.contactsCache = contactList;

        // Only a non-empty list is handed back to the host through finishWithContacts.
        if(contactList != null && !contactList.isEmpty())
            ((QLoveAddAllContactActivity)activityContext).finishWithContacts(this.contactsCache);
    }

    @Override
    public void onEvent(CallEvent eventObj) {
        ((QLoveAddAllContactActivity)activityContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                // Contacts are read again from ContactController for this device, whichever event
                // arrived.
                allContacts = ContactController.getContacts(deviceInfo.getDeviceId());
                // Applies the text still in the field, so an active search survives a reload.
                filterContacts(filterEdit.getText().toString());
            }
        });
    }

    final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the filter field's window token.
		imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
	}

}
