/*
 * Runs the music player screen for one device, which arrives as a Parcelable intent extra; without
 * it the activity closes at once. The pull fragment fills the screen, and the shared
 * MusicPlayerManager singleton plays songs as the recommend play type. The current song is kept in
 * these fields: id, name, artist and cover URL. Play and pause, next and previous, and the list
 * callbacks all write these fields and then call updatePlayerUi to redraw from them. The setSongs
 * methods fill songList, and the next and previous buttons walk it with currentIndex. Collecting a
 * song goes through ContactController, and the result events are handled on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.db.entity.JyQLoveMusic;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.core.resource.data.entity.ResourceBaseItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.listener.QLoveMusicListener;
import com.obdarex.qinjian.fragment.QLoveMusicAddFragment;
import com.obdarex.qinjian.fragment.QLoveMusicPullFragment;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.player.MusicPlayerManager;
import com.obdarex.qinjian.util.NetStateUtil;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TitleLayout;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 亲见音乐播放的主页面
 */
public class QLoveMusicActivity extends QinJianBaseActivity implements View.OnClickListener, QLoveMusicListener {

    /**
     * Flag value sent by both collect paths in onClick: to setMusicFlag when the song is already
     * collected, and inside the flags array passed to addMusic when it is not.
     */
    private static final String FLAG_COLLECT = "1";
    private static final long INVALID_SONG_ID = -1;

    TitleLayout titleLayout;
    Button collectButton;
    Button pauseButton;
    QLoveMusicPullFragment pullFragment;
    QLoveMusicAddFragment addFragment;
    JyQLoveDeviceInfo deviceInfo;
    /**
     * Stays -1 until a song is chosen. The pause and collect buttons show a toast and stop while
     * it is -1, and playMusic rejects negative ids, so only a real id replaces it.
     */
    long songId = INVALID_SONG_ID;
    private TextView musicNameView;
    private TextView personNameView;
    private ImageView coverView;
    private Button nextButton;
    private Button lastButton;
    private String imageUrl;
    private String songName;
    private String artistName;
    boolean playing;

    private OnlineSong currentSong;
    private List<OnlineSong> songList = new ArrayList<OnlineSong>();
    private RelativeLayout musicLayout;

    /**
     * Recomputed by updatePlayerUi from the pull fragment's items. The collect button reads it to
     * choose between re-flagging the song and adding it.
     */
    private boolean collected = false;
    /**
     * Position in songList of the song chosen by next or previous. -1 means none, so the first
     * next gives index 0 and the first previous gives the last index.
     */
    protected int currentIndex = -1;

    // 调用sdk提供的回调接口
    private OnlineSongsCallback songsCallback = new QLoveMusicSongsCallback(this);

    /**
     * The extra key must match the one read in onCreate; any other key leaves deviceInfo null and
     * the activity finishes.
     */
    public static void start(Context context, JyQLoveDeviceInfo device) {
        Intent intent = new Intent(context, QLoveMusicActivity.class);
        intent.putExtra("key_content", device);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceInfo = getIntent().getParcelableExtra("key_content");
        if (deviceInfo == null) {
            finish();
        } else {
            setContentView(R.layout.activity_qlove_music);
            initTitleBar();
            initViews();
        }
    }

    private void initViews() {
        musicLayout = (RelativeLayout) findViewById(R.id.music_layout);
        musicNameView = (TextView) findViewById(R.id.music_name);
        personNameView = (TextView) findViewById(R.id.person_name);
        coverView = (ImageView) findViewById(R.id.music_play);

        collectButton = (Button) findViewById(R.id.music_collect);
        collectButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.music_next);
        nextButton.setOnClickListener(this);
        pauseButton = (Button) findViewById(R.id.music_pause);
        pauseButton.setOnClickListener(this);
        lastButton = (Button) findViewById(R.id.music_last);
        lastButton.setOnClickListener(this);

        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();

        // The pull fragment is kept in a field because onBackPressed puts it back, and
        // updatePlayerUi reads its items to decide the collected state.
        pullFragment = QLoveMusicPullFragment.newInstance(deviceInfo);

        fragTransaction.replace(R.id.fragment, pullFragment);
        fragTransaction.commit();

