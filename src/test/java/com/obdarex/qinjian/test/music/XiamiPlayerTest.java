/*
 * Plays one song by id through the XiamiPlayer singleton, with Robolectric's ShadowMediaPlayer
 * supplying the media info. It checks the player's state and the order of listener calls across
 * loading, playing, pausing, resuming and the end of the track.
 */
package com.obdarex.qinjian.test.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdarex.qinjian.audio.XiamiPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A post's song played by id: fetched, played with progress, paused and resumed in place, ended. */
@RunWith(RobolectricTestRunner.class)
public class XiamiPlayerTest {
    /**
     * Records listener calls in order; progress goes in only once however often it fires, so the
     * expected list does not depend on timing.
     */
    private final List<String> events = new ArrayList<String>();

    private final XiamiPlayer.ProgressListener listener = new XiamiPlayer.ProgressListener() {
        public void onStart(long songId) { events.add("start " + songId); }
        public void onProgress(long songId, int progressMs) { if (!events.contains("progress")) events.add("progress"); }
        public void onStop(long songId) { events.add("stop " + songId); }
        public void onPause(long songId) { events.add("pause " + songId); }
        public void onFinish(long songId) { events.add("finish " + songId); }
    };

    @Test
    public void playPauseResumeAndEnd() {
        // Every data source gets a 3000 ms duration and no preparation delay, so the song is ready
        // as soon as it is fetched and ends 3 s into playback.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        XiamiPlayer player = XiamiPlayer.getInstance();
        player.playById(1769008L, listener, XiamiPlayer.PlayType.PlayType_Recommend_Feed);
        assertEquals(XiamiPlayer.PlayState.LOADING, player.getState());
        // 1.5 s of main-looper time lets the fetch and prepare finish without reaching the 3000 ms
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(XiamiPlayer.PlayState.PLAYING, player.getState());
        assertEquals(1769008L, player.getPlayingSongId());
        assertEquals(3000, player.getDuration(1769008L));

        player.pause();
        // Calling playById with the paused song's id resumes it: the state goes straight to
        // PLAYING without a new LOADING, and a second start is recorded.
        player.playById(1769008L, listener, XiamiPlayer.PlayType.PlayType_Recommend_Feed);
        assertEquals(XiamiPlayer.PlayState.PLAYING, player.getState());
        // 5 s runs past the 3000 ms duration. The expected list shows the end reported as stop,
        // never finish, with the player back at INIT and no song id.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        assertEquals(XiamiPlayer.PlayState.INIT, player.getState());
        assertEquals(0, player.getPlayingSongId());
        assertEquals("[start 1769008, progress, pause 1769008, start 1769008, stop 1769008]", events.toString());
    }
}
