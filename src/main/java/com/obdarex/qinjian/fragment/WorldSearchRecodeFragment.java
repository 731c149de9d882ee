/*
 * Shows the keyword search history and a hot-words view before a search is run. The history list
 * comes from WorldSearchHistoryHelper. Tapping a row or a hot word calls the OnSearchListener
 * given to newInstance, and a row's delete icon removes that keyword from the helper and reloads
 * the list. onCreateView also sends a sync stop command, and acks are handed to
 * WorldSearchRecodeResultRunnable on the UI thread.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.ChatCommandSender;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.WorldSearchActicity;
import com.obdarex.qinjian.feed.WorldSearchHistoryHelper;
import com.obdarex.qinjian.views.CustomSearchWordsLayout;

import java.util.ArrayList;
import java.util.List;

public class WorldSearchRecodeFragment extends QinJianBaseFragment {
	
	private LinearLayout layout;
	private ListView listView;
	CustomSearchWordsLayout hotWordsLayout;
	RecordAdapter adapter;
	private List<String> keywords = new ArrayList<String>();
	/**
	 * Set only through newInstance and not stored in the arguments; RecordClickListener skips the
	 * call when it is null.
	 */
	private WorldSearchActicity.OnSearchListener listener;
	
	public static WorldSearchRecodeFragment newInstance(WorldSearchActicity.OnSearchListener listener){
		WorldSearchRecodeFragment fragment = new WorldSearchRecodeFragment();
		fragment.listener = listener;
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_world_search_recode, container, false);
		initViews(view);
		initData();
		return view;
	}
	
	@Override
	protected void onInit() {
		eventIds.add(36869);
	}
	
	private void initViews(View view){
		
		layout = (LinearLayout) view.findViewById(R.id.world_search_record_layout);
		listView = (ListView) view.findViewById(R.id.world_search_record_listview);
		hotWordsLayout = (CustomSearchWordsLayout) view.findViewById(R.id.world_search_hot_view);
		// Reads the listener field, so newInstance must have set it before the view is created.
		hotWordsLayout.setWordClickListener(listener);
		View clean = view.findViewById(R.id.world_search_record_clean);
		clean.setOnClickListener(new WorldSearchRecodeClickListener(this));
		
	}
	
	private void initData(){
		// The RecordAdapter constructor reloads this list again through refresh.
		keywords = WorldSearchHistoryHelper.getInstance().getRecentHistory();
		adapter = new RecordAdapter(getActivity());
		listView.setAdapter(adapter);
		ChatCommandSender.sendSyncStop();
	}

	@Override
	public void onAck(ResponseEntity entity) {
		host.runOnUiThread(new WorldSearchRecodeResultRunnable(this, entity));
	}
	
	class RecordAdapter extends BaseAdapter{
		
		@SuppressLint("UseSparseArrays")
		public RecordAdapter(Context context){
			
			// refresh sets the visibility of layout, so initViews must already have bound it;
			// onCreateView calls initViews before initData for this reason.
			refresh();
		}
		
		public void refresh(){
			// Replaces the list with a fresh copy from the helper on every call.
			keywords = WorldSearchHistoryHelper.getInstance().getRecentHistory();
			// With no history the whole record section is hidden.
			if(keywords.isEmpty()){
				layout.setVisibility(View.GONE);
			}else{
				layout.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return keywords!=null && keywords.size()!=0?keywords.size():0;
		}

		@Override
		public Object getItem(int position) {
			return keywords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView == null){
				convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_search_record_item, null,false);
				vh = new ViewHolder();
				vh.nameView = (TextView) convertView.findViewById(R.id.listview_search_record_name);
				vh.deleteView = (ImageView) convertView.findViewById(R.id.listview_search_record_delete);
				vh.dividerLine = convertView.findViewById(R.id.listview_search_record_divider_line);
				
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			String keyword = keywords.get(position);
			vh.nameView.setText(keyword);
			vh.deleteView.setOnClickListener(new RecordDeleteListener(keyword));
			convertView.setOnClickListener(new RecordClickListener(keyword));
			
			// The divider is hidden only under the last row, and reset otherwise because recycled
			// rows keep their old state.
			if(position == getCount()-1){
				vh.dividerLine.setVisibility(View.GONE);
			}else{
				vh.dividerLine.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
		public class ViewHolder{
			public ImageView deleteView;
			public TextView nameView;
			public View dividerLine;
		}
		
		/**
		 * 搜索历史单个点击行为
		 *
		 */
		public class RecordClickListener implements View.OnClickListener{
			
			private String keyword;
			
			public RecordClickListener(String keyword){
				this.keyword = keyword;
			}

			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onSearch(keyword);
				}
			}
		}
		
		/**
		 * 单个历史记录删除事件
		 *
		 */
		public class RecordDeleteListener implements View.OnClickListener{
			
			private String keyword;
			
			public RecordDeleteListener(String keyword){
				this.keyword = keyword;
			}

			@Override
			public void onClick(View v) {
				// The helper is updated first, because refresh below reloads keywords from it.
				WorldSearchHistoryHelper.getInstance().removeHistory(keyword);
				keywords.remove(keyword);
				adapter.refresh();
			}
		}
	}
}
