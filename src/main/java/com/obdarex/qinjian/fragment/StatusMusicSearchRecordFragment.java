/*
 * Lists the user's recent music searches, read from MusicHistoryHelper. A tap on a record hands
 * its text to the OnRecordSelectListener given to newInstance. A tap on its delete icon removes it
 * from the helper and reloads the list. The clear-all text is wired to
 * StatusMusicSearchRecordClearListener, and RecordAdapter.refresh decides which of the list, the
 * empty text and the clear-all text are visible.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MusicHistoryHelper;

import java.util.List;

public class StatusMusicSearchRecordFragment extends QinJianBaseFragment {
	
	private View rootView;
	
	private ListView listView;
	
	private TextView clearAllView;
	
	private TextView emptyView;
	
	RecordAdapter adapter;
	private OnRecordSelectListener listener;
	
	public static StatusMusicSearchRecordFragment newInstance(OnRecordSelectListener listener){
		
		StatusMusicSearchRecordFragment fragment = new StatusMusicSearchRecordFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		// The listener is a plain field and is not stored in the arguments bundle. An instance
		// created without newInstance keeps it null, and record taps then do nothing.
		fragment.listener = listener;
		
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_music_search_record, container,false);
		initViews(rootView);
		return rootView;
	}
	
	private void initViews(View view){
		clearAllView = (TextView)view.findViewById(R.id.tv_searhResult_clearall);
		clearAllView.setOnClickListener(new StatusMusicSearchRecordClearListener(this));
		emptyView = (TextView)view.findViewById(R.id.status_music_search_result_record_empty);
		listView = (ListView)view.findViewById(R.id.listview_status_music_search_result_record);
		// The adapter's constructor calls refresh, which touches emptyView, listView and
		// clearAllView. So all three must be found before this line.
		adapter = new RecordAdapter(getActivity());
		listView.setAdapter(adapter);
	}
	
	public interface OnRecordSelectListener{
		public void onSelect(String record);
	}
	
	class RecordAdapter extends BaseAdapter{
		
		private Context context;
		
		private List<String> records;
		
		@SuppressLint("UseSparseArrays")
		public RecordAdapter(Context context){
			this.context = context;
			refresh();
		}
		
		/**
		 * Re-reads the whole history each time. An empty history hides the list and the clear-all
		 * text and shows the empty text, while a non-empty one shows the list and clear-all text
		 * and redraws the rows.
		 */
		public void refresh(){
			records = MusicHistoryHelper.getInstance().getRecentHistory();
			if(records.isEmpty()){
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				clearAllView.setVisibility(View.GONE);
			}else{
				listView.setVisibility(View.VISIBLE);
				clearAllView.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}
			
		}

		@Override
		public int getCount() {
			// Returns 0 for a null list as well as an empty one.
			if(records == null || records.size() == 0){
				return 0;
			}
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;
			if(convertView == null){
				convertView= LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_search_record_item, null, false);
				holder = new RecordViewHolder();
				holder.nameView = (TextView)convertView.findViewById(R.id.listview_search_record_name);
				holder.deleteView = (ImageView)convertView.findViewById(R.id.listview_search_record_delete);
				holder.dividerView = convertView.findViewById(R.id.listview_search_record_divider_line);
				convertView.setTag(holder);
			}else{
				holder = (RecordViewHolder) convertView.getTag();
			}
			
			String record = records.get(position);
			holder.nameView.setText(record);
			holder.deleteView.setOnClickListener(new RecordDeleteListener(record));
			convertView.setOnClickListener(new RecordItemClickListener(record));
			
			// Only the last row hides its divider. For example, with 3 records, the row at
			// position 2 has none.
			if(position == getCount()-1){
				holder.dividerView.setVisibility(View.GONE);
			}else{
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		public class RecordViewHolder{
			public TextView nameView;
			public ImageView deleteView;
			public View dividerView;
		}
		
		
		public class RecordItemClickListener implements OnClickListener{
			private String record;
			public RecordItemClickListener(String record){
				this.record = record;
			}
			@Override
			public void onClick(View v) {
				
				if(listener != null){
					listener.onSelect(record);
				}
			}
			
		}
		
		public class RecordDeleteListener implements OnClickListener{

			private String record;
			
			public RecordDeleteListener(String record){
				this.record = record;
			}
			
			@Override
			public void onClick(View v) {
				MusicHistoryHelper.getInstance().removeHistory(record);
				// refresh then replaces records with a fresh read from the helper, so the list
				// shown reflects the helper after the removal.
				records.remove(record);
				adapter.refresh();
			}
			
		}
	}

}
