package com.obdarex.qinjian.test.i17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.WorldSearchActicity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The world tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
        Backend.logIn(server, "13700137005");
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    @Test
    public void featuredShowsAPublicPost() throws Exception {
        long gid = Backend.createGroup("公开群", 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedPublishActivity.class)
                .putExtra("key_gid", gid).putExtra("key_feed_param_groupname", "公开群");
        FeedPublishActivity publish = Robolectric.buildActivity(FeedPublishActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.feed_item_text)).setText("大家好");
        publish.findViewById(R.id.title_right_text).performClick();
        Backend.await(publish::isFinishing);

        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_world).performClick();
        Backend.await(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.world_choice_recyclerview);
            list.measure(0, 0);
            list.layout(0, 0, 480, 8000);
            return Groups.shows(list, "大家好");
        });
    }

    @Test
    public void aSearchRowFollowsThenUnfollows() throws Exception {
        Backend.createGroup("公开群", 4);
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_world).performClick();
        main.findViewById(R.id.worldhome_search_view).performClick();
        WorldSearchActicity search = Robolectric.buildActivity(WorldSearchActicity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.title_middletop_text)).setText("公开");
        search.findViewById(R.id.title_right_text).performClick();
        ListView[] list = new ListView[1];
        Backend.await(() -> {
            list[0] = (ListView) search.findViewById(R.id.world_search_result_listview);
            if (list[0] == null) return false;
            list[0].measure(0, 0);
            list[0].layout(0, 0, 480, 2000);
            return list[0].findViewById(R.id.listitem_group_follow) != null;
        });
        ListView results = list[0];
        TextView[] follow = {(TextView) results.findViewById(R.id.listitem_group_follow)};
        assertEquals("0人关注 ｜ 1名成员", ((TextView) results.findViewById(R.id.listitem_group_info)).getText().toString());
        follow[0].performClick();
        Backend.await(() -> "已关注".contentEquals(((TextView) results.findViewById(R.id.listitem_group_follow)).getText()));
        results.findViewById(R.id.listitem_group_follow).performClick();
        Backend.await(() -> "关注".contentEquals(((TextView) results.findViewById(R.id.listitem_group_follow)).getText()));
    }
}
