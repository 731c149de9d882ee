/*
 * Opens a post's detail screen from the group home's comment button and sends comments through it,
 * checking that the server's log shows them. The first test sends two typed comments, spaced past
 * the double-tap window; the second drives the voice panel with touch events and a hand-advanced
 * main looper, so the recorder's timing follows the test's clock. Each check waits until the
 * expected line is in the server's log.
 */
package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.chat.ChatMessageTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** A post in the group home, opened from its comment button, takes comments that reach the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137002");

    @Test
    public void commentsTypedOnThePostReachTheServer() throws Exception {
        // The tap on the post's comment layout starts an intent, which is then used to build the
        // detail screen by hand.
        FeedFlowActivity home = GroupHome.tapOnAPost(R.id.follow_comment_layout);
        Intent open = shadowOf(home).getNextStartedActivity();
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, open).setup().get();
        // the post shows, not 这条动态已被删除
        assertFalse(detail.findViewById(R.id.view_empty_tv).isShown());
        EditText input = (EditText) detail.findViewById(R.id.feeddetail_edittext);
        input.setText("第一条");
        detail.findViewById(R.id.feeddetail_send_button).performClick();
        Thread.sleep(600); // two taps within 500 ms count as one
        input.setText("第二条");
        detail.findViewById(R.id.feeddetail_send_button).performClick();
        // The wait is for the second comment; the first was sent earlier, so it is checked
        // afterwards with a plain assertion.
        Backend.await(() -> backend.server.log().toString().contains(": 第二条"));
        assertTrue(backend.server.log().toString().contains(": 第一条"));
    }

    /**
     * The post's voice panel: a clip let go under a second is too short and goes nowhere; the clip
     * held next goes out as a comment. The recorder's package reads the test's clock.
     */
    @Test
    @Config(instrumentedPackages = "com.obdarex.qinjian.audio")
    public void aClipAfterATooShortOneGoesOut() throws Exception {
        FeedFlowActivity home = GroupHome.tapOnAPost(R.id.follow_comment_layout);
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.feeddetail_mode_record).performClick();
        // Gives the record panel 200 ms to come up before the button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // From here on, frame callbacks stay paused while the looper is still advanced by hand for
        // each timed step.
        ShadowChoreographer.setPaused(true);
        View button = detail.findViewById(R.id.chatmode_record_luyin);

        // The first clip is held for only 600 ms, under the one-second minimum.
        ChatMessageTest.touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ChatMessageTest.speak("#!AMR\nshort");
        ChatMessageTest.touch(button, MotionEvent.ACTION_UP);

        ChatMessageTest.touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ChatMessageTest.speak("#!AMR\nnext");
        // The second clip is held for 600 ms plus 3 s, 3.6 s in all, well past the minimum that
        // the first clip fell short of.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ChatMessageTest.touch(button, MotionEvent.ACTION_UP);
        Backend.await(() -> backend.server.log().toString().contains("comment on post"));
        // Splitting with limit -1 keeps trailing empty parts, so n occurrences always give n + 1
        // parts; one occurrence gives 2, and 2 - 1 = 1 means only the second clip went out.
        assertEquals(1, backend.server.log().toString().split("comment on post", -1).length - 1);
    }
}
