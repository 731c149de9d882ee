package com.obdarex.qinjian.test.i17;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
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
}
