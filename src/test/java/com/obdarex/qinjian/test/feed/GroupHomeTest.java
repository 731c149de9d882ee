/*
 * Checks the group home for the account that created the group. Its title and bottom buttons start
 * the settings, publish and chat screens, and a recreated home leaves one listener in the group's
 * DataCache. A vote made in the vote editor shows its theme, its options and its mode in the
 * home's list. Screens are opened through GroupHome or built directly from a key_gid intent, and
 * started intents are read from Robolectric's shadows.
 */
package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.GroupSettingActivity;
import com.obdarex.qinjian.activity.MakeVoteActivity;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The group home, opened from the main screen's group list, for a member of the group; a vote
 * published from it shows its options there.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupHomeTest {
    /**
     * The rule is given the account the tests act as.
     */
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137001");

    @Test
    public void memberOpensSettingsPublishAndChat() throws Exception {
        long gid = Backend.createGroup("家人群");
        FeedFlowActivity home = GroupHome.open("家人群");
        // The settings button shows for the group's creator.
        assertEquals(View.VISIBLE, home.findViewById(R.id.feedflow_title_setting).getVisibility());

        home.findViewById(R.id.feedflow_title_setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        Thread.sleep(600); // two taps within 500 ms count as one
        home.findViewById(R.id.feedflow_buttom_publish).performClick();
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedPublishActivity.class.getName(), publish.getComponent().getClassName());
        // The publish intent carries the id createGroup returned, so the post goes to this group.
        assertEquals(gid, publish.getLongExtra("key_gid", 0));
        // The same pause again, so the chat tap is not taken as a second tap on publish.
        Thread.sleep(600);
        home.findViewById(R.id.feedflow_buttom_chat).performClick();
        assertEquals(ChatListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A turned home leaves its group's cache with one page to tell: the page the turn replaced is let go. */
    @Test
    public void aTurnedHomeLetsTheReplacedPageGo() throws Exception {
        long gid = Backend.createGroup("家人群");
        // Built straight from a key_gid intent, skipping the main screen, so the controller is at
        // hand to recreate it.
        ActivityController<FeedFlowActivity> home = Robolectric.buildActivity(FeedFlowActivity.class, new Intent().putExtra("key_gid", gid)).setup();
        Backend.await(() -> home.get().findViewById(R.id.feedflow_buttom_publish).getVisibility() == View.VISIBLE);
        // recreate destroys this activity and builds a new one, as a configuration change does.
        home.recreate();
        // DataCache keeps its listeners in a private map, read here by reflection; one entry means
        // the destroyed instance's listener is gone and only the new one's remains.
        Field told = DataCache.class.getDeclaredField("listeners");
        told.setAccessible(true);
        assertEquals(1, ((Map<?, ?>) told.get(DataCache.getInstance(gid))).size());
    }

    @Test
    public void aVotePublishedFromTheHomeShowsItsOptions() throws Exception {
        Backend.createGroup("家人群");
        FeedFlowActivity home = GroupHome.open("家人群");
        GroupHome.publishMade(home, R.id.feedpublish_vote, MakeVoteActivity.class, vote -> {
            ((EditText) vote.findViewById(R.id.vote_theme)).setText("周末去哪");
            RecyclerView options = (RecyclerView) vote.findViewById(R.id.voteoption_recycler_view);
            // The options list is laid out by hand so its first two option rows exist to type
            // into.
            options.measure(0, 0);
            options.layout(0, 0, 480, 2000);
            ((EditText) options.getChildAt(0).findViewById(R.id.voteoption_title)).setText("爬山");
            ((EditText) options.getChildAt(1).findViewById(R.id.voteoption_title)).setText("看电影");
            // The editor's send button closes it with the vote as its result.
            vote.findViewById(R.id.title_right_text).performClick();
        });

        // the vote's row shows its theme and lays out its options (the grid measured them before it took their count)
        RecyclerView list = (RecyclerView) home.findViewById(R.id.feedflow_recyclerview);
        RecyclerView grid = (RecyclerView) GroupHome.find(list, R.id.feedflow_vote_recycler_view);
        // The list is measured and laid out again on each check, since the vote's rows bind after
        // the grid is found.
        Backend.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 8000);
            return GroupHome.shows(list, "周末去哪") && GroupHome.shows(grid, "爬山") && GroupHome.shows(grid, "看电影");
        });
        // A nonzero height for the first option shows the grid measured its rows.
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        // the editor's default is an anonymous vote with multiple choice
        assertTrue(GroupHome.shows(list, "非记名/多选"));
    }
}
