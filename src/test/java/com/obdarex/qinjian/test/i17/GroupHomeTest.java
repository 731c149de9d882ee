package com.obdarex.qinjian.test.i17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.GroupSettingActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group home, opened from the main screen's group list, for a member of the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupHomeTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137001");

    @Test
    public void memberOpensSettingsPublishAndChat() throws Exception {
        long gid = Backend.createGroup("家人群");
        final FeedFlowActivity home = Robolectric.buildActivity(FeedFlowActivity.class, GroupHome.open("家人群")).setup().get();
        Backend.await(() -> home.findViewById(R.id.feedflow_buttom_publish).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.feedflow_title_setting).getVisibility());

        home.findViewById(R.id.feedflow_title_setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        Thread.sleep(600); // two taps within 500 ms count as one
        home.findViewById(R.id.feedflow_buttom_publish).performClick();
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(gid, publish.getLongExtra("key_gid", 0));
        Thread.sleep(600);
        home.findViewById(R.id.feedflow_buttom_chat).performClick();
        assertEquals(ChatListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
