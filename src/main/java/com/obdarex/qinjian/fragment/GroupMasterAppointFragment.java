/*
 * Shows the members of one group in a searchable list where one member can be marked, and sends a
 * group command for the marked member. The group id comes from the arguments bundle under
 * "key_gid". onCreateView builds the title bar, list and search box, then registers dataListener
 * with that group's DataCache; onDestroyView and onDestroy remove it again. The search box's text
 * watcher and editor-action listener lead to filterMembers, which narrows memberIds by name using
 * memberMap and group and hands the result to AppointAdapter. Selections reach the fragment
 * through MasterAppointCallback, and acknowledgements arrive in onAck and are handled on the UI
 * thread.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.ClearEditText;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupMasterAppointFragment extends QinJianBaseFragment {
	private TitleLayout titleLayout;
	/** 当前群组成员列表 */
	private ListView listView;
	private ClearEditText searchEdit;
	private PinyinHelper searchFilter;
	TextView titleView;
	AppointAdapter adapter;
	/** 群成员ID **/
	List<Long> memberIds = new ArrayList<Long>();
	/**
	 * Lookup from uid to Contact used by filterMembers; for a non-empty keyword and a non-empty
	 * memberIds it is read without a null check, so it must be set before such a search runs.
	 */
	LongSparseArray<Contact> memberMap;
	/** 群组缓存数据注册 **/
	private NoopGroupDataListener dataListener = new GroupMasterAppointListener(this);
	String keyword;
	/** 当前群组ID **/
	long groupId;
	Group group;

	public static GroupMasterAppointFragment newInstance(long groupId) {
		GroupMasterAppointFragment fragment = new GroupMasterAppointFragment();
		Bundle args = new Bundle();
		args.putLong("key_gid", groupId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to -1 when the fragment was built without newInstance; that id is then used
		// for every DataCache lookup.
		groupId = getArguments().getLong("key_gid", -1L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_groupmasterappoint, container, false);
		initViews(rootView);
		registerListener();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is removed here as well as in onDestroyView.
		DataCache.getInstance(groupId).removeListener(dataListener);
	}

	@SuppressWarnings("deprecation")
	private void initTitleBar(View view) {
		titleLayout = (TitleLayout) view.findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new MasterAppointClickListener(this));
		titleLayout.setMiddleTextSimple(AppUtils.getLocalizedString(R.string.groupsetting_appointmaster), 0, null);
		titleView = titleLayout.getMiddleText();
	}

	@Override
	public void onAck(ResponseEntity response) {
		// Once the fragment is detached, host is null and the ack is dropped rather than posted.
		if (null != host) {
			host.runOnUiThread(new MasterAppointResultRunnable(this, response));
		}
	}

	/** 隐藏键盘并关闭页面 **/
	final void hideKeyboardAndFinish() {
		// The keyboard is hidden first so the input method does not stay open over the previous
		// screen after finish.
		hideKeyboard();
		if (null != host) {
			host.finish();
		}
	}

	public interface OnMemberSelectedListener {
		void onMemberSelected(long uid);
	}

	private void initViews(View view) {
		initTitleBar(view);
		listView = (ListView) view.findViewById(R.id.invitegroupmember_list);
		adapter = new AppointAdapter();
		adapter.setSelectionListener(new MasterAppointCallback(this));
		listView.setAdapter(adapter);
		searchFilter = PinyinHelper.getInstance();
		searchEdit = (ClearEditText) view.findViewById(R.id.invitegroupmember_edit);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.addTextChangedListener(new MasterSearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new MasterSearchEditorActionListener(this));
	}

	void appointMaster(long master, long memberId) {
		// The loading dialog is shown before the request goes out, so the user sees progress while
		// the acknowledgement is awaited in onAck.
		showLoadingDialog(false, AppUtils.getLocalizedString(R.string.groupsetting_appointing));
		GroupCommands.requestMemberRemove(master, memberId);
	}

	final void hideKeyboard() {
		if (null != host) {
			// Uses searchEdit's window token, so this only works after initViews has run.
			InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

	/**
	 * 根据关键字过滤成员
	 * 
	 * @param keyword
	 *          关键字
	 */
	void filterMembers(String keyword) {
		List<Long> members = new ArrayList<Long>();
		// An empty keyword passes the fragment's own list; setMemberIds copies it, so later
		// changes to memberIds do not reach the adapter until this runs again.
		if (TextUtils.isEmpty(keyword)) {
			members = memberIds;
		} else {
			members.clear();
			if (null != memberIds) {
				for (Long memberId : memberIds) {
					Contact member = memberMap.get(memberId);
					if (null != member) {
						String name = MessageTextUtils.displayNameOf(group, member);
						if (!TextUtils.isEmpty(name)) {
							// A member matches when the keyword occurs anywhere in the display
							// name or when the name's pinyin starts with it; for example, the
							// keyword "三" is found at index 1 of the name "张三", so that member is
							// kept.
							if (name.indexOf(keyword.toString()) != -1 || searchFilter.getPinyin(name).startsWith(keyword.toString())) {
								members.add(memberId);
							}
						}
					}
				}
			}
		}
		adapter.setMemberIds(members);
	}

	/**
	 * Holds its own copies of the ids, contact map and group, each supplied through a setter that
	 * refreshes the list; selectedId marks the single row drawn as checked.
	 */
	class AppointAdapter extends BaseAdapter {
		/** 群成员ID **/
		private List<Long/*uid*/> memberIds = null;
		private LongSparseArray<Contact> memberMap = new LongSparseArray<Contact>();
		private Group group;
		private long selectedId;
		/** 选择监听 **/
		private OnMemberSelectedListener selectionListener;

		public void setMemberIds(List<Long> memberIds) {
			// Copies the list so the caller can keep changing its own list without affecting the
			// rows shown.
			this.memberIds = new ArrayList<Long>(memberIds);
			this.notifyDataSetChanged();
		}

		public void setMemberMap(LongSparseArray<Contact> memberMap) {
			this.memberMap = memberMap;
			this.notifyDataSetChanged();
		}

		public void setGroup(Group group) {
			this.group = group;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Before the first setMemberIds the list is null, so the adapter reports zero rows
			// instead of failing.
			return memberIds == null ? 0 : memberIds.size();
		}

		@Override
		public Object getItem(int position) {
			return memberIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// position indexes the current filtered list, not the full member list.
			long uid = memberIds.get(position);
			Contact member = memberMap.get(uid);
			AppointViewHolder holder = null;
			if (convertView == null) {
				holder = new AppointViewHolder();
				// Inflating with the application context and a null parent means the row's root
				// layout params are not resolved against the ListView.
				LayoutInflater layoutInflater = LayoutInflater.from(QinJianApplication.getInstance2());
				convertView = layoutInflater.inflate(R.layout.listitem_invitegroupmember_item, null, false);
				holder.root = convertView.findViewById(R.id.listitem_invitegroupmember_layout);
				holder.avatar = (ImageView) convertView.findViewById(R.id.listitem_invitegroupmember_avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.listitem_invitegroupmember_name);
				holder.checkBox = (CheckBoxView) convertView.findViewById(R.id.listitem_invitegroupmember_check);
				convertView.setTag(holder);
			} else {
				holder = (AppointViewHolder) convertView.getTag();
			}
			// The checked state is set on every bind because a recycled row still carries the
			// state of the member it showed before.
			if (selectedId == uid) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			if (member != null) {
				String name = MessageTextUtils.displayNameOf(group, member);
				if (TextUtils.isEmpty(name)) {
					name = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
				}
				holder.nameView.setText(name);
				// The avatar is looked up by the remark or nickname, with the anonymous drawable
				// as the fallback.
				ImageHelper.displayAvatar(MessageTextUtils.remarkOrNickname(member, member.getDetail()),
						R.drawable.button_niming_n_s, holder.avatar);
			} else {
				holder.nameView.setText(AppUtils.getLocalizedString(R.string.status_history_user_unknow));
				holder.avatar.setImageResource(R.drawable.button_niming_n_s);
			}
			// Rows whose uid has no Contact have their click listeners cleared.
			if (member != null) {
				holder.checkBox.setOnClickListener(new AppointClickListener(member, holder));
				convertView.setOnClickListener(new AppointClickListener(member, holder));
			} else {
				holder.checkBox.setOnClickListener(null);
				convertView.setOnClickListener(null);
			}
			return convertView;
		}

		private class AppointClickListener implements android.view.View.OnClickListener {
			Contact member;
			AppointViewHolder holder;

			public AppointClickListener(Contact member, AppointViewHolder holder) {
				this.member = member;
				this.holder = holder;
			}

			@Override
			public void onClick(View v) {
				Long memberId = member.getUid();
				// The row is checked immediately, but selectedId is only updated and the callback
				// only fires when a selection listener has been set.
				holder.checkBox.setChecked(true);
				if (null != selectionListener) {
					AppointAdapter.this.selectedId = memberId;
					selectionListener.onMemberSelected(memberId);
				}
			}
		}

		public void clearSelection() {
			// 0 is compared against each row's uid in getView.
			selectedId = 0L;
		}

		public void setSelectionListener(OnMemberSelectedListener selectionListener) {
			this.selectionListener = selectionListener;
		}

		public class AppointViewHolder {
			public View root;
			public ImageView avatar;
			public TextView nameView;
			public CheckBoxView checkBox;
		}

	}

	@Override
	protected void onInit() {
		eventIds.add(4122);
	}

	private void registerListener() {
		DataCache.getInstance(groupId).addListener(dataListener, false);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DataCache.getInstance(groupId).removeListener(dataListener);
	}
}
