/*
 * Builds the settings screen for creating a private group, backed by the host activity's
 * groupInfo. It has an invite switch and three approval options drawn with radio-style images.
 * Each option has a row and its own checkbox. A row tap goes through onOptionClicked, which flips
 * the invite switch but can only turn an approval option on. It then calls that option's change
 * listener directly and notifies callback. initData sets verifyType 2 and verify 0 and starts with
 * the first approval option checked; it reads createGroupActivity, so onAttach must cast the host
 * before onCreateView runs.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;

public class CreateGroupPriSettingFragment extends QinJianBaseFragment implements View.OnClickListener {
	private CreateGroupMainFragment.Callback callback;
	/**
	 * The factory keeps callback in a field rather than in the arguments bundle, so instances
	 * created some other way have no callback.
	 */
	public static CreateGroupPriSettingFragment newInstance(CreateGroupMainFragment.Callback callback) {
		CreateGroupPriSettingFragment fragment = new CreateGroupPriSettingFragment();
		fragment.callback = callback;
		fragment.setArguments(new Bundle());
		return fragment;
	}
	// UI elements
	private CheckBoxView inviteCheck;
	CheckBoxView auditCheck;
	CheckBoxView masterAuditCheck;
	CheckBoxView memberAuditCheck;

	private ImageView groupAvatar;
	private TextView groupNameView;
	View settingLayout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_creategroup_pri_setting, container, false);
		initViews(view);
		initData();
		return view;
	}

	CreateGroupActivity createGroupActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.createGroupActivity = (CreateGroupActivity) host;
	}

	/**
	 * Each listener is created with a reference to this fragment when the fields are initialized,
	 * before any view exists. initViews attaches them to the checkboxes later.
	 */
	private CheckBoxView.OnCheckedChangeListener inviteListener = new GroupPriSwitchCheckListener(this);
	CheckBoxView.OnCheckedChangeListener auditListener = new GroupPriFirstCheckListener(this);
	CheckBoxView.OnCheckedChangeListener masterAuditListener =new GroupPriSecondCheckListener(this);
	CheckBoxView.OnCheckedChangeListener memberAuditListener = new GroupPriThirdCheckListener(this);


	/**
	 * 初始化UI
	 */
	private void initViews(View rootView) {
		//邀请
		LeftTwoTextRightCheckLayout inviteLayout = (LeftTwoTextRightCheckLayout) rootView.findViewById(R.id.creategroup_member_invite_layout);
		inviteLayout.setLeftText(AppUtils.getLocalizedString(R.string.creategroup_member_invite));
		inviteLayout.setSecondLeftText(AppUtils.getLocalizedString(R.string.creategroup_member_invite_desc));
		inviteLayout.setBackgroundColor( AppUtils.getResColor(R.color.g9));
		inviteCheck = inviteLayout.getRightCheck();
		//审核
		LeftTwoTextRightCheckLayout auditLayout = (LeftTwoTextRightCheckLayout) rootView.findViewById(R.id.creategroup_audit_layout);
		auditLayout.setLeftText(AppUtils.getLocalizedString(R.string.creategroup_audit));
		auditLayout.setSecondLeftText(AppUtils.getLocalizedString(R.string.creategroup_audit_desc));
		auditLayout.setBackgroundColor( AppUtils.getResColor(R.color.g9));
		auditCheck = auditLayout.getRightCheck();
		// All three approval checkboxes get the same pair of checked and unchecked images, so they
		// look alike and unlike the invite switch.
		auditCheck.setCheckedImage(R.drawable.button_xuanzhe_s_m);
		auditCheck.setUncheckedImage(R.drawable.button_xuanzhe_n_m);
		//群主审核
		LeftTwoTextRightCheckLayout masterAuditLayout = (LeftTwoTextRightCheckLayout) rootView.findViewById(R.id.creategroup_master_audit_layout);
		masterAuditLayout.setLeftText(AppUtils.getLocalizedString(R.string.creategroup_master_audit));
		masterAuditLayout.setSecondLeftText(AppUtils.getLocalizedString(R.string.creategroup_master_audit_desc));
		masterAuditLayout.setBackgroundColor( AppUtils.getResColor(R.color.g9));
		masterAuditCheck = masterAuditLayout.getRightCheck();
		masterAuditCheck.setCheckedImage(R.drawable.button_xuanzhe_s_m);
		masterAuditCheck.setUncheckedImage(R.drawable.button_xuanzhe_n_m);

		//成员审核
		LeftTwoTextRightCheckLayout memberAuditLayout = (LeftTwoTextRightCheckLayout) rootView.findViewById(R.id.creategroup_member_audit_layout);
		memberAuditLayout.setLeftText(AppUtils.getLocalizedString(R.string.creategroup_member_audit));
		memberAuditLayout.setSecondLeftText(AppUtils.getLocalizedString(R.string.creategroup_member_audit_desc));
		memberAuditLayout.setBackgroundColor( AppUtils.getResColor(R.color.g9));
		memberAuditCheck = memberAuditLayout.getRightCheck();
		memberAuditCheck.setCheckedImage(R.drawable.button_xuanzhe_s_m);
		memberAuditCheck.setUncheckedImage(R.drawable.button_xuanzhe_n_m);

		//双向绑定监听器
		inviteLayout.setOnClickListener(this);
		auditLayout.setOnClickListener(this);
		masterAuditLayout.setOnClickListener(this);
		memberAuditLayout.setOnClickListener(this);

		// Direct taps on the approval checkboxes go to their own click listeners, while row taps
		// go to onClick. The invite checkbox gets no click listener of its own here.
		auditCheck.setOnClickListener(new GroupPriFirstClickListener(this));
		masterAuditCheck.setOnClickListener(new GroupPriSecondClickListener(this));
		memberAuditCheck.setOnClickListener(new GroupPriThirdClickListener(this));

		inviteCheck.setOnCheckedChangeListener(inviteListener);
		auditCheck.setOnCheckedChangeListener(auditListener);
		masterAuditCheck.setOnCheckedChangeListener(masterAuditListener);
		memberAuditCheck.setOnCheckedChangeListener(memberAuditListener);


		//群头像
		groupAvatar = (ImageView) rootView.findViewById(R.id.creategroup_touxiang);
		//群名称
		groupNameView = (TextView) rootView.findViewById(R.id.creategroup_group_name);
		settingLayout = rootView.findViewById(R.id.creategroup_pri_setting_layout);

	}

	@Override
	public void onClick(View v) {
		onOptionClicked(v.getId());
	}

	/**
	 * Runs for every row tap. It keeps groupInfo in step by calling the option's change listener
	 * itself with the row's view id and the checkbox's new state.
	 */
	private void onOptionClicked(int viewId) {
		switch (viewId) {
			case R.id.creategroup_member_invite_layout: {
				// The invite option is an on/off switch, so a row tap flips it in either
				// direction.
				inviteCheck.setChecked(inviteCheck.isChecked() ? false: true);
				inviteListener.onCheckedChanged(viewId, inviteCheck.isChecked());
				break;
			}

			case R.id.creategroup_audit_layout: {
				// A row tap can only turn an approval option on. Tapping the row of an option that
				// is already checked changes nothing and calls no listener.
				if (!auditCheck.isChecked()) {
					auditCheck.setChecked(true);
					auditListener.onCheckedChanged(viewId, auditCheck.isChecked());
				}
				break;
			}

			case R.id.creategroup_master_audit_layout: {
				if (!masterAuditCheck.isChecked()) {
					masterAuditCheck.setChecked(true);
					masterAuditListener.onCheckedChanged(viewId, masterAuditCheck.isChecked());
				}
				break;
			}

			case R.id.creategroup_member_audit_layout: {
				if (!memberAuditCheck.isChecked()) {
					memberAuditCheck.setChecked(true);
					memberAuditListener.onCheckedChanged(viewId, memberAuditCheck.isChecked());
				}
				break;
			}

		}
		// Runs after every row click, including taps that changed nothing. callback is only set
		// through newInstance and is absent after the system recreates the fragment.
		if (callback != null) {
			callback.onGroupChanged();
		}
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		ImageDisplayHelper.displayImage(createGroupActivity.groupInfo.getAvatar(), groupAvatar, new DisplayOptions());
		groupNameView.setText(createGroupActivity.groupInfo.getName());
		// Verify type 2 is the same value CreateGroupSelTypeFragment writes when the private row
		// is chosen.
		createGroupActivity.groupInfo.setVerifyType(2);
		createGroupActivity.groupInfo.setVerify(0);

		// Starting state: the first approval option is checked and the other two are cleared. The
		// invite switch is not set here.
		auditCheck.setChecked(true);
		masterAuditCheck.setChecked(false);
		memberAuditCheck.setChecked(false);
	}
}
