/*
 * Shows the world search results for one keyword. onCreateView binds the list, attaches the
 * adapter, registers with ItemCache and sends the keyword as a text request. Every ack is handed
 * to WorldSearchResultRunnable on the UI thread, and ItemCache changes post
 * WorldSearchRefreshRunnable. Each row shows a GroupSummary from results, with its follow button
 * styled by whether followedMap holds the group id. Tapping the button sends a group enter or exit
 * command, and tapping the row opens that group's feed flow.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupDetail;
import com.obdarex.core.process.db.entity.GroupSummary;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.ChatCommandSender;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.feed.ItemCache;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;

import java.util.List;

public class WorldSearchFragment extends QinJianBaseFragment implements ItemCache.ItemsListener {
	
	ListView resultList;
	SearchResultAdapter resultAdapter;
	/**
	 * Null until results arrive; the adapter treats null or empty as zero rows.
	 */
	List<GroupSummary> results;
	private String keyword;
	TextView emptyView;
	
	private ItemCache searchManager;
	/**
	 * Keyed by group id, and a present entry marks that row as followed.
	 */
	protected LongSparseArray<GroupDetail> followedMap = new LongSparseArray<GroupDetail>();
	
	public static WorldSearchFragment newInstance(String keyword){
		
		WorldSearchFragment fragment = new WorldSearchFragment();
		// The keyword is kept in a field and in the arguments bundle, so a recreated fragment still has it.
		fragment.keyword = keyword;
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_world_search_result, container, false);
		initViews(view);
		initData();
		return view;
	}

	@Override
	protected void onInit() {
		eventIds.add(36865);
		eventIds.add(36867);
		eventIds.add(36866);
	}
	
	private void initViews(View view){
		
		resultList = (ListView) view.findViewById(R.id.world_search_result_listview);
		emptyView = (TextView) view.findViewById(R.id.view_empty_tv);
		emptyView.setText(getResources().getString(R.string.world_search_empty));
		emptyView.setVisibility(View.GONE);
	}
	
	private void initData(){
		
		resultAdapter = new SearchResultAdapter();
		resultList.setAdapter(resultAdapter);
		
		if(searchManager == null){
			// The rows read the followed groups from the cache, which holds them once the full
			// list has come back, as on the follow tab.
			searchManager = ItemCache.getInstance();
			searchManager.reset();
		}
		searchManager.addListener(this);
		// A recreated fragment gets its keyword only from the arguments, because the field itself
		// is not restored.
		if(keyword == null && getArguments() != null)
			keyword = getArguments().getString("keyword");
		ChatCommandSender.sendTextContent(keyword);
		
	}

	@Override
	public void onDestroyView() {
		// The view is gone, so later cache changes must stop posting refreshes for it.
		super.onDestroyView();
		// Pairs with the addListener in initData, which the next view adds again.
		searchManager.removeListener(this);
	}

	@Override
	public void onAck(ResponseEntity entity) {
		// Every ack is passed on unfiltered, and the runnable is run on the UI thread because acks
		// arrive through the processor callback.
		host.runOnUiThread(new WorldSearchResultRunnable(this,entity));
	}

	@Override
	public void onItemsChanged(List<GroupDetail> contacts) {
		host.runOnUiThread(new WorldSearchRefreshRunnable(this));
	}
	
	class SearchResultAdapter extends BaseAdapter{
		
		public SearchResultAdapter(){
			
		}

		@Override
		public int getCount() {
			// Returning 0 for a null list means getItem and getView are never called while results
			// is null.
			return results!=null && results.size()!=0?results.size():0;
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A new row inflates its layout once and keeps the child views in a ViewHolder tag; a
			// recycled row reuses them.
			if(convertView == null){
				convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_world_search_result_item, null,false);
				vh = new ViewHolder();
				vh.avatarView = (ImageView) convertView.findViewById(R.id.listitem_group_avatar);
				vh.nameView = (TextView) convertView.findViewById(R.id.listitem_group_name);
				vh.infoView = (TextView) convertView.findViewById(R.id.listitem_group_info);
				vh.descView = (TextView) convertView.findViewById(R.id.listitem_group_desc);
				vh.followView = (TextView) convertView.findViewById(R.id.listitem_group_follow);
				vh.dividerLine = convertView.findViewById(R.id.worldfollow_divider_line);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			GroupSummary summary = results.get(position);
			
			ImageDisplayHelper.displayImage(summary.getAvatar(), vh.avatarView, new DisplayOptions());
			vh.descView.setText(summary.getDescription());
			vh.nameView.setText(summary.getName());
			// Shows the follower count, then the member count; for example, 12 and 5 give "12人关注 ｜
			// 5名成员".
			vh.infoView.setText(summary.getFollows() + "人关注" + " ｜ " + summary.getSize() +"名成员");
			
	        // This only decides how the button looks, while the click listener looks the group up
	        // again when it is tapped.
	        GroupDetail group = followedMap.get(summary.getGid());
	        if(group != null){
	        	vh.followView.setText(AppUtils.getLocalizedString(R.string.world_followed));
	        	vh.followView.setTextColor(AppUtils.getResColor(R.color.c3));
	        	vh.followView.setBackgroundResource(R.drawable.feedflow_followed_bg);
				vh.followView.setOnClickListener(new FollowClickListener(summary));
	        }else{
	        	vh.followView.setText(AppUtils.getLocalizedString(R.string.world_follow));
	        	vh.followView.setBackgroundResource(R.drawable.feedflow_unfollow_bg);
	        	vh.followView.setTextColor(AppUtils.getResColor(R.color.g9));
				vh.followView.setOnClickListener(new FollowClickListener(summary));
	        }
            
			convertView.setOnClickListener(new SearchResultClickListener(summary));
			
			// The divider is hidden only on the last row, and set visible again otherwise because
			// a recycled view keeps its old visibility.
			if(position == getCount() - 1)
				vh.dividerLine.setVisibility(View.GONE);
			else
				vh.dividerLine.setVisibility(View.VISIBLE);
			
			return convertView;
		}//getView
		
		public class ViewHolder{
			public TextView followView;
			public TextView descView;
			public TextView infoView;
			public ImageView avatarView;
			public TextView nameView;
			public View dividerLine;
		}
	}//adapter
	
	/**
	 * 搜索结果点击事件
	 *
	 */
	class SearchResultClickListener implements View.OnClickListener{
		
		private GroupSummary group;
		
		public SearchResultClickListener(GroupSummary group){
			this.group = group;
		}

		@Override
		public void onClick(View v) {
			FeedFlowActivity.start(WorldSearchFragment.this.getActivity(), group.getGid(), 2);
		}
	}
	
	/**
	 * 关注事件
	 */
	class FollowClickListener implements View.OnClickListener{
		
		private GroupSummary group;
		
		public FollowClickListener(GroupSummary group) {
			this.group = group;
		}

		@Override
		public void onClick(View v) {
			// It acts only on TextView clicks, and the follow button is a TextView.
			if (!(v instanceof TextView)) {
                return;
            }
            
            TextView textView = (TextView) v;
            // The group is looked up at click time: when it is absent an enter command is sent,
            // and otherwise an exit command; no UI change happens here.
            GroupDetail group = followedMap.get(this.group.getGid());
            if (group == null) {
            	ChatCommandSender.sendGroupEnter(this.group.getGid());
            } else {
            	ChatCommandSender.sendGroupExit(this.group.getGid());
            }
		}
	}
}
