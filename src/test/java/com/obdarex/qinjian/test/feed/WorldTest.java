/*
 * Covers the main screen's world tab: a public post in the featured list, one praise tap counting
 * once, the follow button and followed feed after the activity is recreated, the search page's
 * cache listener, and following from a search row. Two tests read private fields by reflection to
 * count the listeners still registered: the session processor's listeners for one code, and
 * ItemCache's map keyed by fragment. Lists are measured and laid out by hand before their rows are
 * searched, so that those rows get bound.
 */
package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.WorldSearchActicity;
import com.obdarex.qinjian.feed.ItemCache;
import com.obdarex.qinjian.test.Backend;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** The world tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137005");

    @Test
    public void featuredShowsAPublicPost() throws Exception {
        Backend.createGroup("公开群", 4);
        GroupHome.publishText(GroupHome.open("公开群"), "大家好");

        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_world).performClick();
        // Polled: each pass lays the list out at 480 by 8000 pixels so its rows bind, then looks
        // for the post's text.
        Backend.await(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.world_choice_recyclerview);
            list.measure(0, 0);
            list.layout(0, 0, 480, 8000);
            return GroupHome.shows(list, "大家好");
        });
    }

    /** A single short tap on a featured post's praise icon praises it once: its count goes from 0 to 1. */
    @Test
    public void aLoneTapOnThePraiseIconPraisesThePost() throws Exception {
        Backend.createGroup("公开群", 4);
        GroupHome.publishText(GroupHome.open("公开群"), "大家好");
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_world).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.world_choice_recyclerview);
        View praise = GroupHome.find(list, R.id.follow_praise_icon);
        TextView count = (TextView) list.findViewById(R.id.follow_praise_number);
        // A new post starts with no praises, so the count is read before the tap.
        assertEquals("0", count.getText().toString());
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later, at point (1,1) of the icon, make one short
        // tap. Both share the same down time, as one gesture must.
        praise.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        praise.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tap's burst window ends
        Backend.await(() -> "1".contentEquals(((TextView) list.findViewById(R.id.follow_praise_number)).getText()));
    }

    @Test
    public void theFollowButtonWorksAfterTheScreenTurns() throws Exception {
        ActivityController<QinJianMainActivity> screen = Robolectric.buildActivity(QinJianMainActivity.class).setup();
        screen.get().findViewById(R.id.main_tab_world).performClick();
        // recreate destroys the activity and builds a new one, as a screen turn does. Everything
        // after this acts on the new instance.
        QinJianMainActivity main = screen.recreate().get();
        main.findViewById(R.id.worldhome_follow_img).performClick();
        // After the follow button is clicked on the recreated screen, the followed-feed layout
        // must be gone.
        assertEquals(View.GONE, main.findViewById(R.id.world_fllow_feed_layout).getVisibility());
    }

    /** A turned main screen leaves one followed feed taking the pulls' answers: the one of the screen the turn ended is let go. */
    @Test
    public void aTurnedScreenLetsItsEndedFollowedFeedGo() throws Exception {
        ActivityController<QinJianMainActivity> screen = Robolectric.buildActivity(QinJianMainActivity.class).setup();
        screen.get().findViewById(R.id.main_tab_world).performClick();
        ((ViewPager) screen.get().findViewById(R.id.worldhome_pager)).setCurrentItem(1);
        QinJianMainActivity main = screen.recreate().get();
        main.findViewById(R.id.main_tab_world).performClick();
        ((ViewPager) main.findViewById(R.id.worldhome_pager)).setCurrentItem(1);
        Object processor = SessionManager.getInstance().getProcessor();
        Field listeners = processor.getClass().getDeclaredField("listeners");
        listeners.setAccessible(true);
        // The processor's listeners field is a SparseArray keyed by code, and each entry is a map
        // of listeners. The map under 36873 must hold just one listener, the new screen's.
        assertEquals(1, ((Map<?, ?>) ((SparseArray<?>) listeners.get(processor)).get(36873)).size());
    }

    /** A second search leaves the group cache telling only its own results: the page it replaced is let go. */
    @Test
    public void aSecondSearchLetsTheReplacedResultsGo() throws Exception {
        WorldSearchActicity search = GroupHome.searchWorld("公开");
        // The first results page is kept so the cache can be checked for it after the second
        // search replaces it.
        Fragment first = search.getSupportFragmentManager().findFragmentById(R.id.world_search_content);
        search.findViewById(R.id.title_right_text).performClick();
        ShadowLooper.idleMainLooper();
        Field listeners = ItemCache.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // ItemCache's listeners map is keyed by the registering fragment, so the replaced page
        // must no longer be a key.
        assertFalse(((Map<?, ?>) listeners.get(ItemCache.getInstance())).containsKey(first));
    }

    @Test
    public void aSearchRowFollowsThenUnfollows() throws Exception {
        Backend.createGroup("公开群", 4);
        ListView results = (ListView) GroupHome.searchWorld("公开").findViewById(R.id.world_search_result_listview);
        GroupHome.find(results, R.id.listitem_group_follow).performClick();
        // Read straight after the click, before the server answers: the info line still shows no
        // followers and one member.
        assertEquals("0人关注 ｜ 1名成员", ((TextView) results.findViewById(R.id.listitem_group_info)).getText().toString());
        Backend.await(() -> "已关注".contentEquals(((TextView) results.findViewById(R.id.listitem_group_follow)).getText()));
        results.findViewById(R.id.listitem_group_follow).performClick();
        // A second click on the same button unfollows, and the label returns to 关注 once the server
        // has answered.
        Backend.await(() -> "关注".contentEquals(((TextView) results.findViewById(R.id.listitem_group_follow)).getText()));
    }
}
