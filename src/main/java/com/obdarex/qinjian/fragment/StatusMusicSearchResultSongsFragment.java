/*
 * Shows online songs matching a search keyword in a pull-to-load XListView. onCreateView wires the
 * list and then starts StatusMusicSearchLoadTask on a new thread. That task,
 * StatusMusicSearchHandler and StatusMusicSearchRefreshListener are each built with this fragment,
 * and its package-visible or protected fields (songs, paging values, queryInfo, resultView,
 * adapter) are open to them. SongAdapter shows the songs list. A row tap passes the song to the
 * search callback, and the play button starts or stops XiamiPlayer in search-list mode.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.MusicActivity;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.XListView.XListView;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.ArrayList;
import java.util.List;

public class StatusMusicSearchResultSongsFragment extends QinJianBaseFragment {
	private MusicActivity.SearchCallback listener;
	private XListView listView;
	SongAdapter adapter;
	String keyword;
	TextView resultView;
	/**
	 * SongAdapter stores this same list object, so songs added to it appear once the adapter is
	 * notified. Assigning a new list to this field would not reach the adapter.
	 */
	List<OnlineSong> songs = new ArrayList<OnlineSong>();

	int pageSize = 20;
	int pageOffset = 0; 

	Handler handler = new StatusMusicSearchHandler(this);

	private XListView.OnLoadListener loadMoreListener = new StatusMusicSearchRefreshListener(this);
	protected QueryInfo queryInfo;

	public static StatusMusicSearchResultSongsFragment newInstance(String keyword, MusicActivity.SearchCallback listener) {
		StatusMusicSearchResultSongsFragment fragment = new StatusMusicSearchResultSongsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		fragment.listener = listener;
		fragment.keyword = keyword;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music_search_song, container,false);
		initViews(view);
		// initViews runs first, so listView, resultView and adapter are set before the load thread
		// starts.
		loadSongs();
		return view;
	}

	final void loadSongs() {
		// Each call starts a new thread running a new load task.
		new Thread(new StatusMusicSearchLoadTask(this)).start();
	}

	private void initViews(View view) {
		listView = (XListView) view.findViewById(R.id.lv_music_search_song);
		// Enables pull-to-load at the bottom. The load callback is set a few lines below.
		listView.setPullLoadEnable(true);
		resultView = (TextView) view.findViewById(R.id.tv_searhResult);
		adapter = new SongAdapter(getActivity(), songs);
		listView.setAdapter(adapter);
		listView.setOnLoadListener(loadMoreListener);
	}

	public class SongAdapter extends BaseAdapter{

		/**
		 * Shadows the fragment's songs field, but receives the same list object through the
		 * constructor.
		 */
		private List<OnlineSong> songs = null;

		private Context context;

		public SongAdapter(Context context, List<OnlineSong> songs){

			this.context = context;
			this.songs = songs;

		}

		@Override
		public int getCount() {

			return songs == null ? 0 : songs.size();
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			SongViewHolder viewHolder;

			OnlineSong song = songs.get(position);

			if(convertView == null){
				
				viewHolder = new SongViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_music_search_song_item, parent, false);

				viewHolder.coverView = (ImageView)convertView.findViewById(R.id.listitem_music_search_img);
				viewHolder.nameView = (TextView)convertView.findViewById(R.id.listitem_music_search_music_name);
				viewHolder.singerView = (TextView)convertView.findViewById(R.id.listitem_music_search_song);
				viewHolder.playButton = (ImageView)convertView.findViewById(R.id.listitem_music_search_play_button);

				convertView.setTag(viewHolder);
			}else{
				viewHolder = (SongViewHolder)convertView.getTag();
			}
			
			// The pause icon needs both this song and search-list mode. The same song playing from
			// the recommend list shows the play icon here.
			if (XiamiPlayer.getInstance().isPlayingSong(song.getSongId())
					&& XiamiPlayer.PlayType.PlayType_SearchList == XiamiPlayer.getInstance().getPlayType()) {
				viewHolder.playButton.setImageResource(R.drawable.zanting88);
			} else {
				viewHolder.playButton.setImageResource(R.drawable.bofang);
			}
			
			DisplayOptions options = new DisplayOptions();
			ImageDisplayHelper.displayImage(song.getImageUrl(), viewHolder.coverView, options);
			viewHolder.nameView.setText(song.getSongName());
			viewHolder.singerView.setText(song.getSingers());
			
			viewHolder.playButton.setOnClickListener(new SongPlayClickListener(song));
			// The song object itself is the tag. SongPlayListener compares it with ==, so a
			// recycled row now showing another song is left alone.
			viewHolder.playButton.setTag(song);
			
			convertView.setOnClickListener(new SongItemClickListener(song));

			return convertView;
		}

		
		class SongItemClickListener implements OnClickListener{
			
			private OnlineSong song;

			public SongItemClickListener(OnlineSong song){
				this.song = song;

			}

			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.onSongChosen(song);
				}
			}
		}
		

		class SongPlayClickListener implements OnClickListener {

			private OnlineSong song;

			public SongPlayClickListener(OnlineSong song){
				this.song = song;
			}
			
			@Override
			public void onClick(View v) {
				ImageView imageView = (ImageView) v;

				// Stops only if this song is playing in search-list mode. Otherwise it plays this
				// song object and sets the pause icon straight away.
				if (XiamiPlayer.getInstance().isPlayingSong(song.getSongId())
						&& (XiamiPlayer.PlayType.PlayType_SearchList == XiamiPlayer.getInstance().getPlayType())) {
					XiamiPlayer.getInstance().stop();
					imageView.setImageResource(R.drawable.bofang);
				} else {
					XiamiPlayer.getInstance().play(song, new SongPlayListener(imageView, song), XiamiPlayer.PlayType.PlayType_SearchList);
					imageView.setImageResource(R.drawable.zanting88);
				}
			}
		}
		
		class SongPlayListener implements XiamiPlayer.ProgressListener {

			private OnlineSong song;
			public ImageView  iconView;

			public SongPlayListener(ImageView playIcon, OnlineSong song) {
				this.iconView  = playIcon;
				this.song =song;
			}

			@Override
			public void onStart(long songId) {
				// Both the id and the tag object must match, so callbacks for other songs or
				// recycled rows change nothing.
				if (songId == song.getSongId() && iconView.getTag() == song) {
					iconView.setImageResource(R.drawable.zanting88);
				}
			}


			@Override
			public void onFinish(long songId) {
				// The toast, which includes the song name, shows on every finish of this song. The
				// icon is reset only while the row still shows the same song object.
				if (songId == song.getSongId()) {
					if (iconView.getTag() == song) {
						iconView.setImageResource(R.drawable.bofang);
					}
					ToastUtils.show("音乐播放错误，请检查网络" + song.getSongName());
				}
			}
			

			@Override
			public void onPause(long songId) {
				if (songId == song.getSongId() && iconView.getTag() == song) {
					iconView.setImageResource(R.drawable.bofang);
				}
			}
			

			@Override
			public void onStop(long songId) {
				if (songId == song.getSongId() && iconView.getTag() == song) {
					iconView.setImageResource(R.drawable.bofang);
				}
			}
			


			@Override
			public void onProgress(long songId, int progress) {
				
			}
		
		};
		
		@Override
		public Object getItem(int position) {
			return this.songs.get(position);
		}

		public class SongViewHolder{
			public ImageView coverView;
			public TextView nameView;
			public TextView singerView;
			public ImageView playButton;
		}
	}
}
