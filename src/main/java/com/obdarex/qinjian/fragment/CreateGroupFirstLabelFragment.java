/*
 * Shows a list of group labels during group creation. Creating the view sets up the list and
 * requests a group sync through GroupCommands. Responses passed to onAck are handed to
 * GroupLabelResponseTask on the UI thread, and taps go to GroupLabelItemClickListener; both are
 * given this fragment. The adapter reads the labels field directly, so new contents appear only
 * after the adapter is notified.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.IdName;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupFirstLabelFragment extends QinJianBaseFragment {

	private ListView labelList;
	LabelAdapter adapter;
	CreateGroupActivity activity;
	/**
	 * Backs LabelAdapter; getCount, getItem and getView all index into it.
	 */
	List<IdName> labels = new ArrayList<IdName>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_label_select, container, false);
		initViews(view);
		requestGroupSync();
		return view;
	}
	@Override
	protected void onInit() {
		eventIds.add(4128);
	}

	private void requestGroupSync() {
		GroupCommands.requestGroupSync();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Casts the inherited host rather than the argument, so a host that is not a
		// CreateGroupActivity throws ClassCastException here.
		this.activity = (CreateGroupActivity) host;
	}

	private void initViews(View v){
		labelList = (ListView) v.findViewById(R.id.create_group_label_listview);
		labelList.setOnItemClickListener(new GroupLabelItemClickListener(this));
		adapter = new LabelAdapter();
		labelList.setAdapter(adapter);
	}

	@Override
	public void onAck(ResponseEntity response) {
		// runOnUiThread runs the task at once if already on the UI thread, and otherwise queues it
		// there.
		host.runOnUiThread(new GroupLabelResponseTask(this, response));
	}
	class LabelAdapter extends BaseAdapter{

		public LabelAdapter(){

		}

		@Override
		public int getCount() {
			return labels.size();
		}

		@Override
		public Object getItem(int position) {
			return labels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids shift whenever the list changes.
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			IdName item = labels.get(pos);
			ViewHolder vh;
			// Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
			// reads it back.
			if(view == null){
				vh = new ViewHolder();
				view = LayoutInflater.from(host).inflate(R.layout.listitem_area_country_item, parent, false);
				vh.titleView = (TextView) view.findViewById(R.id.listitem_area_country_title);
				vh.arrowView = (ImageView) view.findViewById(R.id.listitem_area_xiangyoujiantou);
				vh.dividerView = view.findViewById(R.id.listitem_area_spcaeline);
				view.setTag(vh);
			}else{
				vh = (ViewHolder) view.getTag();
			}

			vh.titleView.setText(item.getName());
			vh.arrowView.setVisibility(View.GONE);
			// The last row hides its divider. Every other row must set it visible again, because a
			// recycled view keeps its earlier visibility.
			if(pos == labels.size()-1){
				vh.dividerView.setVisibility(View.GONE);
			}else{
				vh.dividerView.setVisibility(View.VISIBLE);
			}
			return view;
		}

		public class ViewHolder{
			public TextView titleView;
			public ImageView arrowView;
			public View dividerView;
		}
	}
}
