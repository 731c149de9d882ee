/*
 * Cloud-music picker screen: onCreate builds the title bar, the bottom now-playing bar and the
 * search input, then fills the content area with a recommendation fragment. showSearchResult later
 * swaps in a result fragment built from the typed text. The helper listeners and callbacks are all
 * created with this activity, so they can use its package-visible fields and protected methods
 * such as showSong, showSearchResult and hideKeyboard. Playback goes through the XiamiPlayer
 * singleton, and the song id playing at launch is kept in lastSongId so that releasePlayback can
 * decide on leaving whether to stop the player.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.core.resource.data.entity.ResourceBaseItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.fragment.StatusMusicRecommendFragment;
import com.obdarex.qinjian.fragment.StatusMusicSearchRecordFragment;
import com.obdarex.qinjian.fragment.StatusMusicSearchResultSongsFragment;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.qinjian.views.StatusMusicSearchInputLayout;
import com.obdarex.qinjian.views.TitleLayout;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.ArrayList;
import java.util.List;

/**
 * 云音乐入口页面
 */
public class MusicActivity extends QinJianBaseActivity {

    /**
     * These handlers are built when the instance is constructed, before onCreate has bound any
     * view, so at that moment fields such as searchEditText and bottomLayout are still null.
     */
    private OnlineSongsCallback onlineSongsCallback = new MusicSongsCallback(this);
    StatusMusicSearchRecordFragment.OnRecordSelectListener recordCallback = new MusicSearchRecordListener(this);
    protected SearchCallback searchCallback = new MusicSelectListener(this);
    private StatusMusicRecommendFragment recommendFragment;
    protected StatusMusicSearchRecordFragment recordFragment;
    private StatusMusicSearchResultSongsFragment resultFragment;
    RelativeLayout searchLayout;
    private RelativeLayout musicContentLayout;
    private RelativeLayout contentLayout;
    //底部信息
    LinearLayout bottomLayout;
    TextView songNameView;
    TextView songPlayerView;
    ImageView musicIconView;
    private StatusMusicSearchInputLayout inputLayout;
    //搜索
    JyCustomLimitEditText searchEditText;
    ImageView clearButton;
    TextView cancelButton;
    TitleLayout titleLayout;

    TextWatcher textWatcher = new MusicInputTextWatcher(this);
    /**
     * songs, currentSong and currentIndex are never assigned in this class; they are protected
     * state open to code that holds this activity.
     */
    protected List<OnlineSong> songs;
    protected OnlineSong currentSong;
    protected int currentIndex;
    /**
     * Song id reported by the player when the screen opened; releasePlayback treats zero or less
     * as nothing playing at entry.
     */
    private long lastSongId;


