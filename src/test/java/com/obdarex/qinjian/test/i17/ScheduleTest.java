package com.obdarex.qinjian.test.i17;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedScheduleInteractActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/** A schedule in the group home: its row shows its date, and a reply shows under the right answer. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137003");

    @Test
    public void rowShowsTheDateAndAnAttendCountsAsAttending() throws Exception {
        long gid = Backend.createGroup("家人群");
        Calendar start = Calendar.getInstance();
        start.set(2027, Calendar.MARCH, 15, 10, 0);
        ScheduleMessage schedule = new ScheduleMessage();
        schedule.setTitle("晨跑");
        schedule.setStartTime2(start.getTimeInMillis());
        schedule.setConfirmed(true);
        NewsItem post = new NewsItem();
        post.addContent(schedule);
        FeedCommands.sendUserBatch(new ArrayList<>(Collections.singletonList(gid)), post);

        FeedFlowActivity home = Robolectric.buildActivity(FeedFlowActivity.class, GroupHome.open("家人群")).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.feedflow_recyclerview);
        assertEquals("03", ((TextView) GroupHome.find(list, R.id.feedflow_schedule_month)).getText().toString());
        assertEquals("15", ((TextView) list.findViewById(R.id.feedflow_schedule_day)).getText().toString());

        list.findViewById(R.id.feedflow_schedule_attend).performClick();
        View[] replies = new View[1];
        Backend.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 8000);
            replies[0] = list.findViewById(R.id.feedflow_schedule_person_interaction);
            return ((TextView) replies[0]).getText().toString().contains("1");
        });
        replies[0].performClick();
        FeedScheduleInteractActivity interact = Robolectric.buildActivity(FeedScheduleInteractActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView attend = (TextView) interact.findViewById(R.id.menu_attend);
        TextView refuse = (TextView) interact.findViewById(R.id.menu_refuse);
        Backend.await(() -> "参加(1)".contentEquals(attend.getText()));
        assertEquals("不参加(0)", refuse.getText().toString());
    }
}
