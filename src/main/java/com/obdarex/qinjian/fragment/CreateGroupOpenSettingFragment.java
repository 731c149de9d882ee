/*
 * Builds the settings screen for creating an open group. It shows the avatar and name from the
 * host activity's groupInfo, two switches for owner approval and public discussion, and a list of
 * labels. initData writes the switch defaults into groupInfo and sends the label request. The
 * reply comes back as event 4128 through onAck and is handled by GroupOpenResponseTask on the UI
 * thread. Tapping a label row stores that IdName in the activity's selectedType and asks the
 * activity to re-evaluate its next button, which relies on onAttach having cast the host before
 * onCreateView runs.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.db.entity.IdName;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupOpenSettingFragment extends QinJianBaseFragment implements View.OnClickListener {
	private CreateGroupMainFragment.Callback callback;

	/**
	 * The factory keeps callback in a field rather than in the arguments bundle, so only instances
	 * built here have it. The empty Bundle makes getArguments() return a non-null value.
	 */
	public static CreateGroupOpenSettingFragment newInstance(CreateGroupMainFragment.Callback callback) {
		CreateGroupOpenSettingFragment fragment = new CreateGroupOpenSettingFragment();
		fragment.callback = callback;
		fragment.setArguments(new Bundle());
		return fragment;
	}


	// UI elements
	private LeftTwoTextRightCheckLayout masterAuditLayout;
	private LeftTwoTextRightCheckLayout commentLayout;
	private ImageView groupAvatar;
	private TextView groupNameView;
	private ListView labelListView;

	/**
	 * Holds the label rows shown by SettingItemAdapter. getView reads this list on every call, so
	 * any change to it must be followed by notifyDataSetChanged on labelAdapter.
	 */
	List<IdName> areaList = new ArrayList<>();
	/**
	 * Position in areaList of the chosen label. -1 leaves every row unchecked, because getView
	 * compares this value with each row's position.
	 */
	private int selectedIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_creategroup_open_setting, container, false);
		// initViews must run before initData, because initData writes into groupAvatar,
		// groupNameView and the two check layouts that initViews looks up.
		initViews(view);
		//初始化数据
		initData();
		return view;
	}

	CreateGroupActivity createGroupActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// host comes from the base class. The cast throws ClassCastException under any other
		// activity, and initViews and initData both read this field.
		this.createGroupActivity = (CreateGroupActivity) host;
	}

	private CheckBoxView.OnCheckedChangeListener masterAuditListener = new GroupOpenCheckListener(this);
	private CheckBoxView.OnCheckedChangeListener commentListener = new GroupOpenInviteCheckListener(this);

	/**
	 * 初始化UI
	 */
	private void initViews(View rootView) {
		//群主审核
		masterAuditLayout = (LeftTwoTextRightCheckLayout) rootView.findViewById(R.id.creategroup_master_audit_layout);
		masterAuditLayout.setLeftText(AppUtils.getLocalizedString(R.string.creategroup_open_master_audit));
		masterAuditLayout.setSecondLeftText(AppUtils.getLocalizedString(R.string.creategroup_open_master_audit_desc));
		masterAuditLayout.setBackgroundColor( AppUtils.getResColor(R.color.g9));
		//评论
		commentLayout = (LeftTwoTextRightCheckLayout) rootView.findViewById(R.id.creategroup_comment_layout);
		commentLayout.setLeftText(AppUtils.getLocalizedString(R.string.creategroup_open_comment));
		commentLayout.setSecondLeftText(AppUtils.getLocalizedString(R.string.creategroup_open_comment_desc));
		commentLayout.setBackgroundColor( AppUtils.getResColor(R.color.g9));
		//群头像
		groupAvatar = (ImageView) rootView.findViewById(R.id.creategroup_touxiang);
		//群名称
		groupNameView = (TextView) rootView.findViewById(R.id.creategroup_group_name);

		//绑定监听器
		masterAuditLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);


		// onClick also calls these same listeners when a whole row is tapped, so tapping the row
		// and tapping the box end in the same handler.
		masterAuditLayout.getRightCheck().setOnCheckedChangeListener(masterAuditListener);
		commentLayout.getRightCheck().setOnCheckedChangeListener(commentListener);

		labelListView = (ListView) rootView.findViewById(R.id.create_group_label_listview);
		labelAdapter = new SettingItemAdapter();
		labelListView.setAdapter(labelAdapter);

		// This runs before initData sets the switch defaults, so the activity checks its next
		// button against whatever groupInfo and selectedType hold at this moment.
		createGroupActivity.updateNextButton();
	}

	SettingItemAdapter labelAdapter;

	class SettingItemAdapter extends BaseAdapter {

		public SettingItemAdapter() {
		}

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			final IdName item = areaList.get(position);

			// A new row inflates its views and registers the fragment as the title's click
			// listener once. A recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(host).inflate(R.layout.listitem_creategroup_opensetting_item, parent, false);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.listitem_area_country_title);
				viewHolder.arrowCheck = (CheckBox) convertView.findViewById(R.id.listitem_area_xiangyoujiantou);
				viewHolder.dividerLine = convertView.findViewById(R.id.listitem_area_spcaeline);

				viewHolder.titleView.setOnClickListener(CreateGroupOpenSettingFragment.this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The position tag is set on every bind, not only on inflation, because a recycled row
			// may still carry another item's position. onClick reads this tag back.
			viewHolder.titleView.setTag(Integer.valueOf(position));
			viewHolder.titleView.setText(item.getName());
			// Only the last row hides its divider. With three labels, positions 0 and 1 show it
			// and position 2 does not.
			if (position == areaList.size() - 1) {
				viewHolder.dividerLine.setVisibility(View.GONE);
			} else {
				viewHolder.dividerLine.setVisibility(View.VISIBLE);
			}
			// Only the row whose position equals selectedIndex is checked. The else branch clears
			// any check left over on a recycled row.
			if (selectedIndex == position) {
				viewHolder.arrowCheck.setChecked(true);
			} else {
				viewHolder.arrowCheck.setChecked(false);
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView titleView;
			public CheckBox arrowCheck;
			public View dividerLine;
		}
	}

	/**
	 * Registers event 4128 (the group labels) so that matching responses reach onAck.
	 */
	@Override
	protected void onInit() {
		//注册需要接收的事件
		eventIds.add(4128);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.creategroup_master_audit_layout: {
				// Flips the check and passes the new state, with the row's view id, to the same
				// listener the checkbox itself uses.
				masterAuditLayout.getRightCheck().setChecked(masterAuditLayout.getRightCheck().isChecked() ? false : true);
				masterAuditListener.onCheckedChanged(v.getId(), masterAuditLayout.getRightCheck().isChecked());
				break;
			}
			case R.id.creategroup_comment_layout: {
				commentLayout.getRightCheck().setChecked(commentLayout.getRightCheck().isChecked() ? false : true);
				commentListener.onCheckedChanged(v.getId(), commentLayout.getRightCheck().isChecked());
				break;
			}
			case R.id.listitem_area_country_title: {

				final Object tagObj = v.getTag();
				if (tagObj != null) {
					// getView stored the tag as an Integer. Here it is turned into a string and
					// parsed back into the row position.
					onAreaSelected(Integer.parseInt(String.valueOf(tagObj)));
				}
				break;
			}
		}
	}

	/**
	 * Records the choice and redraws the list so only that row is checked. It then publishes the
	 * IdName to the activity before asking it to refresh the next button. index must be a valid
	 * position in areaList.
	 */
	private void onAreaSelected(int index) {
		selectedIndex = index;
		labelAdapter.notifyDataSetChanged();
		IdName selected = areaList.get(index);
		createGroupActivity.selectedType = selected;
		createGroupActivity.updateNextButton();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		//头像
		ImageDisplayHelper.displayImage(createGroupActivity.groupInfo.getAvatar(), groupAvatar,
				new DisplayOptions());
		groupNameView.setText(createGroupActivity.groupInfo.getName());
		// Sets matching defaults for the screen and groupInfo: owner approval off with verify 0,
		// and public discussion on with publicDiscuss 1.
		masterAuditLayout.getRightCheck().setChecked(false);
		createGroupActivity.groupInfo.setVerify(0);
		commentLayout.getRightCheck().setChecked(true);
		createGroupActivity.groupInfo.setPublicDiscuss(1);
		// The labels arrive later as event 4128, which onInit registered, and reach onAck.
		GroupCommands.requestGroupLabels();
	}

	/**
	 * 响应事件
	 */
	@Override
	public void onAck(ResponseEntity response) {
		// Response handling, including any view updates, is moved onto the UI thread by posting
		// GroupOpenResponseTask through runOnUiThread.
		host.runOnUiThread(new GroupOpenResponseTask(this, response));
	}
}
