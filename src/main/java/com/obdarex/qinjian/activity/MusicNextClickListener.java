/*
 * Moves MusicActivity to the next song, shows it, and toggles its PlayType_Recommend_XiaMi
 * playback. The button image swaps between the bofang and zanting88 drawables.
 */
package com.obdarex.qinjian.activity;

import android.view.View;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.XiamiPlayer;

class MusicNextClickListener implements View.OnClickListener {

	final MusicActivity activity;
	final ImageView imageView;

	MusicNextClickListener(MusicActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}
	@Override
	public void onClick(View v) {
		// The index moves only if a later song exists: with 5 songs, index 3 becomes 4 because 5 >
		// 4, while at index 4 the check 5 > 5 fails and the click does nothing.
		if(activity.songs != null && activity.songs.size() > activity.currentIndex + 1){
			activity.currentIndex++;
			activity.currentSong = activity.songs.get(activity.currentIndex);
			activity.showSong(activity.currentSong);
			// If the new song is already playing under the recommend play type, the click stops
			// it; otherwise it plays with a new SongPlaybackListener for this image and song.
			if(XiamiPlayer.getInstance().isPlayingSong(activity.currentSong.getSongId())
					&& XiamiPlayer.PlayType.PlayType_Recommend_XiaMi == XiamiPlayer.getInstance().getPlayType()){
				XiamiPlayer.getInstance().stop();
				imageView.setImageResource(R.drawable.bofang);
			}else{
				XiamiPlayer.getInstance().play(activity.currentSong, activity.new SongPlaybackListener(imageView, activity.currentSong), XiamiPlayer.PlayType.PlayType_Recommend_XiaMi);
				imageView.setImageResource(R.drawable.zanting88);
			}
		}
	}
}
