/*
 * Lets the user pick a group member to @-mention in a chat and is started for a result with the
 * group id and the uids already chosen. It shows the members in a list with a letter side bar and
 * a search box. filterMembers narrows the shown rows by display name or pinyin, and isSelected
 * answers against the passed-in uid array. A DataCache listener is added in onCreate and removed
 * in onDestroy.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.ChatAtMemberAdapter;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.views.ClearEditText;
import com.obdarex.qinjian.views.SideBar;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAtMemberListActicity extends QinJianBaseActivity {

	private ClearEditText filterEdit;
	SideBar sideBar;
	private TextView dialogText;
	PinyinHelper pinyinHelper;
	ListView memberListView;
	ChatAtMemberAdapter memberAdapter;
	private long groupId;
	TextView emptyView;
	long[] selectedIds;
	List<Contact> members = new ArrayList<Contact>();
	Group group;

	/**
	 * context is cast to Activity, so this must be called from an activity for
	 * startActivityForResult to work.
	 */
	public static void launchForResult(Context context, int requestCode, long gid, long[] selectedIds) {
		Intent intent = new Intent(context, GroupChatAtMemberListActicity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("KEY_SELECTED_ARR", selectedIds);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_at_member);
		// finish() inside readIntent does not stop onCreate, so the later steps still run, with
		// groupId -1 when the extra is missing.
		readIntent();
		initTitleBar();
		initViews();
		registerGroupListener();

	}

	private void registerGroupListener() {
		DataCache.getInstance(groupId).addListener(groupListener, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataCache.getInstance(groupId).removeListener(groupListener);
	}

	private void initViews() {
		emptyView = (TextView) findViewById(R.id.view_empty_tv);
		emptyView.setText(getResources().getString(R.string.grouplist_remember_empty));
		emptyView.setVisibility(View.GONE);
		pinyinHelper = PinyinHelper.getInstance();
		memberListView = (ListView) findViewById(R.id.chat_at_member_listview);
		memberAdapter = new ChatAtMemberAdapter(adapterListener);
		memberListView.setAdapter(memberAdapter);
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

		// The keyboard shows a search action, which is handled by the editor-action listener.
		filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		filterEdit.addTextChangedListener(new SearchTextWatcher(this));
		filterEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setHintView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBarSectionListener(this));
	}

	private void readIntent() {
		groupId = getIntent().getLongExtra("key_gid", -1);
		// Null when the caller passed no array. isSelected handles that.
		selectedIds = getIntent().getLongArrayExtra("KEY_SELECTED_ARR");
		if (groupId == -1) {
			finish();
		}
	}

	private void initTitleBar() {
		final TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setMiddleTextSimple(getResources().getString(R.string.chat_at_remind_title), 0, null);
		titleLayout.setLeftTextSimple(AppUtils.getLocalizedString(R.string.cancel), 0, new ChatFinishClickListener(this));

	}

	final void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) GroupChatAtMemberListActicity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
	}

	/**
	 * An empty filter shows the members list itself, not a copy. Otherwise a contact matches when
	 * its display name contains the filter or the name's pinyin starts with it; both checks are
	 * case-sensitive. For example, filter "zh" matches any name whose pinyin begins "zh". When
	 * nothing matches, the list and side bar are hidden and the adapter keeps its previous rows.
	 */
	void filterMembers(String filterStr) {
		List<Contact> filterDateList = new ArrayList<Contact>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = members;
		} else {
			filterDateList.clear();
			if (members != null) {
				for (Contact contact : members) {
					if (contact != null) {
						String name = MessageTextUtils.displayNameOf(group, contact);
						if (!TextUtils.isEmpty(name) && (name.indexOf(filterStr.toString()) != -1 || pinyinHelper.getPinyin(name).startsWith(filterStr.toString()))) {
							filterDateList.add(contact);
						}
					}
				}
			}
		}
		if (filterDateList != null && filterDateList.size() > 0) {
			memberListView.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			memberAdapter.setMembers(filterDateList);
		} else {
			memberListView.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
			emptyView.setText(getResources().getString(R.string.grouplist_remember_no_match));
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Linear scan over the passed-in uids. Returns false when no array was given.
	 */
	boolean isSelected(long uid) {
		if (null != selectedIds) {
			for (int i = 0; i < selectedIds.length; i++) {
				if (selectedIds[i] == uid) {
					return true;
				}
			}
		}
		return false;
	}

	private DataCache.CacheListener groupListener = new AtMemberLoadCallback(this);
	private ChatAtMemberAdapter.MemberClickListener adapterListener = new AtMemberSelectListener(this);
}
