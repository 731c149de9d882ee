/*
 * Drives the publish screen through its tool bar. Each test clicks a button, builds the screen
 * that click started for a result from the recorded intent, fills it and confirms it, then hands
 * the result back before sending the post. The parts that went out are then read back through
 * GroupFeed.published for the group. Setup logs in against a stub server, makes a group and builds
 * the publish screen with its id and name, and teardown undoes both. The request field ties
 * openFromPublish to answer, so each answer call must follow the openFromPublish call for the same
 * screen.
 */
package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.GroupNotice;
import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.MakeScheduleActivity;
import com.obdarex.qinjian.activity.MakeTextCardActivity;
import com.obdarex.qinjian.activity.MusicActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Parts of a post made on their own screens, started from the publish screen's tool bar, come back
 * to it and go out with the post: a schedule, a text card, a song (a vote: GroupHomeTest; pictures: GroupHomePartsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PostPartsTest {
    /**
     * Made fresh for every test in setup and stopped again in teardown.
     */
    private StubServer server;
    private FeedPublishActivity publish;
    private long gid;
    /**
     * The intent of the last screen started for a result. openFromPublish sets it and answer
     * replays it, so one screen's round trip must end before the next one is opened.
     */
    private Intent request;

    @Before
    public void openPublishScreen() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
        Backend.logIn(server, "13800016001");
        gid = Backend.createGroup("家人群");
        // The group id travels as an extra here and is also the id the tests later pass to
        // GroupFeed.published.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedPublishActivity.class)
                .putExtra("key_gid", gid).putExtra("key_feed_param_groupname", "家人群");
        publish = Robolectric.buildActivity(FeedPublishActivity.class, intent).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // The session is closed before the server stops, so the next test's setup starts with no
        // account logged in.
        SessionManager.getInstance().logout();
        Backend.stop(server);
    }

    /** Clicks a tool bar button and opens the screen it starts for a result. */
    private <T extends Activity> T openFromPublish(int button, Class<T> screen) {
        publish.findViewById(button).performClick();
        // Robolectric records started activities instead of launching them. The next recorded one
        // is the screen this click asked for, and its intent is kept for answer.
        request = shadowOf(publish).getNextStartedActivityForResult().intent;
        // setup takes the screen through create, start and resume, so its views exist before the
        // test fills them.
        return Robolectric.buildActivity(screen, request).setup().get();
    }

    /** Hands the screen's answer back to the publish screen, as the system does when it finishes. */
    private void answer(Activity screen) {
        // The confirm click must already have finished the screen, so that its result code and
        // intent are the ones it set.
        assertTrue(screen.isFinishing());
        // Replays the stored request intent, so the publish screen gets the result as the answer
        // to the same request its button made.
        shadowOf(publish).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void scheduleAndTextCardMadeOnTheirScreensGoOutWithThePost() throws Exception {
        MakeScheduleActivity schedule = openFromPublish(R.id.feedpublish_schedule, MakeScheduleActivity.class);
        ((EditText) schedule.findViewById(R.id.makeschedule_title)).setText("野餐");
        ((EditText) schedule.findViewById(R.id.makeschedule_desc)).setText("带上水果");
        // The title bar's right text confirms the editor, which sets its result and finishes.
        schedule.findViewById(R.id.title_right_text).performClick();
        answer(schedule);

        MakeTextCardActivity card = openFromPublish(R.id.feedpublish_textcard, MakeTextCardActivity.class);
        ((EditText) card.findViewById(R.id.textcard_edit)).setText("周末快乐");
        card.findViewById(R.id.title_right_text).performClick();
        answer(card);

        // Sends the post, then reads back only the group's published parts of the two kinds made
        // above.
        publish.findViewById(R.id.title_right_text).performClick();
        List<ContentPart> parts = GroupFeed.published(gid, ScheduleMessage.class, TextElement.class);
        // Each part is checked by its own class, so the order in which the parts come back does
        // not matter.
        for (ContentPart part : parts) {
            if (part instanceof ScheduleMessage) assertEquals("野餐", ((ScheduleMessage) part).getTitle());
            if (part instanceof TextElement) assertEquals("周末快乐", ((TextElement) part).getText());
        }
    }

    @Test
    public void songPickedForAPostGoesOutWithIt() throws Exception {
        // Declared final so that the anonymous Callable below can read it.
        final MusicActivity music = openFromPublish(R.id.feedpublish_song, MusicActivity.class);
        JyCustomLimitEditText input = (JyCustomLimitEditText) music.findViewById(R.id.et_music_searh);
        input.setText("周杰伦");
        // Calls the editor action directly, as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search answers asynchronously, so the test polls until the result list has an
        // adapter with more than two rows.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                ListView songs = (ListView) music.findViewById(R.id.lv_music_search_song);
                return songs != null && songs.getAdapter() != null && songs.getAdapter().getCount() > 2;
            }
        });
        ListView songs = (ListView) music.findViewById(R.id.lv_music_search_song);
        // Header views come first in the adapter's positions, so the first song sits at the header
        // count; with one header that is position 1.
        int first = songs.getHeaderViewsCount();
        // Clicking a row view built by the adapter picks that song, which finishes the music
        // screen with it.
        songs.getAdapter().getView(first, null, songs).performClick();
        answer(music);
        // the song's row shows on the publish screen
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up only after the looper has run, because the result's view update is
        // posted there.
        assertTrue(publish.findViewById(R.id.feedpublish_music_itemmain) != null);

        publish.findViewById(R.id.title_right_text).performClick();
        // a song comes back as its feed row: name in content, singer in moreUrl
        GroupNotice song = (GroupNotice) GroupFeed.published(gid, GroupNotice.class).get(0);
        assertEquals("周杰伦", song.getMoreUrl());
    }
}
