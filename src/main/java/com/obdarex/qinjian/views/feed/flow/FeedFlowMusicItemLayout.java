/*
 * Renders one music entry in the feed and keeps its play/pause button in step with the shared
 * XiamiPlayer singleton. bindData fills the cover, song name and singer text from the GroupNotice
 * and resets the progress widgets. If the player is already playing this song, bindData registers
 * this view as a progress listener and shows the pause state. Clicks toggle playback through the
 * player, and each player callback updates the button and bar only when the reported song id
 * matches the bound item. onFinishInflate must run before bindData, because it looks up every
 * child view.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupNotice;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.views.FeedFlowMusicAnimView;
import com.obdarex.qinjian.views.MusicProgressBar;
import com.obdarex.qinjian.views.RoundedImageView;

public class FeedFlowMusicItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener, XiamiPlayer.ProgressListener {

	private RoundedImageView coverBg;
	private RoundedImageView cover;

	private TextView musicName;
	private TextView singerName;
	private TextView timeText;
	private MusicProgressBar progressBar;
	private ImageView playButton;
	private View topLine;
	private View bottomLine;

	/**
	 * Bound item, set in bindData; every player callback compares its song id with this one's.
	 */
	private GroupNotice music;

	/**
	 * Set through setAnimView; onClick uses it only when starting a song that is not the current
	 * one in mode 0, so it must be set before such a click.
	 */
	private FeedFlowMusicAnimView animView;

	public FeedFlowMusicItemLayout(Context context) {
		super(context);
	}

	public FeedFlowMusicItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeedFlowMusicItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		coverBg = (RoundedImageView) findViewById(R.id.feedpublish_item_music_icon_bg);
		cover = (RoundedImageView) findViewById(R.id.feedpublish_item_music_icon);
		musicName = (TextView) findViewById(R.id.feedpublish_item_music_musicname);
		singerName = (TextView) findViewById(R.id.feedpublish_item_music_singername);
		timeText = (TextView) findViewById(R.id.feedpublish_item_music_time);
		progressBar = (MusicProgressBar) findViewById(R.id.feedpublish_item_music_progressbar);
		playButton = (ImageView) findViewById(R.id.feedpublish_item_music_playopt);
		playButton.setOnClickListener(this);
		topLine = findViewById(R.id.feedflow_item_music_line_top);
		bottomLine = findViewById(R.id.feedflow_item_music_line_buttom);

		// Both divider lines start hidden, and bindData hides the bottom one again on every bind.
		topLine.setVisibility(View.GONE);
		bottomLine.setVisibility(View.GONE);
	}

	@Override
	protected void bindData() {
		music = (GroupNotice) feedItem;

		DisplayOptions displayOptions = new DisplayOptions();
		// The cover is requested square, with width and height both taken from the same dimension
		// resource.
		displayOptions.width = displayOptions.height = AppUtils.getDimensionPx(R.dimen.feedflow_music_icon_height2);
		// The item's title string is passed as the image source for the cover.
		ImageDisplayHelper.displayImage(music.getTitle(), cover, displayOptions);
		musicName.setText(music.getContent());
		singerName.setText(music.getMoreUrl());

		// Resetting first keeps a recycled view from showing the previous song's time or progress.
		resetProgress();
		// check playing
		if (XiamiPlayer.getInstance().isPlayingSong(music.getSongId())) {
			playButton.setImageResource(R.drawable.button_music_pause_m);
			progressBar.setVisibility(View.VISIBLE);
			// The listener is registered here only when the song is already playing; otherwise it
			// is handed to the player through playById on click.
			XiamiPlayer.getInstance().addListener(this);
			showCachedProgress();
		} else {
			playButton.setImageResource(R.drawable.button_music_play_m);
			progressBar.setVisibility(View.GONE);
		}

		if (music.getStatus() == music.getFlag() + 1) {
			bottomLine.setVisibility(View.GONE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the duration only while the time text is empty, which is once after each reset; if the
	 * player reports 0 or less, nothing is set and the next onProgress tries again. For a duration
	 * of 215, the bar's maximum becomes 215 and the time text shows the formatted value.
	 */
	private void showCachedProgress() {
		if (TextUtils.isEmpty(timeText.getText().toString())) {
			int duration = XiamiPlayer.getInstance().getDuration(music.getSongId());
			if (duration > 0) {
				progressBar.setMaxProgress(duration);
				timeText.setText(DateUtils.formatMinuteSecond(duration));
			}
		}
	}

	private void resetProgress() {
		// Placeholder maximum of 100 until the real duration is known.
		progressBar.setMaxProgress(100);
		progressBar.setCurrentProgress(0);
		timeText.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedpublish_item_music_playopt:
			if (XiamiPlayer.getInstance().isPlayingSong(music.getSongId())) {
				playButton.setImageResource(R.drawable.button_music_play_m);
				progressBar.setVisibility(View.GONE);
				XiamiPlayer.getInstance().pause();
			} else {
				playButton.setImageResource(R.drawable.button_music_pause_m);
				progressBar.setVisibility(View.VISIBLE);
				// The fly animation runs only for a fresh start, not when resuming the player's
				// current song, and only in mode 0.
				if (!XiamiPlayer.getInstance().isCurrentSong(music.getSongId()) && mode == 0) {
					animView.startFly(coverBg, music.getTitle());
				}
				// Passing this view as the listener is what later routes onStart and onProgress
				// callbacks here.
				XiamiPlayer.getInstance().playById(music.getSongId(), this, XiamiPlayer.PlayType.PlayType_Recommend_Feed);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart(long songId) {
		if (songId == music.getSongId()) {
			playButton.setImageResource(R.drawable.button_music_pause_m);
			progressBar.setVisibility(View.VISIBLE);
			showCachedProgress();
		}
	}

	@Override
	public void onPause(long songId) {
		if (songId == music.getSongId()) {
			playButton.setImageResource(R.drawable.button_music_play_m);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop(long songId) {
		if (songId == music.getSongId()) {
			playButton.setImageResource(R.drawable.button_music_play_m);
			progressBar.setVisibility(View.GONE);
			// Clearing the time text here makes showCachedProgress fetch the duration again on the
			// next play.
			resetProgress();
		}
	}

	@Override
	public void onFinish(long songId) {
		if (songId == music.getSongId()) {
			playButton.setImageResource(R.drawable.button_music_play_m);
			progressBar.setVisibility(View.GONE);
			resetProgress();
		}
	}

	@Override
	public void onProgress(long songId, int progress) {
		if (songId == music.getSongId()) {
			// The maximum is set before the current value, so the first progress value is measured
			// against the real duration.
			showCachedProgress();
			progressBar.setCurrentProgress(progress);
		}
	}

	public void setAnimView(FeedFlowMusicAnimView animView) {
		this.animView = animView;
	}
}
