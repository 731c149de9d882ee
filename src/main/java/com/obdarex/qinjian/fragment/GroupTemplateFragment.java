/*
 * Offers five template entries for creating a group; tapping one opens CreateGroupActivity with a
 * code for that entry, and in mode 1 the hosting activity is then finished. The layout is inflated
 * in onCreateView and wired in onViewCreated, where this fragment becomes the click listener for
 * all five entries.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;

public class GroupTemplateFragment extends QinJianBaseFragment implements View.OnClickListener {
	private int mode;
	private ImageView avatar1;
	private ImageView avatar2;
	private ImageView avatar3;
	private ImageView avatar4;

	public static GroupTemplateFragment newInstance(int mode) {
		GroupTemplateFragment fragment = new GroupTemplateFragment();
		// mode is set directly on the instance rather than put in arguments; a fragment built
		// another way has mode 0.
		fragment.mode = mode;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_grouptemplate, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews(view);
	}

	private void initViews(View view) {
		view.findViewById(R.id.grouplist_empty_item1).setOnClickListener(this);
		view.findViewById(R.id.grouplist_empty_item2).setOnClickListener(this);
		view.findViewById(R.id.grouplist_empty_item3).setOnClickListener(this);
		view.findViewById(R.id.grouplist_empty_item4).setOnClickListener(this);
		view.findViewById(R.id.grouplist_empty_item5).setOnClickListener(this);
		avatar1 = (ImageView) view.findViewById(R.id.grouplist_empty_item1_avatar);
		avatar2 = (ImageView) view.findViewById(R.id.grouplist_empty_item2_avatar);
		avatar3 = (ImageView) view.findViewById(R.id.grouplist_empty_item3_avatar);
		avatar4 = (ImageView) view.findViewById(R.id.grouplist_empty_item4_avatar);
	}

	@Override
	public void onClick(View v) {
		// A repeated tap on the same view is ignored, so only one CreateGroupActivity is started.
		if (isDoubleClick(v)) {
			return;
		}
		switch (v.getId()) {
		// Entries 1 to 4 pass their own number as the template code.
		case R.id.grouplist_empty_item1:
			CreateGroupActivity.start(host, 1);
			break;
		case R.id.grouplist_empty_item2:
			CreateGroupActivity.start(host, 2);
			break;
		case R.id.grouplist_empty_item3:
			CreateGroupActivity.start(host, 3);
			break;
		case R.id.grouplist_empty_item4:
			CreateGroupActivity.start(host, 4);
			break;
		case R.id.grouplist_empty_item5:
			// The fifth entry passes -1 instead of a template number.
			CreateGroupActivity.start(host, -1);
			break;
		}
		// In mode 1 the host is finished after any click that got past the double-click check.
		if (mode == 1) {
			host.finish();
		}
	}
}
