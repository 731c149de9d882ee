/*
 * Songs are searched, previewed and attached on MusicActivity. The first test reaches the screen
 * from a post on the group home, after the resource manager has entries for classifies 8, and
 * checks the recommended list. The second test builds the screen on its own and gives
 * ShadowMediaPlayer media info so a preview can play. It searches a singer, plays one song and
 * picks it. The picked song must come back as a SongInfo, and the preview must stop once the
 * screen leaves.
 */
package com.obdarex.qinjian.test.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.core.resource.ResourceManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.MusicActivity;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.selvanix.sdk.entities.OnlineSong;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.feed.GroupHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** Search songs, preview one and attach it: the search lists the matching songs, the chosen one is returned. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /**
     * Polls up to 100 times, 20 ms apart, idling the main looper each time. It returns once the
     * list has more than two rows, and throws AssertionError otherwise.
     */
    private static ListView waitForSongs(MusicActivity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.findViewById(R.id.lv_music_search_song);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2) {
                return list;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no search result");
    }

    /** Opened from a post written on the group home, the screen lists the songs the catalogue recommends. */
    @Test
    public void recommendedSongsShowOnOpen() throws Exception {
        Backend.logIn(backend.server, "13700137012");
        Backend.createGroup("家人群");
        FeedFlowActivity home = GroupHome.open("家人群");
        // The publish screen is opened only once classifies 8 is non-empty.
        Backend.await(() -> !ResourceManager.getInstance().getClassifies(8).isEmpty());
        FeedPublishActivity publish = GroupHome.publish(home);
        publish.findViewById(R.id.feedpublish_song).performClick();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class,
                shadowOf(publish).getNextStartedActivityForResult().intent).setup().get();
        ListView list = (ListView) music.findViewById(R.id.music_recommend_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Eight recommended rows.
        assertEquals(8, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The first row carries the section header as well as the song.
        assertEquals("推荐歌曲", ((TextView) first.findViewById(R.id.listitem_music_item_header)).getText().toString());
        assertEquals("月亮代表我的心", ((TextView) first.findViewById(R.id.listitem_music_search_music_name)).getText().toString());
        assertEquals("邓丽君", ((TextView) first.findViewById(R.id.listitem_music_search_song)).getText().toString());
    }

    @Test
    public void searchPreviewAndChooseASong() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before it can prepare. Every source
        // gets a 209000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(209000, 0);
            }
        });
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the recommended song is offered in the bottom bar
        assertEquals("月亮代表我的心", ((TextView) activity.findViewById(R.id.tv_song_name)).getText().toString());

        JyCustomLimitEditText input = (JyCustomLimitEditText) activity.findViewById(R.id.et_music_searh);
        input.setText("周杰伦");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = waitForSongs(activity);
        // the list view has a header row above the songs
        int first = list.getHeaderViewsCount();
        // The adapter's count includes header and footer views; removing both leaves four songs.
        assertEquals(4, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        assertTrue(((TextView) activity.findViewById(R.id.tv_searhResult)).getText().toString().contains("4"));

        // first + 1 is the second song, since first is the header count.
        View row = list.getAdapter().getView(first + 1, null, list);
        OnlineSong song = (OnlineSong) list.getAdapter().getItem(first + 1);
        assertEquals("七里香", song.getSongName());
        row.findViewById(R.id.listitem_music_search_play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the player must be playing this song by its id.
        assertTrue(XiamiPlayer.getInstance().isPlayingSong(song.getSongId()));
        assertEquals(XiamiPlayer.PlayState.PLAYING, XiamiPlayer.getInstance().getState());

        // Tapping the row chooses the song; the result is set and the screen finishes.
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SongInfo chosen = (SongInfo) shadowOf(activity).getResultIntent().getSerializableExtra("Music");
        assertEquals(song.getSongId(), chosen.getSongId());
        assertEquals("七里香", chosen.getName());
        assertEquals("周杰伦", chosen.getSinger());
        assertTrue(activity.isFinishing());
        // leaving the screen stops the preview
        assertEquals(0, XiamiPlayer.getInstance().getPlayingSongId());
    }
}
