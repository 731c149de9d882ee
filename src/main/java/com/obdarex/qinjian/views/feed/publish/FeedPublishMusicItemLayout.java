/*
 * Shows one song on the publish page, with cover, name, singer, a play/pause button, a progress
 * bar and a duration label, and keeps them in step with the shared XiamiPlayer. bindMusic fills
 * the views and, if this song is already playing, subscribes to progress. onClick pauses or starts
 * playback by song id. The player callbacks change the button and bar only when their songId
 * matches the bound song. Child views are looked up in onFinishInflate, so the view must come from
 * XML inflation before bindMusic is called.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.views.MusicProgressBar;
import com.obdarex.qinjian.views.RoundedImageView;

/**
 * 发布页面使用的音乐布局
 */
public class FeedPublishMusicItemLayout extends RelativeLayout implements View.OnClickListener, XiamiPlayer.ProgressListener {
    /**
     * Bound by bindMusic; onClick and every player callback read its song id, so it must be set
     * before either can run.
     */
    protected SongInfo music;
    private RoundedImageView icon;
    private TextView musicName;
    private TextView singerName;
    private TextView timeText;
    private MusicProgressBar progressBar;
    private ImageView playButton;


    public FeedPublishMusicItemLayout(Context context) {
        super(context);
    }

    public FeedPublishMusicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedPublishMusicItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (RoundedImageView) findViewById(R.id.feedpublish_item_music_icon);
        musicName = (TextView) findViewById(R.id.feedpublish_item_music_musicname);
        singerName = (TextView) findViewById(R.id.feedpublish_item_music_singername);
        timeText = (TextView) findViewById(R.id.feedpublish_item_music_time);
        progressBar = (MusicProgressBar) findViewById(R.id.feedpublish_item_music_progressbar);
        playButton = (ImageView) findViewById(R.id.feedpublish_item_music_playopt);
        playButton.setOnClickListener(this);
    }

    public void bindMusic(SongInfo music) {
        this.music = music;
        DisplayOptions do1 = new DisplayOptions();
        // The cover is requested at a square size taken from one dimension resource.
        do1.width = do1.height = AppUtils.getDimensionPx(R.dimen.feedflow_music_icon_height2);
        ImageDisplayHelper.displayImage(this.music.getUrl(), icon, do1);
        musicName.setText(this.music.getName());
        singerName.setText(this.music.getSinger());
        // Clears progress and the duration label left by a previously bound song before the play
        // state is checked.
        resetProgress();
        // If this song is already playing, the button shows pause, the bar shows and the view
        // subscribes to progress; otherwise the button shows play and the bar is hidden.
        if (XiamiPlayer.getInstance().isPlayingSong(this.music.getSongId())) {
            playButton.setImageResource(R.drawable.button_music_pause_m);
            progressBar.setVisibility(View.VISIBLE);
            XiamiPlayer.getInstance().addListener(this);
            updateTimeText();
        } else {
            playButton.setImageResource(R.drawable.button_music_play_m);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateTimeText() {
        // The duration is fetched only while the label is empty, and resetProgress empties it
        // again. A duration of 0 or less leaves max at 100 and the label blank, so the next call
        // tries again.
        if (TextUtils.isEmpty(timeText.getText().toString())) {
            int duration = XiamiPlayer.getInstance().getDuration(music.getSongId());
            if (duration > 0) {
                // Setting max to the duration puts later onProgress positions on the same scale as
                // the bar.
                progressBar.setMax(duration);
                timeText.setText(DateUtils.formatMinuteSecond(duration));
            }
        }
    }

    private void resetProgress() {
        progressBar.setMax(100);
        progressBar.setProgress(0);
        timeText.setText("");
    }


    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedpublish_item_music_playopt:
                // The button and bar are switched at once here, without waiting for the player's
                // onStart or onPause.
                if (XiamiPlayer.getInstance().isPlayingSong(music.getSongId())) {
                    playButton.setImageResource(R.drawable.button_music_play_m);
                    progressBar.setVisibility(View.GONE);
                    XiamiPlayer.getInstance().pause();
                } else {
                    playButton.setImageResource(R.drawable.button_music_pause_m);
                    progressBar.setVisibility(View.VISIBLE);
                    XiamiPlayer.getInstance().playById(music.getSongId(), this, XiamiPlayer.PlayType.PlayType_Other);
                }
                break;
        }
    }

    @Override public void onStart(long songId) {
        if (songId == music.getSongId()) {
            playButton.setImageResource(R.drawable.button_music_pause_m);
            progressBar.setVisibility(View.VISIBLE);
            updateTimeText();
        }

    }

    @Override public void onPause(long songId) {
        if (songId == music.getSongId()) {
            playButton.setImageResource(R.drawable.button_music_play_m);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stop clears progress and the label, whereas pause keeps the bar's position and the duration
     * text.
     */
    @Override public void onStop(long songId) {
        if (songId == music.getSongId()) {
            playButton.setImageResource(R.drawable.button_music_play_m);
            progressBar.setVisibility(View.GONE);
            resetProgress();
        }
    }

    @Override public void onFinish(long songId) {
        if (songId == music.getSongId()) {
            playButton.setImageResource(R.drawable.button_music_play_m);
            progressBar.setVisibility(View.GONE);
            resetProgress();
        }
    }

    /**
     * Fills the duration label on the first tick where the player reports one, then moves the bar.
     */
    @Override public void onProgress(long songId, int position) {
        if (songId == music.getSongId()) {
            updateTimeText();
            progressBar.setProgress(position);
        }
    }
}
