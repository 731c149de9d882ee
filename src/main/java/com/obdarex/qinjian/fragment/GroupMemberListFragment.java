/*
 * Lists the members of one group with name, avatar, a public mobile number when one is shared and
 * a manager label, filtered by a search box. Tapping a member opens the current user's own group
 * settings or another member's profile. The group id is read from the arguments bundle under
 * "key_gid"; onCreateView wires the views and registers dataListener with that group's DataCache,
 * and onDestroyView removes it. The search watcher and editor-action listener lead to
 * filterMembers, which narrows memberIds using memberMap and group, updates the count in tipsView
 * and passes the ids to MemberListAdapter.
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

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupDeleteMemberActivity;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.activity.GroupUserinfoSettingActivity;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.PinyinHelper;
import com.obdarex.qinjian.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListFragment extends QinJianBaseFragment implements View.OnClickListener {
	/** 当前群组成员列表 */
	private ListView listView;
	private ClearEditText searchEdit;
	private PinyinHelper searchFilter;
	MemberListAdapter adapter;
	/** 群组ID，群组名称 **/
	private long groupId;
	String groupName;
	/** 群成员ID **/
	List<Long> memberIds = new ArrayList<Long>();
	/**
	 * uid to Contact lookup; filterMembers reads it without a null check for any non-empty keyword
	 * while memberIds has entries.
	 */
	LongSparseArray<Contact> memberMap;
	/** 踢出成员布局以及提示 **/
	View removeLayout;
	TextView tipsView;
	/** 群组缓存数据注册 **/
	private NoopGroupDataListener dataListener = new GroupMemberListener(this);
	Group group;

	public static GroupMemberListFragment newInstance(long groupId) {
		GroupMemberListFragment fragment = new GroupMemberListFragment();
		Bundle args = new Bundle();
		args.putLong("key_gid", groupId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is used when the arguments lack the id, and it then keys every DataCache call.
		groupId = getArguments().getLong("key_gid", -1L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_groupmemberlist, container, false);
		initViews(rootView);
		registerListener();
		return rootView;
	}
	
	private void initViews(View view) {
		removeLayout = view.findViewById(R.id.groupmember_remove_layout);
		tipsView = (TextView) view.findViewById(R.id.groupmember_tips);
		listView = (ListView) view.findViewById(R.id.groupmember_list);
		adapter = new MemberListAdapter();
		listView.setAdapter(adapter);
		searchFilter = PinyinHelper.getInstance();
		searchEdit = (ClearEditText) view.findViewById(R.id.groupmember_edit);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.addTextChangedListener(new MemberSearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new MemberSearchEditorActionListener(this));
	}

	final void hideKeyboard() {
		if (null != host) {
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
		if (TextUtils.isEmpty(keyword)) {
			members = memberIds;
			// The tip shows the total in full-width parentheses; with 3 members it ends in "（3人）".
			tipsView.setText(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_member_tips) + "（"
					+ members.size() + "人）");
		} else {
			members.clear();
			if (null != memberIds) {
				for (Long memberId : memberIds) {
					Contact member = memberMap.get(memberId);
					if (null != member) {
						String name = MessageTextUtils.displayNameOf(group, member);
						if (!TextUtils.isEmpty(name)) {
							// Kept if the keyword occurs anywhere in the display name or the
							// name's pinyin starts with it; for example, "三" is at index 1 of
							// "张三", so that member matches.
							if (name.indexOf(keyword.toString()) != -1 || searchFilter.getPinyin(name).startsWith(keyword.toString())) {
								members.add(memberId);
							}
						}
					}
				}
				// The search tip shows the match count and is set only when memberIds is non-null.
				tipsView.setText(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_membersearch_tips)
						+ "（" + members.size() + "人）");
			}
		}
		adapter.setMemberIds(members);
	}

	private void registerListener() {
		DataCache.getInstance(groupId).addListener(dataListener, true);
	}

	class MemberListAdapter extends BaseAdapter {
		/** 群成员ID **/
		private List<Long/*uid*/> memberIds = null;
		private LongSparseArray<Contact> memberMap = new LongSparseArray<Contact>();
		private Group group;

		public void setMemberIds(List<Long> memberIds) {
			// Copies the list, so the fragment's own memberIds is never changed through the
			// adapter.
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
			// Zero rows until setMemberIds is first called.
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
			long uid = memberIds.get(position);
			Contact member = memberMap.get(uid);
			MemberViewHolder holder = null;
			if (convertView == null) {
				holder = new MemberViewHolder();
				// Inflated with the application context and a null parent, so the row root's
				// layout params are not resolved against the list.
				LayoutInflater layoutInflater = LayoutInflater.from(QinJianApplication.getInstance2());
				convertView = layoutInflater.inflate(R.layout.listitem_groupmember_item, null, false);
				holder.root = convertView.findViewById(R.id.listitem_groupmember_layout);
				holder.avatar = (ImageView) convertView.findViewById(R.id.listitem_groupmember_avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.listitem_groupmember_name);
				holder.numberView = (TextView) convertView.findViewById(R.id.listitem_groupmember_number);
				holder.managerView = (TextView) convertView.findViewById(R.id.listitem_groupmember_groupmanager);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}
			if (member != null) {
				String name = MessageTextUtils.displayNameOf(group, member);
				if (TextUtils.isEmpty(name)) {
					name = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
				}
				holder.nameView.setText(name);
				ImageHelper.displayAvatar(MessageTextUtils.remarkOrNickname(member, member.getDetail()),
						R.drawable.button_niming_n_s, holder.avatar);
				// The number is shown only when getPublicMobile is 1 and detail data exists;
				// otherwise the field is hidden so a recycled row does not keep another member's
				// number.
				if (member.getPublicMobile() == 1 && null != member.getDetail()) {
					holder.numberView.setText(member.getDetail().getMobile());
					holder.numberView.setVisibility(View.VISIBLE);
				} else {
					holder.numberView.setVisibility(View.GONE);
				}
				// The manager label is shown only when getMaster is 1 and is hidden otherwise for
				// the same recycling reason.
				if (member.getMaster() == 1) {
					holder.managerView.setVisibility(View.VISIBLE);
				} else {
					holder.managerView.setVisibility(View.GONE);
				}
			}
			if (member != null) {
				// A new listener is attached on each bind so that a recycled row opens the member
				// it now shows.
				convertView.setOnClickListener(new MemberClickListener(member));
			}
			return convertView;
		}

		private class MemberClickListener implements android.view.View.OnClickListener {
			Contact member;

			public MemberClickListener(Contact member) {
				this.member = member;
			}

			@Override
			public void onClick(View v) {
				Long memberId = member.getUid();
				// The Long is unboxed, so this compares uid values; a match means the row is the
				// signed-in user.
				if (memberId == SessionManager.getInstance().getUid()) {
					GroupUserinfoSettingActivity.start(getActivity(), member.getGroupId());
				} else {
					GroupUserInfoActivity.start(getActivity(), memberId, member.getGroupId());
				}
			}
		}

		public class MemberViewHolder {
			public View root;
			public ImageView avatar;
			public TextView nameView;
			public TextView numberView;
			public TextView managerView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the member-removal screen for this group, passing groupId and groupName.
		case R.id.groupmember_remove_layout:
			GroupDeleteMemberActivity.start(host, groupId, groupName);
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the listener with the view stops cache updates from reaching the destroyed
		// list.
		DataCache.getInstance(groupId).removeListener(dataListener);
	}
}
