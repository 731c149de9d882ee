/*
 * Shows a list of groups so the user can send one NewsItem to several of them at once. The content
 * and an optional starting group id arrive through the arguments bundle, which onCreate reads
 * before onCreateView builds the views and the adapter. Acks delivered to onAck are forwarded to
 * SelectGroupLoadTask on the UI thread. The adapter reports checkbox changes through
 * onSelectionChanged, which switches the send button and the select-all label, while
 * toggleSelectAll writes into the adapter's selection directly. Sending starts SelectGroupSaveTask
 * on its own thread and finishes the host activity with RESULT_OK.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.GroupSelectAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupFragment extends QinJianBaseFragment implements AckListener, GroupSelectAdapter.GroupSelectListener {
	
	private ListView groupListView;
	private TextView selectAllButton, sendButton;
	private TitleLayout titleLayout;	
	GroupSelectAdapter groupAdapter;
	List<Group> groups;
	NewsItem content;
	long groupId;
	HintDialog progressDialog;
	private boolean allSelected = false;
	
	/**
	 * Puts the news item in the bundle with putSerializable and the group id with putLong. Passing
	 * -1 as gid leaves the send button disabled until a group is checked.
	 */
	public static SelectGroupFragment newInstance(NewsItem content, long gid) {
		SelectGroupFragment activity = new SelectGroupFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_content", content);
		bundle.putLong("key_gid", gid);
		activity.setArguments(bundle);
		return activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content  = (NewsItem) getArguments().getSerializable("key_content");
		// The default of -1 is the value initViews tests for, so a bundle without a group id is
		// treated the same as an explicit -1.
		groupId = getArguments().getLong("key_gid", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_mutliselectgroup, container, false);
		initViews(view);
		initData();
		return view;
	}
	
	private void initData(){
		groups = new ArrayList<Group>();

		// The adapter gets the incoming group id, and its listener is set before it is attached,
		// so selection callbacks reach this fragment from the first change onward.
		groupAdapter = new GroupSelectAdapter(groupId);
		groupAdapter.setListener(this);
		groupListView.setAdapter(groupAdapter);
		GroupCommands.requestHeartbeat();
	}

	@Override
	protected void onInit() {
		// 监听的事件 ID
		eventIds.add(4097);
	}
	
	
	private void initTitle(View v) {
		titleLayout =(TitleLayout) v.findViewById(R.id.titlebar);		
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new SelectGroupBackClickListener(this));
		
		titleLayout.setMiddleTextSimple(getResources().getString(R.string.selectgroup_qinjian), 0, null);
		titleLayout.setRightTextSimple(getResources().getString(R.string.selectgroup_send), 0, new SelectGroupTitleSendListener(this));
	}

	private void initViews(View v) {
		initTitle(v);

		groupListView = (ListView) v.findViewById(R.id.mutliselectgroup_grouplist);
		selectAllButton = (TextView) v.findViewById(R.id.mutliselectgroup_select);
		sendButton = (TextView) v.findViewById(R.id.mutliselectgroup_send);

		v.findViewById(R.id.multiselectgroup_content).setOnClickListener(null); // 点击内容区域不做处理

		sendButton.setOnClickListener(new SelectGroupConfirmClickListener(this));
		selectAllButton.setOnClickListener(new SelectGroupRefreshClickListener(this));
		
		// With a real group id, sending is possible right away. Otherwise the button stays grey
		// and disabled until onSelectionChanged reports a non-empty selection.
		if (groupId != -1){
			sendButton.setTextColor(AppUtils.getResColor(R.color.c1));
			sendButton.setEnabled(true);
		}else{
			sendButton.setTextColor(AppUtils.getResColor(R.color.c3));
			sendButton.setEnabled(false);
		}
		
		
	}
	
	/** 发送到选中的家庭并关闭页面 */
	final void sendToSelectedGroups() {
		
		// A null or empty selection does nothing, and the page stays open.
		List<Long> selectGroupIds = groupAdapter.getSelectedGroupIds();
		if (selectGroupIds != null && selectGroupIds.size() > 0) {
			// The save runs on a separate thread while the activity finishes at once, so the task
			// gets the id list as a constructor argument.
			new Thread(new SelectGroupSaveTask(this, selectGroupIds)).start();
			
			Intent intent = new Intent();
			intent.putExtra("key_feed_param_finish", true);
			host.setResult(Activity.RESULT_OK, intent);
			host.finish();
		}
		
	}

	@Override
	public void onAck(ResponseEntity object) {

		final Activity activity = getActivity();
		// An ack can arrive after the fragment has been detached, when getActivity returns null.
		// Nothing is posted in that case.
		if (activity == null) {
			return;
		}

		if (object instanceof MessageListRequest) {
			final MessageListRequest bu = (MessageListRequest) object;
			
			// runOnUiThread makes the load task touch views on the UI thread whatever thread
			// delivered the ack.
			activity.runOnUiThread(new SelectGroupLoadTask(this, bu));
		}
	
	}
	
	@Override
	public void showLoadingDialog(boolean cancel, String msg) {
		if ( getActivity() == null ) {
			return;
		}
		
		// Any earlier dialog is dismissed first, so the field only ever holds the newest one.
		dismissLoading();
		
		progressDialog = new HintDialog(getActivity()).showLoading(msg);
		progressDialog.setCancelable(cancel);
		progressDialog.dismissDelayed();
	}

	@Override
	public void dismissLoading() {
		
		if ( progressDialog != null && (!getActivity().isFinishing()) ) {
			progressDialog.dismiss();
			progressDialog  = null;
		}
	}

	@Override
	public void onSelectionChanged(List<Long> selectedGroupIds) {
		if (selectedGroupIds == null
				|| selectedGroupIds.isEmpty()) {
			sendButton.setTextColor(AppUtils.getResColor(R.color.c3));
			sendButton.setEnabled(false);
		}else{
			sendButton.setTextColor(AppUtils.getResColor(R.color.c1));
			sendButton.setEnabled(true);
		}
		
		// The label depends only on counts. For example, with 3 groups and 3 selected ids it shows
		// deselect-all, and with 2 of 3 it shows select-all.
		if (selectedGroupIds != null && selectedGroupIds.size() == groups.size()) { // 已经是全选，则按钮应显示为“全不选”
			selectAllButton.setText(getResources().getString(R.string.selectgroup_deselect_all));
			allSelected = true;
		
		} else { // 否则应显示为“全选”
			selectAllButton.setText(getResources().getString(R.string.selectgroup_select_all));
			allSelected = false;
		}
	}
	
	/**
	 * Edits the list returned by getSelectedGroupIds in place and sets every group's checked
	 * state, so the ids and the checkboxes change together. The buttons are updated here directly
	 * because onSelectionChanged is not called.
	 */
	final void toggleSelectAll() {
		List<Long> selectedGroupIds = groupAdapter.getSelectedGroupIds();
		if (allSelected) {
			selectedGroupIds.clear();
			if (groupAdapter.getCheckedStates() != null) {
				for (int i = 0; i < groups.size(); i++) {
					groupAdapter.getCheckedStates().put(groups.get(i), false);
				}
			}
			selectAllButton.setText(getResources().getString(R.string.selectgroup_select_all));
			allSelected = false;
			sendButton.setTextColor(AppUtils.getResColor(R.color.c3));
			sendButton.setEnabled(false);
		} else {
			for (Group family : groups) {
				// The contains check stops duplicate ids, so after selecting all, the list size
				// equals groups.size(), which is the comparison onSelectionChanged relies on.
				if (!selectedGroupIds.contains(family.getGroupId())) {
					selectedGroupIds.add(family.getGroupId());
				}
			}
			selectAllButton.setText(getResources().getString(R.string.selectgroup_deselect_all));
			sendButton.setEnabled(true);
			allSelected = true;
			sendButton.setTextColor(AppUtils.getResColor(R.color.c1));
			
			if (groupAdapter.getCheckedStates() != null) {
				for (int i = 0; i < groups.size(); i++) {
					groupAdapter.getCheckedStates().put(groups.get(i), true);
				}
			}
		}
		
		// Redraws the rows so their checkboxes show the new checked states.
		groupAdapter.notifyDataSetChanged();
		
	}



}
