package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedCalendarActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedScheduleInteractActivity;
import com.obdarex.qinjian.activity.MakeScheduleActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.LeftTextRightTextLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A schedule in the group home: its row shows its date and end, a reply shows, by its member's name, under
 * the right answer, and the group's calendar lists it with its creator's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137003");

    @Test
    public void rowShowsTheDateAndAnAttendCountsAsAttending() throws Exception {
        Backend.createGroup("家人群");
        // named after the group was made (so with no nickname of its own in the group)
        Backend.logIn(backend.server, "13700137003", "小明");
        FeedFlowActivity home = GroupHome.open("家人群");
        // made in the editor, starting now (its default), ending an hour later (the end row's first
        // tap), asking the members to reply
        String[] end = new String[1];
        GroupHome.publishMade(home, R.id.feedpublish_schedule, MakeScheduleActivity.class, schedule -> {
            ((EditText) schedule.findViewById(R.id.makeschedule_title)).setText("晨跑");
            ((EditText) schedule.findViewById(R.id.makeschedule_desc)).setText("公园门口");
            schedule.findViewById(R.id.makeschedule_end_layout).performClick();
            end[0] = ((LeftTextRightTextLayout) schedule.findViewById(R.id.makeschedule_end_layout)).getRightText().getText().toString();
            // repeated weekly, then its repeat end set to never: the end row still shows
            schedule.findViewById(R.id.makeschedule_repeat_layout).performClick();
            ShadowLooper.idleMainLooper();
            ListView repeats = (ListView) schedule.findViewById(R.id.makeschedule_repeat_list);
            repeats.measure(0, 0);
            repeats.layout(0, 0, 480, 8000);
            repeats.getChildAt(2).performClick();
            ShadowLooper.idleMainLooper();
            schedule.findViewById(R.id.makeschedule_repeat_end_layout).performClick();
            ShadowLooper.idleMainLooper();
            schedule.findViewById(R.id.makeschedule_item_never).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(schedule.findViewById(R.id.makeschedule_repeat_end_layout).isShown());
            schedule.findViewById(R.id.makeschedule_confirm_layout).performClick();
            schedule.findViewById(R.id.title_right_text).performClick();
        });

        RecyclerView list = (RecyclerView) home.findViewById(R.id.feedflow_recyclerview);
        Date today = new Date();
        assertEquals(new SimpleDateFormat("MM").format(today), ((TextView) GroupHome.find(list, R.id.feedflow_schedule_month)).getText().toString());
        assertEquals(new SimpleDateFormat("dd").format(today), ((TextView) list.findViewById(R.id.feedflow_schedule_day)).getText().toString());
        // the end line tells the end's time, not the start's
        assertTrue(((TextView) list.findViewById(R.id.feedflow_schedule_endtime)).getText().toString().endsWith(end[0].substring(11) + " 结束"));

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
        // the one who replied, by name
        Backend.await(() -> GroupHome.shows(interact.getWindow().getDecorView(), "小明"));

        // the board's calendar lists it with its creator's name
        Thread.sleep(600); // two taps within 500 ms count as one
        GroupHome.find(list, R.id.feedflow_noticeboard_rili).performClick();
        FeedCalendarActivity calendar = Robolectric.buildActivity(FeedCalendarActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Backend.await(() -> GroupHome.shows(calendar.getWindow().getDecorView(), "创建者:小明"));
    }
}
