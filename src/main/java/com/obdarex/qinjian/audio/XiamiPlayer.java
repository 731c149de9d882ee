/*
 * Wraps one SDK MusicPlayer in a lazily created singleton that plays online songs by object or id,
 * tracks currentSongId, pendingSongId and a PlayState, and fans events out to registered
 * ProgressListeners. playById serves songs from songCache or requests them through
 * fetchPendingSong, whose SongFetchCallback later calls startPlayback. startPlayback hands the
 * song to the SDK player, whose prepared, completion and error callbacks update state here.
 * notifyStart schedules ProgressTicker on the main-looper handler; the pause, stop and finish
 * notifications cancel it, and stop and finish also empty the listener map, so each play call
 * re-adds its listener.
 */
package com.obdarex.qinjian.audio;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.core.log.Logger;
import com.selvanix.sdk.MusicPlayer;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class XiamiPlayer {
    /**
     * Set on the first getInstance call and never reassigned in this class.
     */
    private static XiamiPlayer instance;

    /**
     * Delay in milliseconds for the first tick posted by PlayHandler.postProgressTicker;
     * ProgressTicker reposts with its own 1000 ms literal.
     */
    private final int updateIntervalMs = 1000;
    private XiamiSDK sdk;
    MusicPlayer player;

    PlayHandler handler;
    /**
     * Songs by id, filled by play and by both SDK callbacks; nothing here removes entries, so a
     * cached song skips the network on later playById calls.
     */
    HashMap<Long, OnlineSong> songCache = new HashMap<Long, OnlineSong>();

    /**
     * Id of the song being loaded, played or paused; 0 means none, and the notify methods do
     * nothing for 0.
     */
    long currentSongId;
    /**
     * Id whose lookup is in flight, or 0; fetchPendingSong does nothing while it is 0.
     */
    long pendingSongId;
    PlayState state = PlayState.INIT;
    /**
     * Only the keys matter; addListener stores 0L as every value. The notify loops iterate over a
     * copied key set, so a listener may register, or the map may be cleared, during a callback.
     */
    private Map<ProgressListener, Long> listeners;

    int position;

    /**
     * Set when a call interrupts audio that was playing; cleared when the phone returns to idle.
     */
    private boolean pausedByCall = false;

    private XiamiPlayer() {
        listeners = Collections.synchronizedMap(new HashMap<ProgressListener, Long>());
        sdk = new XiamiSDK(QinJianApplication.getInstance2(),
                "YOUR_XIAMI_APP_KEY",
                "YOUR_XIAMI_APP_SECRET");
        player = sdk.createMusicPlayer();
        // Bound to the main looper, so progress ticks and their listener callbacks run on the UI
        // thread.
        handler = new PlayHandler(QinJianApplication.getInstance2().getMainLooper());

        TelephonyManager mgr = (TelephonyManager) QinJianApplication.getInstance2().getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(new PhoneCallListener(),
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    public static XiamiPlayer getInstance() {
        synchronized (ServerConfigManager.class) {
            if (instance == null) {
                instance = new XiamiPlayer();
            }
        }

        return instance;
    }

    // Pauses playback while a call is ringing or in progress
    private final class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Only audio that is actually PLAYING is paused and flagged; a call during
                    // loading or pause leaves the flag false.
                    if (PlayState.PLAYING == getState()) {
                        pause();
                        pausedByCall = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        pausedByCall = false;
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * onStop follows stop, a song switch, normal completion or a start failure; onFinish follows a
     * player error; onProgress arrives about once a second while playing.
     */
    public interface ProgressListener {
        public void onStart(long songId);

        public void onProgress(long songId, int progressMs);

        public void onStop(long songId);

        public void onPause(long songId);

        public void onFinish(long songId);
    }

    /**
     * Hooks that fire only when playType is PlayType_Recommend_Feed (for playById, the type passed
     * in): pause calls onFeedStart, stop and completion call onEnded, playById and togglePlay call
     * onFeedProgress.
     */
    public interface FeedListener {
        void onFeedStart();

        void onEnded();

        void onFeedProgress(long songId);
    }

    /**
     * LOADING is set by playById and lasts until the prepared callback switches to PLAYING.
     */
    public static enum PlayState {
        INIT, LOADING, PLAYING, PAUSE;
    }

    public static enum PlayType {
        PlayType_SearchList,
        PlayType_Recommend_List,
        PlayType_Recommend_XiaMi,
        PlayType_Recommend_Feed,
        PlayType_Other;
    }

    PlayType playType;

    /**
     * Calls the SDK's synchronous search and returns its query info and page of songs unchanged.
     */
    public Pair<QueryInfo, List<OnlineSong>> searchSongs(String query, int page, int pagesize) {
        Pair<QueryInfo, List<OnlineSong>> res = sdk.searchSongSync(query, page, pagesize);

        return res;
    }

    /**
     * notifyStop must run while currentSongId still holds the old id, since it ignores 0; the SDK
     * player is only paused, and both ids reset so resume and togglePlay treat the player as idle.
     */
    public void stop() {
        if (null != feedListener && PlayType.PlayType_Recommend_Feed == playType) {
            feedListener.onEnded();
        }
        state = PlayState.INIT;
        notifyStop(currentSongId);
        player.pause();
        pendingSongId = 0;
        currentSongId = 0;
    }

    /**
     * Keeps currentSongId, so resume or playById with the same id continues; notifyPause cancels
     * the ticker but keeps listeners.
     */
    public void pause() {
        if (null != feedListener && PlayType.PlayType_Recommend_Feed == playType) {
            feedListener.onFeedStart();
        }
        state = PlayState.PAUSE;
        notifyPause(currentSongId);
        player.pause();
    }

    /**
     * With no current song (id 0) this does nothing; otherwise notifyStart re-arms the progress
     * ticker.
     */
    public void resume() {
        if (0 != currentSongId) {
            player.play();

            state = PlayState.PLAYING;
            notifyStart(currentSongId);
        }
    }

    /**
     * The previous song's listeners get onStop and are cleared before l is added, so l hears only
     * this song.
     */
    public void play(OnlineSong s, ProgressListener l, PlayType type) {
        notifyStop(currentSongId);
        addListener(l);
        currentSongId = s.getSongId();
        pendingSongId = 0L;
        // The put keeps the object so later playById calls with its id can start it without a
        // fetch.
        if (!songCache.containsValue(s)) {
            songCache.put(s.getSongId(), s);
        }
        playType = type;
        startPlayback(s);
    }

    public PlayType getPlayType() {
        return playType;
    }

    /**
     * The same id while paused with no lookup pending resumes in place. Anything else stops the
     * old song, then starts from songCache or fetches: e.g. playById(42) with 42 uncached sets
     * pendingSongId to 42, and SongFetchCallback starts it later.
     */
    public void playById(long id, ProgressListener l, PlayType type) {
        if (null != feedListener && type == PlayType.PlayType_Recommend_Feed) {
            feedListener.onFeedProgress(id);
        }
        playType = type;
        if (currentSongId == id && (PlayState.PAUSE == state) && 0L == pendingSongId) {
            addListener(l);
            resume();
        } else {
            // Pausing and notifyStop run before currentSongId changes, so the old song's listeners
            // get onStop for the old id.
            player.pause();
            pendingSongId = 0;
            notifyStop(currentSongId);

            addListener(l);
            currentSongId = id;
            // LOADING makes isPlayingSong true for the new id before the prepared callback.
            state = PlayState.LOADING;

            if (!songCache.containsKey(currentSongId)) {
                if (0L == pendingSongId) {
                    pendingSongId = currentSongId;
                    fetchPendingSong();
                }
            } else {
                playType = type;
                final OnlineSong current = songCache.get(id);
                startPlayback(current);
            }
        }
    }

    /**
     * onSuccess gets the matching song; onFailure covers a null result or an id mismatch.
     */
    public interface PlayCallback {
        void onSuccess(OnlineSong s);

        void onFailure();
    }

    /**
     * Duplicate registrations are ignored; a null listener can be stored, and the notify loops
     * skip it.
     */
    public void addListener(ProgressListener l) {
        if (!listeners.containsKey(l)) {
            listeners.put(l, 0L);
        }
    }

    /**
     * Requests pendingSongId at quality L; SongFetchCallback decides whether the result still
     * matches currentSongId.
     */
    final void fetchPendingSong() {
        if (0 != pendingSongId) {
            sdk.findSongById(pendingSongId, OnlineSong.Quality.L,
                    new SongFetchCallback(this));
        }
    }

    /**
     * Each call installs fresh completion, error and prepared listeners that refer back to this
     * instance. On an exception the song is stopped: state goes back to INIT and listeners get
     * onStop.
     */
    void startPlayback(OnlineSong song) {
        if (null != song) {
            try {
                // Set first so the SDK callbacks and the catch block report the song being
                // started.
                currentSongId = song.getSongId();
                player.setSong(song);
                player.setAutoDownload(true);
                // Downloaded audio goes to a folder named auto_temp under the external storage
                // root.
                player.setAutoDownloadFilePath(Environment.getExternalStorageDirectory().getPath()
                        .concat(File.separator).concat("auto_temp"));
                player.setOnCompletionListener(new PlaybackCompletionListener(this));
                player.setOnErrorListener(new PlaybackErrorListener(this));
                player.setOnPreparedListener(new PlaybackPreparedListener(this));

                // state is not changed here; PlaybackPreparedListener sets PLAYING and calls
                // notifyStart when the SDK reports readiness.
                player.play();
            } catch (Exception e) {
                Logger.e("XiaMiSDK", "play", e);
                state = PlayState.INIT;
                notifyStop(currentSongId);
                currentSongId = 0;
            }
        }
    }

    /**
     * ProgressTicker uses this to decide whether to keep ticking.
     */
    public boolean isPlayingSong(long songId) {
        return songId == currentSongId && (PlayState.LOADING == state || PlayState.PLAYING == state);
    }

    public boolean isCurrentSong(long songId) {
        return currentSongId == songId;
    }

    public PlayState getState() {
        return state;
    }

    public int getDuration(long songId) {
        return (currentSongId == songId) ? player.getDuration() : 0;
    }

    /**
     * Posts the first tick one interval ahead, replacing any pending one, then calls each
     * listener; an exception from one listener is printed so the rest still run.
     */
    final void notifyStart(long songId) {
        if (0 != songId) {
            handler.postProgressTicker(progressTicker);
            if (listeners.isEmpty()) {
                return;
            } else {
                for (final ProgressListener l : new HashSet<ProgressListener>(
                        listeners.keySet())) {
                    if (l != null) {
                        try {
                            l.onStart(songId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Ticks are cancelled before listeners hear onPause, so no onProgress follows; listeners stay
     * registered for resume.
     */
    private void notifyPause(long songId) {
        if (0 != songId) {
            handler.removeCallbacks(progressTicker);
            if (listeners.isEmpty()) {
                return;
            } else {
                for (final ProgressListener l : new HashSet<ProgressListener>(
                        listeners.keySet())) {
                    if (l != null) {
                        try {
                            l.onPause(songId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * After onStop, every listener is dropped; for id 0 nothing happens, including the clear.
     */
    final void notifyStop(long songId) {
        if (0 != songId) {
            handler.removeCallbacks(progressTicker);
            if (listeners.isEmpty()) {
                return;
            } else {
                for (final ProgressListener l : new HashSet<ProgressListener>(
                        listeners.keySet())) {
                    if (l != null) {
                        try {
                            l.onStop(songId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            listeners.clear();
        }
    }

    /**
     * The error path of notifyStop: onFinish instead of onStop, then every listener is dropped.
     */
    final void notifyFinish(long songId) {
        if (0 != songId) {
            handler.removeCallbacks(progressTicker);
            if (listeners.isEmpty()) {
                return;
            } else {
                for (final ProgressListener l : new HashSet<ProgressListener>(
                        listeners.keySet())) {
                    if (l != null) {
                        try {
                            l.onFinish(songId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            listeners.clear();
        }
    }

    /**
     * Negative positions are dropped; rescheduling is left to ProgressTicker.
     */
    void notifyProgress(final long songId, int progressMs) {
        if (0 != songId) {
            if (progressMs < 0) {
                return;
            }
            if (listeners.isEmpty()) {
                return;
            } else {
                for (final ProgressListener l : new HashSet<ProgressListener>(
                        listeners.keySet())) {
                    if (l != null) {
                        try {
                            l.onProgress(songId, progressMs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void getRecommendSongs(OnlineSongsCallback callback) {
        sdk.getRecommendSongs(callback);
    }

    /**
     * Asks the SDK player rather than state, so a loading or paused song reports 0.
     */
    public long getPlayingSongId() {
        if (player.isPlaying()) {
            return currentSongId;
        } else {
            return 0;
        }
    }

    /**
     * One shared Runnable, so removeCallbacks in the notify methods cancels exactly the tick that
     * was posted.
     */
    Runnable progressTicker = new ProgressTicker(this);

    class PlayHandler extends Handler {

        public PlayHandler(Looper looper) {
            super(looper);
        }

        /**
         * Removing first means a repeated notifyStart replaces the queued tick instead of starting
         * a second tick loop.
         */
        public boolean postProgressTicker(Runnable r) {
            removeCallbacks(r);
            return super.postDelayed(r, updateIntervalMs);
        }
    }

    FeedListener feedListener;

    public void setFeedListener(FeedListener feedListener) {
        this.feedListener = feedListener;
    }

    /**
     * Looks a song up without playing it; the result is cached and reported through callback.
     */
    public void findSong(long songId, PlayCallback callback) {
        sdk.findSongById(songId, OnlineSong.Quality.L, new SongQueryCallback(
                this, songId, callback));
    }

    /**
     * With a current song it resumes that song and ignores songId; with none it starts songId as a
     * feed song with no listener.
     */
    public void togglePlay(long songId) {
        if (null != feedListener && PlayType.PlayType_Recommend_Feed == playType) {
            feedListener.onFeedProgress(currentSongId);
        }
        if (currentSongId != 0) {
            resume();
        } else {
            playById(songId, null, PlayType.PlayType_Recommend_Feed);
        }
    }

}