    /**
     * Opens the screen with startActivityForResult, so the caller's onActivityResult receives
     * requestCode when it closes.
     */
    public static void startForResult(Activity caller, int requestCode, ArrayList<SongInfo> songs) {
        caller.startActivityForResult(new Intent(caller, MusicActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initBottomBar and initSearchInput must run before initFragments, which uses
        // bottomLayout, searchEditText and clearButton.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        initTitleBar();
        initBottomBar();
        initSearchInput();
        initFragments();
        // Read last, after the fragments are set up, so releasePlayback can later tell whether a
        // different song is playing than the one playing on entry.
        lastSongId = XiamiPlayer.getInstance().getPlayingSongId();
    }

    /**
     * 底部专辑信息
     */
    private void initBottomBar() {
        bottomLayout = (LinearLayout) findViewById(R.id.status_music_search_bottomLayout);
        TextView sendButton = (TextView) findViewById(R.id.status_music_search_ad_textview_send);
        songNameView = (TextView) findViewById(R.id.tv_song_name);
        songPlayerView = (TextView) findViewById(R.id.tv_song_player);
        musicIconView = (ImageView) findViewById(R.id.status_music_search_play_bottomLayout_music_icon);
        ImageView playButton = (ImageView) findViewById(R.id.status_music_search_play_bottomLayout_music_play);
        // The next-button listener is given playButton as well, so both handlers work on the same
        // play icon.
        playButton.setOnClickListener(new MusicPlayClickListener(this, playButton));
        ImageView nextButton = (ImageView) findViewById(R.id.status_music_search_play_bottomLayout_music_play_next);
        nextButton.setOnClickListener(new MusicNextClickListener(this, playButton));
        sendButton.setOnClickListener(new MusicConfirmClickListener(this));
    }

    /**
     * The display work is wrapped in a task posted with runOnUiThread, so it runs on the main
     * thread whichever thread calls showSong.
     */
    protected void showSong(OnlineSong song) {
        runOnUiThread(new MusicDisplaySongTask(this, song));
    }

    private void initFragments() {
        // The recommendation request goes out before the fragment is attached; its results arrive
        // through onlineSongsCallback.
        XiamiPlayer.getInstance().getRecommendSongs(onlineSongsCallback);
        // The bottom bar stays hidden on the recommendation page and is shown only by showSearchResult.
        bottomLayout.setVisibility(View.GONE);
        recommendFragment = StatusMusicRecommendFragment.newInstance(searchCallback);
        replaceFragment(recommendFragment);
        // The record fragment is created here but not attached; only the recommendation fragment
        // is placed in the content area by this method.
        recordFragment = StatusMusicSearchRecordFragment.newInstance(recordCallback);
        searchEditText.setHint(getResources().getString(R.string.music_hint));
        // The clear button starts hidden while the box holds zero characters, as on a fresh
        // screen.
        if (searchEditText.getText().toString().length() == 0) {
            clearButton.setVisibility(View.GONE);
        }
        searchEditText.setOnClickListener(new MusicSearchOpenListener(this));
    }

    private void replaceFragment(final Fragment fragment) {
        // The class simple name is used as the tag, and commitAllowingStateLoss keeps the commit
        // from throwing if it runs after the activity state was saved, at the cost of the change
        // not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.status_music_search_content, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * 初始化搜索输入部分
     */
    private void initSearchInput() {
        musicContentLayout = (RelativeLayout) findViewById(R.id.music_content);
        inputLayout = (StatusMusicSearchInputLayout) findViewById(R.id.status_music_search_layout);
        searchEditText = inputLayout.getInputEditText();
        contentLayout = (RelativeLayout) findViewById(R.id.status_music_search_content);
        searchLayout = (RelativeLayout) findViewById(R.id.status_music_search_layout_ll);
        cancelButton = (TextView) findViewById(R.id.tv_music_searh_cancel);
        cancelButton.setOnClickListener(new MusicCancelListener(this));
        // The keyboard shows a search action key, and its press is handled by the editor-action
        // listener set next.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(new MusicSearchEditorActionListener(this));
        searchEditText.setListener(new MusicSearchTextWatcher(this));
        clearButton = inputLayout.getDeleteView();
        clearButton.setOnClickListener(new MusicClearSearchClickListener(this));
    }

    //隐藏软键盘
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * 初始化TItlebar
     */
    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftTextSimple(getResources().getString(R.string.cancel), 0,
                new MusicBackClickListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.status_music_title), 0,
                null);
    }

    //显示搜索结果
    protected void showSearchResult() {
        // A new result fragment is built on every call from the current text, so a repeated search
        // replaces the previous result list instead of updating it.
        bottomLayout.setVisibility(View.VISIBLE);
        resultFragment = StatusMusicSearchResultSongsFragment.newInstance(searchEditText.getText().toString(), searchCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.status_music_search_content, resultFragment, resultFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // releasePlayback runs from both onStop and onDestroy, so the stop check happens as soon
        // as the screen is hidden and again when it is destroyed.
        releasePlayback();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        releasePlayback();
        super.onStop();
    }

    /**
     * 停止播放
     */
    final void releasePlayback() {
        // Trace: entered with song 42 playing (lastSongId 42); if 57 plays on leaving, the ids
        // differ and the player stops; if 42 still plays, it stops only for the recommend-list or
        // search-list play type. Entered with nothing playing, any song with an id above 0 on
        // leaving is stopped.
        if (lastSongId > 0) {
            if (lastSongId != XiamiPlayer.getInstance().getPlayingSongId()) {
                XiamiPlayer.getInstance().stop();
            } else {
                if (XiamiPlayer.PlayType.PlayType_Recommend_List == XiamiPlayer.getInstance().getPlayType()
                        || XiamiPlayer.PlayType.PlayType_SearchList == XiamiPlayer.getInstance().getPlayType()) {
                    XiamiPlayer.getInstance().stop();
                }
            }
        } else if (XiamiPlayer.getInstance().getPlayingSongId() > 0) {
            XiamiPlayer.getInstance().stop();
        }
    }

    /**
     * The selection listener created in this class implements this, and it is passed to both the
     * recommend and the result fragments.
     */
    public interface SearchCallback {
        void onResourceChosen(ResourceBaseItem item);

        void onSongChosen(OnlineSong song);
    }

    /**
     * Player listener that keeps one song's play icon in step with playback: events for other song
     * ids are ignored, a start shows zanting88, and stop, pause or finish show bofang.
     */
    class SongPlaybackListener implements XiamiPlayer.ProgressListener {

        private OnlineSong song;
        public ImageView icon;

        public SongPlaybackListener(ImageView icon, OnlineSong song) {
            this.icon = icon;
            this.song = song;
        }

        @Override
        public void onStart(long id) {
            if (id == song.getSongId()) {
                icon.setImageResource(R.drawable.zanting88);
            }

        }

        @Override
        public void onProgress(long id, int progress) {

        }

        @Override
        public void onFinish(long id) {
            if (id == song.getSongId()) {
                icon.setImageResource(R.drawable.bofang);
                // A finish event for this song is reported as an error: besides resetting the
                // icon, a toast with the playback-error text and the song name is shown.
                ToastUtils.show("音乐播放错误，请检查网络" + song.getSongName());
            }
        }

        @Override
        public void onStop(long id) {
            if (id == song.getSongId()) {
                icon.setImageResource(R.drawable.bofang);
            }

        }

        @Override
        public void onPause(long id) {
            if (id == song.getSongId()) {
                icon.setImageResource(R.drawable.bofang);
            }
        }
    }
}
