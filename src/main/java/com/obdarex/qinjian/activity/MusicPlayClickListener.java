/*
 * Play/stop toggle for MusicActivity's current song. It follows the same rule as
 * MusicNextClickListener, but leaves currentIndex as it is.
 */
package com.obdarex.qinjian.activity;

import android.view.View;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.XiamiPlayer;

class MusicPlayClickListener implements View.OnClickListener {

	final MusicActivity activity;
	final ImageView imageView;

	MusicPlayClickListener(MusicActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}
	@Override
	public void onClick(View view) {
		// Playback stops only when the player reports this song id as playing under the recommend
		// play type; any other state plays currentSong, which must be non-null.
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
