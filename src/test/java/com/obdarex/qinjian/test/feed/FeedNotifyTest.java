package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.SetMapResponse;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedNotifyListActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.adapter.FeedNotifyListAdapter;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.group.Groups;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * A member's notices of a group, as the list screen shows them: another member's vote and
 * schedule to answer (they come with the group's schedules and votes), a comment on one's post
 * (it comes with the notices), by the names of the commenter and the poster.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedNotifyTest {
    private static final String POSTER = "13700137006", MEMBER = "13700137007";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule(POSTER);
    private long gid;

    @Before
    public void makeGroup() throws Exception {
        gid = Backend.createGroup("家人群");
    }

    @Test
    public void anotherMembersVoteAndScheduleShow() throws Exception {
        Vote vote = new Vote();
        vote.setTitle("去哪儿");
        vote.getOptions().add(new VoteOption("西湖"));
        vote.getOptions().add(new VoteOption("灵隐寺"));
        ScheduleMessage schedule = new ScheduleMessage();
        schedule.setTitle("晨跑");
        schedule.setStartTime2(System.currentTimeMillis() + 86400000L);
        publish(vote);
        publish(schedule);
        Groups.memberJoinsByLink(backend.server, gid, MEMBER, MEMBER);
        awaitNotices(2);
    }

    @Test
    public void aCommentOnMyPostShows() throws Exception {
        long post = publish(new TextElement());
        Groups.memberJoinsByLink(backend.server, gid, MEMBER, MEMBER);
        GroupChatMessage comment = new GroupChatMessage();
        comment.setUid(SessionManager.getInstance().getUid());
        comment.setNewsId(post);
        comment.setGroupId(gid);
        comment.setMsgType(1);
        comment.setContent("真好");
        FeedCommands.requestFeedCommentAdd(comment);
        Backend.await(() -> backend.server.log().toString().contains(": 真好"));
        SessionManager.getInstance().logout();
        // the poster, named after making the group (so with no nickname of its own there)
        Backend.logIn(backend.server, POSTER, "老王");
        RecyclerView rows = awaitNotices(1);
        // by the names of the commenter (the one it joined with) and the poster; the screen keeps
        // the members' details that come after the rows were bound for their next binding
        Backend.await(() -> {
            rows.getAdapter().notifyDataSetChanged();
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 2000);
            return "小红 评论了 老王".contentEquals(((TextView) rows.findViewById(R.id.feednotify_list_item_up_tv1)).getText());
        });
    }

    /** Publishes a post of the one part in the group; returns its id once the server has it. */
    private long publish(ContentPart part) throws Exception {
        NewsItem post = new NewsItem();
        post.addContent(part);
        BlockingQueue<ResponseEntity> sent = new ArrayBlockingQueue<>(4);
        AckListener listener = sent::add;
        SessionManager.getInstance().getProcessor().registerListener(61441, listener);
        FeedCommands.sendUserBatch(new ArrayList<>(Collections.singletonList(gid)), post);
        long[] id = new long[1];
        Backend.await(() -> {
            for (ResponseEntity r : sent) if (((SetMapResponse) r).getIdMap() != null) id[0] = ((SetMapResponse) r).getIdMap().get(gid);
            return id[0] != 0;
        });
        SessionManager.getInstance().getProcessor().unregisterListener(61441, listener);
        return id[0];
    }

    /** Opens the list as the notice board's notices button does and waits for its rows. */
    private RecyclerView awaitNotices(int count) throws Exception {
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        FeedNotifyListActivity.start(main, gid, "家人群");
        FeedNotifyListActivity notices = Robolectric.buildActivity(FeedNotifyListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) notices.findViewById(R.id.feedflow_notifylist_recyclerview);
        Backend.await(() -> ((FeedNotifyListAdapter) rows.getAdapter()).getDataCount() == count);
        assertEquals(View.GONE, notices.findViewById(R.id.view_empty_tv).getVisibility());
        return rows;
    }
}
