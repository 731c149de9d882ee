/*
 * Lets the user pick several groups from a list and confirm, in one of several modes that change
 * only the confirm label. initData registers this fragment with the session processor under 4097
 * and calls GroupCommands.requestHeartbeat. A MessageListRequest ack posts
 * ZhuanfaGroupLoadRunnable to the UI thread. The adapter reports each selection through
 * onSelectionChanged, which stores the ids and names and updates the confirm button with a count.
 * The registration is removed in onDestroyView.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.ZhuanfaGroupSelectAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 群选择
 *
 */
public class ZhuanfaGroupSelectFragment extends QinJianBaseFragment implements AckListener,ZhuanfaGroupSelectAdapter.SelectionListener {
	
	ZhuanfaGroupSelectAdapter adapter;
	List<Group> groups;
	List<Long> selectedIds;
	LongSparseArray<String> selectedNames;
	private ListView listView;
	private TitleLayout titleLayout;
	private TextView confirmButton;
	/**
	 * Any value other than 0 or 1 uses the zhuanfa_title2 label.
	 */
	private int mode = 0;//0:邀请好友   1：转发
	
	public static ZhuanfaGroupSelectFragment newInstance(int mode){
		
		ZhuanfaGroupSelectFragment fragment = new ZhuanfaGroupSelectFragment();
		// mode is kept in the field and in the arguments bundle so it survives recreation.
		fragment.mode = mode;
		Bundle args = new Bundle();
		args.putInt("mode", mode);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The value from the arguments wins, and the field value is kept when the key is
			// missing.
			mode = getArguments().getInt("mode", mode);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zhuanfaselectgroup, container, false);
		
		initViews(view);
		initData();
		return view;
	}
	
	private void initData(){
		
		// The list is created before the listener is registered, because onAck synchronizes on
		// groups.
		groups = new ArrayList<Group>();
		adapter = new ZhuanfaGroupSelectAdapter();
		adapter.setSelectionListener(this);
		listView.setAdapter(adapter);
		SessionManager.getInstance().getProcessor().registerListener(4097, this);
		GroupCommands.requestHeartbeat();
	}
	
	private void initViews(View view){
		// This runs first because confirmButton comes from the title bar's right label and is used
		// just below.
		initTitleBar(view);
		listView = (ListView) view.findViewById(R.id.mutliselectgroup_grouplist);
		View headview = new View(host);
		// This is a blank 58dp spacer at the top of the list. As a ListView header it shifts list
		// positions by one relative to adapter positions.
		headview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(58.0F)));
		listView.addHeaderView(headview);
		confirmButton.setOnClickListener(new ZhuanfaConfirmClickListener(this));
		if(mode == 0){
			confirmButton.setText(R.string.invite_invitebtn);
		}else if(mode == 1){
			confirmButton.setText(R.string.zhuanfa_title);
		}else{
			confirmButton.setText(R.string.zhuanfa_title2);
		}
	}
	
	private void initTitleBar(View v){
		
		titleLayout = (TitleLayout) v.findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new ZhuanfaBackClickListener(this));
		titleLayout.setMiddleTextSimple(getResources().getString(R.string.invite_groups), 0, null);
		confirmButton = titleLayout.getRightLabel();
		titleLayout.setRightTextSimple(AppUtils.getLocalizedString(R.string.invite_invitebtn), 0, new ZhuanfaConfirmClickListener(this));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		SessionManager.getInstance().getProcessor().unregisterListener(4097, this);
	}
	
	@Override
	public void onAck(ResponseEntity responseEntity) {
		if (responseEntity instanceof MessageListRequest) {
			
			MessageListRequest request = (MessageListRequest) responseEntity;
			
			synchronized (groups) {
				
				host.runOnUiThread(new ZhuanfaGroupLoadRunnable(this,request));
			}
		}
	}
	
	@Override
	public void onSelectionChanged(List<Long> userIds,LongSparseArray<String> names) {
		selectedIds = userIds;
		selectedNames = names;
		
		// An empty or null selection puts back the plain label, turns the text colour to c3 and
		// disables the button.
		if(userIds==null || userIds.size()==0){
			if(mode == 0){
				confirmButton.setText(R.string.invite_invitebtn);
			}else if(mode == 1){
				confirmButton.setText(R.string.zhuanfa_title);
			}else{
				confirmButton.setText(R.string.zhuanfa_title2);
			}
			confirmButton.setTextColor(getResources().getColor(R.color.c3));
			confirmButton.setEnabled(false);
		}else{
			confirmButton.setEnabled(true);
			confirmButton.setTextColor(getResources().getColor(R.color.c1));
			// For example, three groups selected in mode 1 give the zhuanfa_title text followed by
			// "(3)".
			if(mode == 0){
				confirmButton.setText(AppUtils.getLocalizedString(R.string.invite_invitebtn) + "(" +userIds.size() + ")");
			}else if(mode ==1){
				confirmButton.setText(AppUtils.getLocalizedString(R.string.zhuanfa_title) + "(" +userIds.size() + ")");
			}else{
				confirmButton.setText(AppUtils.getLocalizedString(R.string.zhuanfa_title2) + "(" +userIds.size() + ")");
			}
		}
	}
}
