package com.obdarex.qinjian.test.i17;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A post in the group home, opened from its comment button, takes comments that reach the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137002");

    @Test
    public void commentsTypedOnThePostReachTheServer() throws Exception {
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
        Backend.await(() -> backend.server.log().toString().contains(": 第二条"));
        assertTrue(backend.server.log().toString().contains(": 第一条"));
    }
}
