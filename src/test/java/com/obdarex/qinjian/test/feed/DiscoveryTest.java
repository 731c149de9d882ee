/*
 * Exercises the world discovery screens as a user would, building each activity with Robolectric
 * and following the intent a tap started to build the next screen by hand. Before each test a
 * group is created and its gid is kept for the test to use. The recommend fragment is hosted in a
 * plain FragmentActivity, and because its RecyclerViews are never laid out, rows are created and
 * bound by hand through their adapters before they are clicked or read. Each asynchronous result
 * is awaited through Backend.await with a condition on the screen's adapter.
 */
package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Topic;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.TopicFlowActivity;
import com.obdarex.qinjian.activity.TopicHistoryListActivity;
import com.obdarex.qinjian.activity.WorldRecommendGroupActivity;
import com.obdarex.qinjian.fragment.WorldRecommendFragment;
import com.obdarex.qinjian.test.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

/**
 * The world's discovery screens against the stand-in: a "#topic#" post in a public group makes a
 * topic that the past-topics list shows and whose topic screen shows the post; the recommend
 * page's "hot groups" block opens the list of them, which holds the public group.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800008101");
    private long gid;

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test starts with this one group.
        gid = Backend.createGroup("登山群", 4);
    }

    @Test
    public void topicHistoryOpensTopicWithItsPosts() throws Exception {
        // The gid and group-name extras aim the post at the group made in startServer.
        Intent publish = new Intent(RuntimeEnvironment.getApplication(), FeedPublishActivity.class)
                .putExtra("key_gid", gid).putExtra("key_feed_param_groupname", "登山群");
        final FeedPublishActivity writer = Robolectric.buildActivity(FeedPublishActivity.class, publish).setup().get();
        ((EditText) writer.findViewById(R.id.feed_item_text)).setText("#周末去哪儿# 去爬山");
        // The title bar's right-hand text sends the post; the wait below ends once the writer
        // screen is finishing.
        writer.findViewById(R.id.title_right_text).performClick();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return writer.isFinishing();
            }
        });

        TopicHistoryListActivity history = Robolectric.buildActivity(TopicHistoryListActivity.class).setup().get();
        final ListView topics = (ListView) history.findViewById(R.id.topiclist_listview);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The ListView's adapter counts its header and footer views, so they are
                // subtracted: with one header, no footer and a count of 2, that leaves exactly 1
                // topic.
                return topics.getAdapter().getCount() - topics.getHeaderViewsCount() - topics.getFooterViewsCount() == 1;
            }
        });
        // The first real row sits right after the header views.
        int first = topics.getHeaderViewsCount();
        // The title shows the topic without the # marks that wrapped it in the post's text.
        assertEquals("周末去哪儿", ((TextView) topics.getAdapter().getView(first, null, topics).findViewById(R.id.topic_item_title)).getText().toString());
        topics.performItemClick(null, first, 0);

        // Robolectric records the started intent without launching it, so the topic screen is
        // built from that intent by hand.
        Intent opened = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(TopicFlowActivity.class.getName(), opened.getComponent().getClassName());
        TopicFlowActivity flow = Robolectric.buildActivity(TopicFlowActivity.class, opened).setup().get();
        final ListView posts = (ListView) flow.findViewById(R.id.topicflow_listview);
        final TextView content = (TextView) flow.findViewById(R.id.topicflow_content);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is checked for null first, because it is set only once data arrives;
                // the topic's content text must also be filled in.
                return posts.getAdapter() != null && posts.getAdapter().getCount() == 1 && content.getText().length() > 0;
            }
        });
        assertEquals("#周末去哪儿# 去爬山", ((Topic) posts.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void recommendPageOpensHotGroups() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WorldRecommendFragment.newInstance()).commitNow();
        final RecyclerView rows = (RecyclerView) host.findViewById(R.id.worldrecomend_recyclerview);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getItemCount() > 0;
            }
        });
        // The first row must be of view type 2, which is the type of the hot-groups block.
        assertEquals(2, rows.getAdapter().getItemViewType(0));
        // The list is never laid out, so the row's holder is created and bound here to get a view
        // that can be clicked.
        RecyclerView.ViewHolder hot = rows.getAdapter().createViewHolder(rows, 2);
        rows.getAdapter().bindViewHolder(hot, 0);
        hot.itemView.performClick();

        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        WorldRecommendGroupActivity screen = Robolectric.buildActivity(WorldRecommendGroupActivity.class, opened).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.worldrecommend_grouplist_recyclerview);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one group is expected in the list: the one made before the test.
                return list.getAdapter().getItemCount() == 1;
            }
        });
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("登山群", ((TextView) row.itemView.findViewById(R.id.recommend_group_name)).getText().toString());
    }

    @Test
    public void twoOpenBlocksEachKeepTheirOwnGroups() throws Exception {
        Backend.createGroup("骑行群", 4);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WorldRecommendFragment.newInstance()).commitNow();
        final RecyclerView rows = (RecyclerView) host.findViewById(R.id.worldrecomend_recyclerview);
        // With two groups there must be more than one row, so that both blocks are present.
        Backend.await(() -> rows.getAdapter().getItemCount() > 1);
        // the hot block lists 登山群 first (no follows), the new block 骑行群 first (newest)
        RecyclerView.ViewHolder hot = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(hot, 0);
        hot.itemView.performClick();
        // Each block's screen is built from the intent its own click just started.
        WorldRecommendGroupActivity hotScreen = Robolectric.buildActivity(WorldRecommendGroupActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView hotList = (RecyclerView) hotScreen.findViewById(R.id.worldrecommend_grouplist_recyclerview);
        Backend.await(() -> hotList.getAdapter().getItemCount() == 2);
        // The second block's row is built with its own view type, read from position 1.
        RecyclerView.ViewHolder newer = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(newer, 1);
        newer.itemView.performClick();
        WorldRecommendGroupActivity newScreen = Robolectric.buildActivity(WorldRecommendGroupActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView newList = (RecyclerView) newScreen.findViewById(R.id.worldrecommend_grouplist_recyclerview);
        Backend.await(() -> newList.getAdapter().getItemCount() == 2);

        // The hot list is read only after the new-groups screen has loaded, so its first row still
        // being 登山群 shows that opening the second screen left the first one's groups alone.
        RecyclerView.ViewHolder row = hotList.getAdapter().createViewHolder(hotList, 0);
        hotList.getAdapter().bindViewHolder(row, 0);
        assertEquals("登山群", ((TextView) row.itemView.findViewById(R.id.recommend_group_name)).getText().toString());
        row = newList.getAdapter().createViewHolder(newList, 0);
        newList.getAdapter().bindViewHolder(row, 0);
        assertEquals("骑行群", ((TextView) row.itemView.findViewById(R.id.recommend_group_name)).getText().toString());
    }
}