        // The callback is registered only after the views exist, because the callbacks lead to UI
        // updates.
        MusicPlayerManager.getInstance().setOnlineSongsCallback(songsCallback);

    }

    final void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.music_titlebar);
        // Fully transparent background, so the player layout shows through the title bar.
        titleLayout.setBackgroundColor(Color.parseColor("#00000000"));

        titleLayout.setMiddleTextSimple(getString(R.string.status_music_title), 0, null);
        titleLayout.setMiddleImage(R.drawable.ui_xiami_icon);
        titleLayout.getTitleTextView().setTextColor(Color.parseColor("#FFFFFF"));
        titleLayout.setLeftTextSimple(null, R.drawable.button_music_back, new QLoveMusicBackClickListener(this));
        titleLayout.setRightTextSimple(getResources().getString(R.string.confirm), R.drawable.button_music_add,
                new QLoveMusicAddClickListener(this));

        titleLayout.getTitleIconView().setVisibility(View.VISIBLE);
        titleLayout.getTitleView().setClickable(true);
        titleLayout.getRightButton().setTextColor(Color.parseColor("#FFAF1A"));
        // The right button stays hidden until showRecommendButton receives a non-empty map.
        titleLayout.getRightButton().setVisibility(View.GONE);
    }

    /**
     * Changes the title text away from the music title. onBackPressed relies on that change to
     * know the add page is showing.
     */
    final void showAddTitleBar() {

        titleLayout.setMiddleTextSimple(getResources().getString(R.string.status_music_add_title), 0, null);
        titleLayout.setLeftTextSimple(null, R.drawable.button_music_back, new QLoveMusicAddBackClickListener(this));
        titleLayout.getTitleIconView().setVisibility(View.GONE);
        titleLayout.getTitleView().setClickable(false);
    }

    @Override
    protected void registerMessageTypes() {
        // Subscribes only to music-add and music-flag events. These are the results of the two
        // ContactController calls made by the collect button.
        messageTypes.add(ContactController.EVENT_MUSIC_ADD);
        messageTypes.add(ContactController.EVENT_MUSIC_FLAG);
    }

    @Override
    public void onProcessEvent(DeviceEvent event) {
        // runOnUiThread runs the runnable at once when called on the main thread, and otherwise
        // posts it. This lets events from any thread touch views safely.
        runOnUiThread(new QLoveMusicEventRunnable(this, event));
    }

    /**
     * MusicClient
     *
     * @param songId     歌曲ID
     * @param songName   歌曲名
     * @param artistName 歌手名
     * @param logo       封面地址
     */
    @Override
    public void playMusic(long songId, String songName, String artistName, String logo) {

        // Rejects any negative id, so a bad item can never overwrite the current song fields.
        if (songId < 0L) {
            ToastUtils.show(R.string.invalid_music);
            return;
        }
        // Must become visible before updatePlayerUi runs, because that method returns without
        // drawing while the layout is GONE.
        musicLayout.setVisibility(View.VISIBLE);
        this.imageUrl = logo;
        this.songName = songName;
        this.artistName = artistName;
        this.songId = songId;
        // Acts as a toggle. If the player is already playing this id as the recommend type, the
        // song is paused. Otherwise it is started, but only when the network is connected; when
        // disconnected, nothing changes, not even the button.
        if (MusicPlayerManager.getInstance().isPlaying(this.songId)
                && MusicPlayerManager.PlayType.PlayType_Recommend_XiaMi == MusicPlayerManager.getInstance().getPlayType()) {
            playing = false;
            updatePlayerUi();
            MusicPlayerManager.getInstance().pause();
        } else {
            if (!NetStateUtil.isDisconnected(false)) {
                playing = true;
                updatePlayerUi();
                MusicPlayerManager.getInstance().play(this.songId, new QLoveMusicPlayStatusListener(this),
                        MusicPlayerManager.PlayType.PlayType_Recommend_XiaMi);
            }
        }
    }

    @Override
    public void showRecommendButton(Map<Integer, ResourceBaseItem> itemsMap) {
        // The arrays get one slot per map entry and are passed to the click listener without being
        // filled here.
        long[] ids = new long[itemsMap.size()];
        long[] songIds = new long[itemsMap.size()];
        String[] names = new String[itemsMap.size()];
        String[] flags = new String[itemsMap.size()];
        String[] singers = new String[itemsMap.size()];
        String[] logos = new String[itemsMap.size()];
        // An empty map hides the right button and returns before a listener is attached.
        if (itemsMap != null && itemsMap.size() > 0) {
            titleLayout.getRightButton().setVisibility(View.VISIBLE);
        } else {
            titleLayout.getRightButton().setVisibility(View.GONE);
            return;
        }
        titleLayout.getRightButton().setOnClickListener(new QLoveMusicRecommendClickListener(this, itemsMap,
                songIds, names, flags, singers, logos, ids));

    }

    @Override
    public void onSongCollected(long songId, String collect) {
        ContactController.setMusicFlag(deviceInfo.getDeviceId(), songId,
                collect);
        hideLoading();
    }

    public void updatePlayerUi() {
        // Returns without drawing while the player layout is hidden, which is its state until
        // playMusic first shows it.
        if (musicLayout.getVisibility() == View.GONE) {
            return;
        }
        musicNameView.setText(songName);
        personNameView.setText(artistName);
        DisplayOptions options = new DisplayOptions();
        ImageDisplayHelper.displayImage(imageUrl, coverView, options);
        if (!playing) {
            pauseButton.setBackgroundResource(R.drawable.ui_play);
        } else {
            pauseButton.setBackgroundResource(R.drawable.music_pause);
        }
        // Marks the song collected if any pull item's id, trimmed, equals songId as text; the
        // first match stops the loop. For example, songId 42 with items "7" and "42 " fails on
        // "7", then matches on "42 ".
        if (pullFragment.items != null && pullFragment.items.size() > 0) {
            for (int i = 0; i < pullFragment.items.size(); i++) {
                if (String.valueOf(songId).trim().equals(pullFragment.items.get(i).getSongId().trim())) {
                    collected = true;
                    collectButton.setBackgroundResource(R.drawable.music_collection);
                    return;
                } else {
                    collected = false;
                    collectButton.setBackgroundResource(R.drawable.music_not_collection);
                }
            }
        } else {
            collected = false;
            collectButton.setBackgroundResource(R.drawable.music_not_collection);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.music_pause:
                // Without a chosen song, the button shows a toast instead of playing.
                if (INVALID_SONG_ID == songId) {
                    ToastUtils.show(R.string.no_music);
                    return;
                }
                DisplayOptions options = new DisplayOptions();
                ImageDisplayHelper.displayImage(imageUrl, coverView, options);
                // Same toggle as playMusic: it pauses the song if it is playing as the recommend
                // type, and otherwise plays it when the network is connected.
                if (MusicPlayerManager.getInstance().isPlaying(songId)
                        && MusicPlayerManager.PlayType.PlayType_Recommend_XiaMi == MusicPlayerManager.getInstance().getPlayType()) {
                    playing = false;
                    updatePlayerUi();
                    MusicPlayerManager.getInstance().pause();
                } else {
                    if (!NetStateUtil.isDisconnected(false)) {
                        playing = true;
                        updatePlayerUi();
                        MusicPlayerManager.getInstance().play(songId, new QLoveMusicPauseStatusListener(this),
                                MusicPlayerManager.PlayType.PlayType_Recommend_XiaMi);
                    }
                }
                break;
            case R.id.music_next:// 下一首
                if (songList == null || songList.size() <= 0)
                    return;

                // Wraps to the start. With 3 songs and currentIndex 2, the index is reset to -1
                // and the increment gives 0. From -1 the first press also gives 0.
                if (songList.size() - 1 <= currentIndex) {
                    currentIndex = -1;
                }

                currentIndex++;

                currentSong = songList.get(currentIndex);
                imageUrl = currentSong.getImageUrl();
                songName = currentSong.getSongName();
                artistName = currentSong.getArtistName();
                songId = currentSong.getSongId();

                if (MusicPlayerManager.getInstance().isPlaying(currentSong.getSongId())
                        && MusicPlayerManager.PlayType.PlayType_Recommend_XiaMi == MusicPlayerManager.getInstance().getPlayType()) {
                    playing = false;
                    updatePlayerUi();
                    MusicPlayerManager.getInstance().pause();
                } else {
                    if (!NetStateUtil.isDisconnected(false)) {
                        playing = true;
                        updatePlayerUi();
                        MusicPlayerManager.getInstance().play(songId, new QLoveMusicNextStatusListener(this),
                                MusicPlayerManager.PlayType.PlayType_Recommend_XiaMi);
                    }
                }

                break;
            case R.id.music_last:// 上一首
                if (songList == null || songList.size() <= 0)
                    return;
                // Wraps to the end. With 3 songs, index 0 or -1 is set to 3 and the decrement
                // gives 2; index 2 gives 1.
                if (currentIndex <= 0) {
                    currentIndex = songList.size();
                }
                currentIndex--;

                currentSong = songList.get(currentIndex);
                imageUrl = currentSong.getImageUrl();
                songName = currentSong.getSongName();
                artistName = currentSong.getArtistName();
                songId = currentSong.getSongId();

                if (MusicPlayerManager.getInstance().isPlaying(currentSong.getSongId())
                        && MusicPlayerManager.PlayType.PlayType_Recommend_XiaMi == MusicPlayerManager.getInstance().getPlayType()) {
                    playing = false;
                    updatePlayerUi();
                    MusicPlayerManager.getInstance().pause();
                } else {
                    if (!NetStateUtil.isDisconnected(false)) {
                        playing = true;
                        updatePlayerUi();
                        MusicPlayerManager.getInstance().play(songId, new QLoveMusicLastStatusListener(this),
                                MusicPlayerManager.PlayType.PlayType_Recommend_XiaMi);
                    }
                }
                break;
            case R.id.music_collect:

                if (INVALID_SONG_ID == songId) {
                    ToastUtils.show(R.string.no_music);
                    return;
                }
                // An already collected song is re-flagged with FLAG_COLLECT. Otherwise it is added
                // as a one-entry list with id 0 and the flag set. Both paths show loading while
                // the device event is pending.
                if (collected) {
                    ContactController.setMusicFlag(deviceInfo
                            .getDeviceId(), songId, FLAG_COLLECT);
                    showLoading();
                } else {
                    long[] ids = {0};
                    long[] songIds = {songId};
                    String[] names = {songName};
                    String[] flags = {FLAG_COLLECT};
                    String[] singers = {artistName};
                    String[] logos = {imageUrl};
                    ContactController.addMusic(deviceInfo
                            .getDeviceId(), ids, songIds, names, flags, singers, logos);
                    showLoading();
                }
                break;

            default:
                break;

        }
    }

    /**
     * 在这里关闭播放
     */
    @Override
    protected void onDestroy() {
        // The shared player is released before the activity is torn down.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void releasePlayer() {
        MusicPlayerManager.getInstance().release();

    }

    @Override
    public void onBackPressed() {


        // The title text tells which page is showing. Any title other than the music title means
        // the add page is up, so Back restores the pull fragment and the normal title bar instead
        // of closing the screen.
        if (!this.getString(R.string.status_music_title).equals(titleLayout.getTitleTextView().getText().toString())) {

            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            fragTransaction.replace(R.id.fragment, pullFragment);
            fragTransaction.commit();
            initTitleBar();

        } else {
            finish();
        }

    }

    /**
     * 设置当前播放的index
     *
     * @param index 当前的index
     */
    public void setCurrentIndex(int index) {
        // The next button plays index + 1, and the previous button plays index − 1, wrapping
        // around.
        currentIndex = index;
    }

    public void setSongsFromMusic(List<JyQLoveMusic> music) {
        songList.clear();
        // Resetting to -1 makes next start from the first new song and previous start from the
        // last.
        currentIndex = -1;
        for (int i = 0; i < music.size(); i++) {
            OnlineSong song = new OnlineSong();
            song.setLogo(music.get(i).getLogo());
            song.setSongName(music.get(i).getSongName());
            song.setSingers(music.get(i).getSinger());
            song.setSongId(music.get(i).getSongId());
            songList.add(song);
        }
    }

    public void setSongs(List<OnlineSong> songs) {
        songList.clear();
        currentIndex = -1;
        // The given list is copied, so later changes by the caller do not reach the next and
        // previous buttons. The clear above empties only this activity's own list.
        this.songList = songs != null ? new ArrayList<OnlineSong>(songs) : null;
    }

    public void setSongsFromResources(List<ResourceBaseItem> resource) {
        songList.clear();
        currentIndex = -1;
        for (int i = 0; i < resource.size(); i++) {
            OnlineSong song = new OnlineSong();
            song.setLogo(resource.get(i).getSmallUrl());
            song.setSongName(resource.get(i).getName());
            song.setSingers(resource.get(i).getSinger());
            // Long.valueOf throws NumberFormatException for an id that is not a number, so one bad
            // item stops the whole conversion.
            song.setSongId(Long.valueOf(resource.get(i).getSongId()));
            songList.add(song);
        }
    }

}
