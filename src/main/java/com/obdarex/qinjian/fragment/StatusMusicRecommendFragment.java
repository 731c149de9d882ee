/*
 * Shows recommended music as one flat list, with each classify's name as a header above its first
 * song. newInstance loads the MUSIC classifies from ResourceManager and keeps them, together with
 * the search callback, in static fields that initViews hands to RecommendAdapter. The adapter
 * drops resources that lack a song id or a singer, and getSectionTitle counts with the same filter
 * so headers stay aligned. Tapping a row passes the item to the callback, and the play button
 * starts or stops XiamiPlayer in recommend-list mode, with PlayStateListener updating the icon.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.resource.ResourceManager;
import com.obdarex.core.resource.data.entity.ResourceBaseItem;
import com.obdarex.core.resource.data.entity.ResourceClassify;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.MusicActivity;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusMusicRecommendFragment extends QinJianBaseFragment {
	
	/**
	 * Static, so every instance shares these two values and each newInstance call replaces them
	 * for all of them.
	 */
	private static List<ResourceClassify> recommendClassifies;
	private static MusicActivity.SearchCallback musicListener;
	private View rootView;
	private ListView listView;
	private RecommendAdapter adapter;
	private TextView emptyView;

	public static StatusMusicRecommendFragment newInstance(MusicActivity.SearchCallback listener){
		StatusMusicRecommendFragment fragment = new StatusMusicRecommendFragment();
		musicListener = listener;
		// The classifies are read when newInstance runs, not when the view is created.
		recommendClassifies = ResourceManager.getInstance().getClassifies(ResourceClassify.ResourceType.MUSIC);
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_music_recommend, container,false);
		initViews(rootView);
		return rootView;
	}
	
	private void initViews(View view){
		listView = (ListView)view.findViewById(R.id.music_recommend_listview);
		emptyView = (TextView)view.findViewById(R.id.music_recommend_empty);
		adapter = new RecommendAdapter(QinJianApplication.getInstance().getApplicationContext(),recommendClassifies,musicListener);
		listView.setAdapter(adapter);
		// The choice between the list and the empty text rests on the raw classify list, not on
		// the filtered item count.
		if(recommendClassifies == null || recommendClassifies.size()==0){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	public class RecommendAdapter extends BaseAdapter{

		private List<ResourceClassify> classifies;
		private MusicActivity.SearchCallback listener;
		private List<ResourceBaseItem>items;
		private LayoutInflater inflater;
		/**
		 * A single holder field is reassigned on every getView call, so it is only meaningful
		 * inside that call.
		 */
		private RecommendViewHolder holder;
		
		public RecommendAdapter(Context context,List<ResourceClassify> classifies,MusicActivity.SearchCallback listener){
			this.classifies = classifies;
			this.listener = listener;
			this.items  =  buildItems(classifies);
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Flattens the classifies in order into one list and treats a null list as empty. For
		 * example, if A has 3 resources and one has an empty singer, 2 are kept from A, followed
		 * by B's kept resources.
		 */
		private ArrayList<ResourceBaseItem> buildItems(List<ResourceClassify> classifies2) {
			if (classifies2 == null) {
				classifies2 = new ArrayList<ResourceClassify>();
			}

			ArrayList<ResourceBaseItem> items = new ArrayList<ResourceBaseItem>();

			for (ResourceClassify item: classifies2) {
				List<ResourceBaseItem> resource = item.getResource();
				for (int j = 0; j < resource.size(); j++) {
					ResourceBaseItem rc =resource.get(j);
					if ( TextUtils.isEmpty(rc.getSongId()) || TextUtils.isEmpty(rc.getSinger()) ) {
						continue;
					}

					items.add(rc);
				}
			}

			return items;
		}
		
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Returns a non-empty title only for the first kept song of a classify, so each header
			// appears exactly once, above that row.
			String title = getSectionTitle(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_music_recommend, null);
				holder = new RecommendViewHolder();
				holder.coverView = (ImageView)convertView.findViewById(R.id.listitem_music_search_img);
				holder.nameView = (TextView)convertView.findViewById(R.id.listitem_music_search_music_name);
				holder.singerView = (TextView)convertView.findViewById(R.id.listitem_music_search_song);
				holder.playButton = (ImageView)convertView.findViewById(R.id.listitem_music_search_play_button);
				holder.headerView = (TextView)convertView.findViewById(R.id.listitem_music_item_header);
				convertView.setTag(holder);
			}else{
				holder = (RecommendViewHolder)convertView.getTag();
			}
			
			if (!"".equals(title)) {
				holder.headerView.setText(title);
				holder.headerView.setVisibility(View.VISIBLE);
			}else{
				holder.headerView.setVisibility(View.GONE);
			}
			
			ResourceBaseItem item = items.get(position);
			
			if(item!=null){
				holder.nameView.setText(item.getName());
				holder.singerView.setText(item.getSinger());
				
				String smallUrl = item.getSmallUrl();
				DisplayOptions options = new DisplayOptions();
				ImageDisplayHelper.displayImage(smallUrl, holder.coverView, options);

				// Song ids are strings here. If one does not parse as a long, the row gets the
				// play icon, a null tag and a listener with id -1, which only shows a toast.
				try {
					// The pause icon needs both conditions: the same song playing from the search
					// list still shows the play icon in this list.
					if (XiamiPlayer.getInstance().isPlayingSong(Long.parseLong(item.getSongId())) 
							&& XiamiPlayer.PlayType.PlayType_Recommend_List == XiamiPlayer.getInstance().getPlayType()) {
						holder.playButton.setImageResource(R.drawable.zanting88);
					} else {
						holder.playButton.setImageResource(R.drawable.bofang);
					}
					holder.playButton.setOnClickListener(new PlayClickListener(Long.parseLong(item.getSongId())));
					// The Long tag is what PlayStateListener compares against, to tell whether a
					// recycled row still shows the song it was started for.
					holder.playButton.setTag(Long.parseLong(item.getSongId()));
				} catch (NumberFormatException e) {
					holder.playButton.setImageResource(R.drawable.bofang);
					holder.playButton.setTag(null);
					holder.playButton.setOnClickListener(new PlayClickListener(-1));
					e.printStackTrace();
				}

				
			}
			
			// The click handler is attached to every row, outside the null check above.
			convertView.setOnClickListener(new ItemClickListener(item));
			return convertView;
		}
		
		class ItemClickListener implements OnClickListener{
			
			private ResourceBaseItem item;

			public ItemClickListener(ResourceBaseItem item){
				this.item = item;
			}
			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.onResourceChosen(item);
				}
			}
		}
		
		public class RecommendViewHolder{
			public ImageView coverView;
			public TextView nameView;		
			public TextView singerView;
			public ImageView playButton;
			public TextView headerView;
		}

		/** 分类的第一首歌返回分类名，否则返回空串 */
		private String getSectionTitle(int position) {
			// Offsets count only the resources of a classify that buildItems kept. For
			// example, with 3 songs in A and 2 in B, position 0 gives A's name and position 3
			// gives B's name.
			int offset = 0;
			// Reached only when items is non-empty, which requires classifies to be non-null,
			// since buildItems turns null into an empty list.
			for (ResourceClassify item : classifies) {
				int kept = countKept(item);
				// The kept > 0 test skips classifies with no usable songs. Their offset equals the
				// next classify's start, so with A keeping 0 and B keeping 2, position 0 gets B's
				// name.
				if (kept > 0 && position == offset) {
					return  item.getResourceClassifyName();
				}
				offset += kept;
			}

			return "";
		}

		/**
		 * Must use the same test as buildItems. If the two differ, offsets drift and headers land
		 * on the wrong rows.
		 */
		private int countKept(ResourceClassify classify) {
			int count = 0;
			for (ResourceBaseItem rc : classify.getResource()) {
				if (!TextUtils.isEmpty(rc.getSongId()) && !TextUtils.isEmpty(rc.getSinger())) {
					count++;
				}
			}
			return count;
		}
	
	}
	
	
	class PlayClickListener implements OnClickListener {

		private long songId;

		public PlayClickListener(long songId){
			this.songId = songId;
		}
		
		@Override
		public void onClick(View v) {
			ImageView imageView = (ImageView) v;
			// A negative id comes from a song id that failed to parse. It gives a toast and no
			// playback.
			if (songId < 0) {
				ToastUtils.show("音乐无效");
				return;
			}
			
			// Stops only if this exact song is playing in recommend-list mode. Otherwise it plays
			// the song by id, which also covers replacing another song or switching away from
			// search-list playback.
			if (XiamiPlayer.getInstance().isPlayingSong(songId)
					&& (XiamiPlayer.PlayType.PlayType_Recommend_List == XiamiPlayer.getInstance().getPlayType())) {
				XiamiPlayer.getInstance().stop();
				imageView.setImageResource(R.drawable.bofang);
			} else {
				XiamiPlayer.getInstance().playById(songId, new PlayStateListener(imageView, songId), XiamiPlayer.PlayType.PlayType_Recommend_List);
				// The icon turns to pause at once, without waiting for onStart. Later callbacks
				// correct it if playback ends.
				imageView.setImageResource(R.drawable.zanting88);
			}
		}
	}
	
	
	/**
	 * Updates the icon only for its own song id, and only while the icon's row still shows that
	 * song. Events for other songs are ignored.
	 */
	class PlayStateListener implements XiamiPlayer.ProgressListener {

		private long songId;
		public ImageView  iconView;

		public PlayStateListener(ImageView playIcon, long songId) {
			this.iconView  = playIcon;
			this.songId =songId;
		}

		@Override
		public void onStart(long songId) {
			// equals on the boxed id returns false for a null tag, so rows whose id failed to
			// parse never react.
			if (songId == this.songId && Long.valueOf(songId).equals(iconView.getTag())) {
				iconView.setImageResource(R.drawable.zanting88);
			}
		}


		@Override
		public void onFinish(long songId) {
			// The error toast appears on every finish of this listener's song, even when the row
			// no longer shows it. Only the icon update depends on the tag.
			if (songId == this.songId) {
				if (Long.valueOf(songId).equals(iconView.getTag())) {
					iconView.setImageResource(R.drawable.bofang);
				}
				ToastUtils.show("音乐播放错误，请检查网络");
			}
		}
		

		@Override
		public void onPause(long songId) {
			if (songId == this.songId && Long.valueOf(songId).equals(iconView.getTag())) {
				iconView.setImageResource(R.drawable.bofang);
			}
		}
		

		@Override
		public void onStop(long songId) {
			if (songId == this.songId && Long.valueOf(songId).equals(iconView.getTag())) {
				iconView.setImageResource(R.drawable.bofang);
			}
		}
		


		@Override
		public void onProgress(long songId, int progress) {
			
		}
	
	};



}
