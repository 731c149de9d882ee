/*
 * Lets the user pick how a new group is joined. The private and open rows write a verify type into
 * the host activity's groupInfo and report through callback. The invite row instead opens
 * InviteCodeInputActivity and leaves groupInfo unchanged.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;
import com.obdarex.qinjian.activity.InviteCodeInputActivity;
import com.obdarex.qinjian.feed.GroupUtils;

public class CreateGroupSelTypeFragment extends QinJianBaseFragment implements View.OnClickListener {
	private CreateGroupMainFragment.Callback callback;
	public static CreateGroupSelTypeFragment newInstance(CreateGroupMainFragment.Callback callback) {
		CreateGroupSelTypeFragment fragment = new CreateGroupSelTypeFragment();
		fragment.callback = callback;
		fragment.setArguments(new Bundle());
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_creategroup_type, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// host comes from the base class. onTypeSelected dereferences this field, so the cast must
		// have run before any row is tapped.
		this.createGroupActivity = (CreateGroupActivity) host;
	}
	private CreateGroupActivity createGroupActivity;
	/**
	 * 初始化UI
	 */
	private void initViews(View rootView) {
		rootView.findViewById(R.id.creategroup_type_pri_layout).setOnClickListener(this);
		rootView.findViewById(R.id.creategroup_type_open_layout).setOnClickListener(this);
		rootView.findViewById(R.id.creategroup_type_invite_layout).setOnClickListener(this);

	}

	private void onTypeSelected(int viewId) {
		switch (viewId) {
			case R.id.creategroup_type_pri_layout: {
				// Writes 2, the same value CreateGroupPriSettingFragment.initData writes into
				// verifyType.
				createGroupActivity.groupInfo.setVerifyType(2);
				// callback is null on an instance the system recreated instead of one built
				// through newInstance. In that case the choice is only recorded in groupInfo.
				if (callback != null) {
					callback.onGroupChanged();
				}
				break;
			}
			case R.id.creategroup_type_open_layout: {
				createGroupActivity.groupInfo.setVerifyType(GroupUtils.TYPE_OPEN);
				if (callback != null) {
					callback.onGroupChanged();
				}
				break;
			}
			case R.id.creategroup_type_invite_layout: {
				// Passes an empty string and notifies no callback, so groupInfo is left as it was.
				InviteCodeInputActivity.start(host, "");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		onTypeSelected(v.getId());
	}
}
