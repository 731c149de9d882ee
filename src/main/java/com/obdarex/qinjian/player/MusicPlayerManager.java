package com.obdarex.qinjian.player;

import com.obdarex.qinjian.audio.XiamiPlayer;
import com.selvanix.sdk.callback.OnlineSongsCallback;

/**
 * The device music screen's player: plays songs by id through the app's one music player
 * (XiamiPlayer) and hands the recommended songs to the screen's callback.
 */
public class MusicPlayerManager {
    private static MusicPlayerManager instance;

    public enum PlayType {
        PlayType_SearchList,
        PlayType_Recommend_List,
        PlayType_Recommend_XiaMi,
        PlayType_Recommend_Feed,
        PlayType_Other
    }

    public static synchronized MusicPlayerManager getInstance() {
        if (instance == null) {
            instance = new MusicPlayerManager();
        }
        return instance;
    }

    /**
     * Asks for the recommended songs; they reach the callback when they come.
     */
    public void setOnlineSongsCallback(OnlineSongsCallback callback) {
        XiamiPlayer.getInstance().getRecommendSongs(callback);
    }

    public void play(long songId, XiamiPlayer.ProgressListener listener, PlayType type) {
        XiamiPlayer.getInstance().playById(songId, listener, XiamiPlayer.PlayType.valueOf(type.name()));
    }

    public boolean isPlaying(long songId) {
        return XiamiPlayer.getInstance().isPlayingSong(songId);
    }

    public PlayType getPlayType() {
        XiamiPlayer.PlayType type = XiamiPlayer.getInstance().getPlayType();
        return type == null ? null : PlayType.valueOf(type.name());
    }

    public void pause() {
        XiamiPlayer.getInstance().pause();
    }

    /**
     * Stops the song; the player itself stays for the rest of the app.
     */
    public void release() {
        XiamiPlayer.getInstance().stop();
    }
}
