/*
 * Checks publishing to a group at three levels: the publish screen's send button, a vote handed
 * back to the draft as the vote editor's result, and a direct FeedCommands send whose server
 * answer is caught by a listener. The ServerRule field gives each test a stub backend for the
 * account number passed to it, so each test only makes its own group. The first two tests build
 * FeedPublishActivity with the group id extra. The third skips the UI and compares the parts it
 * sent with the parts returned.
 */
package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.SetMapResponse;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.MakeVoteActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A text post written on the publish screen and sent with its title bar's send button shows in
 * the group's feed list (the list the group home screen shows); a vote made for the draft shows
 * on it; a published schedule and text card come back from the server as the same kinds of part.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishToFeedTest {
    /**
     * The account number handed to the server rule for every test in this class.
     */
    private static final String MOBILE = "13800008001";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule(MOBILE);

    @Test
    public void textPostPublishedShowsInGroupFeed() throws Exception {
        long gid = Backend.createGroup("家人群");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedPublishActivity.class)
                .putExtra("key_gid", gid).putExtra("key_feed_param_groupname", "家人群");
        FeedPublishActivity publish = Robolectric.buildActivity(FeedPublishActivity.class, intent).setup().get();
        ((android.widget.EditText) publish.findViewById(R.id.feed_item_text)).setText("今天天气真好");
        publish.findViewById(R.id.title_right_text).performClick();

        // Takes the first text message in the group's published feed, so the new post has to be
        // that group's only one.
        TextMessage text = (TextMessage) GroupFeed.published(gid, TextMessage.class).get(0);
        assertEquals("今天天气真好", text.getContent());
        // A successful send also finishes the publish screen.
        assertTrue(publish.isFinishing());
    }

    /** A vote made in the vote editor is attached to the draft, its flags named and its options listed in order. */
    @Test
    public void voteMadeForTheDraftListsItsOptionsInOrder() throws Exception {
        long gid = Backend.createGroup("家人群");
        // Only the group id extra is given here, without the group name.
        FeedPublishActivity publish = Robolectric.buildActivity(FeedPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FeedPublishActivity.class).putExtra("key_gid", gid)).setup().get();
        publish.findViewById(R.id.feedpublish_vote).performClick();
        // The vote button starts the editor for a result. The test checks which editor was started
        // but builds the vote itself instead of running that editor.
        ShadowActivity.IntentForResult editor = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MakeVoteActivity.class.getName(), editor.intent.getComponent().getClassName());
        Vote vote = new Vote();
        vote.setTitle("周末去哪");
        vote.setAnon(1); // the editor's "匿名投票"
        vote.setOptions(new ArrayList<>(Arrays.asList(new VoteOption("周六爬山"), new VoteOption("周日看电影"))));
        // GregorianCalendar months count from 0, so month 0 is January; the editor later shows
        // this deadline with month 01.
        vote.setDeadline(new java.util.GregorianCalendar(2030, 0, 2, 10, 30).getTimeInMillis());
        // Delivers the vote under the extra key the publish screen reads, as if the editor had
        // finished with RESULT_OK.
        shadowOf(publish).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("key_vote_entity", vote));
        // Runs the main looper's pending work, so the draft's vote card is bound before its views
        // are read.
        ShadowLooper.idleMainLooper();

        // The description joins the three flags in a fixed order. Only anonymity was set, so the
        // other two read as off.
        assertEquals("非记名、非多选、成员不可添加选项", ((TextView) publish.findViewById(R.id.feedpublish_item_vote_desc)).getText().toString());
        RecyclerView options = (RecyclerView) publish.findViewById(R.id.feedpublish_item_vote_recycler_view);
        // There is one row per option, and the rows are compared by index, so they must keep the
        // order of the list given.
        assertEquals(2, options.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(vote.getOptions().get(i).getTitle(),
                    ((TextView) options.getChildAt(i).findViewById(R.id.feedpublish_item_voteoption_title)).getText().toString());
        }
        // the card opens the vote in the editor again, with its own end time
        ((android.view.View) publish.findViewById(R.id.feedpublish_item_vote_close).getParent().getParent()).performClick();
        MakeVoteActivity again = Robolectric.buildActivity(MakeVoteActivity.class, shadowOf(publish).getNextStartedActivityForResult().intent).setup().get();
        // The end-time row shows the deadline down to the second, so it must be the vote's own
        // deadline that reached the editor.
        assertEquals("2030-01-02 10:30:00", ((com.obdarex.qinjian.views.LeftTextRightTextLayout) again.findViewById(R.id.vote_endtime_layout)).getRightText().getText().toString());
    }

    @Test
    public void publishedScheduleAndTextCardComeBackAsTheSameParts() throws Exception {
        long gid = Backend.createGroup("家人群");
        // The post holds a titled schedule and then an empty text element, in that order, so the
        // parts that come back can be checked by index.
        ScheduleMessage schedule = new ScheduleMessage();
        schedule.setTitle("晨跑");
        NewsItem post = new NewsItem();
        post.addContent(schedule);
        post.addContent(new TextElement());
        // Filled inside the listener and polled by Backend.await, so it is held in an
        // AtomicReference.
        final AtomicReference<NewsItem> back = new AtomicReference<>();
        // The processor holds its listeners weakly: this one is kept until the answer is in.
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                // Only an answer that carries an id map counts. Any other answer leaves the
                // reference empty, and the wait goes on.
                if (((SetMapResponse) res).getIdMap() != null) back.set(((SetMapResponse) res).getEntity());
            }
        };
        // Registered before the send, so the answer cannot arrive before anything is listening
        // under this code.
        SessionManager.getInstance().getProcessor().registerListener(61441, listener);
        // The group id is passed in a one-element ArrayList.
        FeedCommands.sendUserBatch(new ArrayList<>(Collections.singletonList(gid)), post);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return back.get() != null;
            }
        });
        // Removed once the answer is in, so later answers under the same code do not reach a test
        // that has finished.
        SessionManager.getInstance().getProcessor().unregisterListener(61441, listener);
        List<ContentPart> parts = back.get().getContents();
        assertEquals("晨跑", ((ScheduleMessage) parts.get(0)).getTitle());
        assertTrue(parts.get(1) instanceof TextElement);
    }
}
