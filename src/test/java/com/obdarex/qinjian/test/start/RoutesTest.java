/*
 * Logs a user in through the test back end, binds a device, opens the all-reminders screen for it,
 * adds one reminder and waits until the list shows it. The list is then laid out so that its first
 * row exists as a child view, and that row is clicked. The detail screen is built from the intent
 * the click recorded, and its edit click must start the editor. Each screen is built by hand from
 * the previous screen's recorded intent, because Robolectric only records activity starts.
 */
package com.obdarex.qinjian.test.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CalendarDetailActivity;
import com.obdarex.qinjian.activity.QloveAllCalendarActivity;
import com.obdarex.qinjian.activity.QloveCalendarAddActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Screens joined to the screen that names them: a click on the caller opens them. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /** A reminder's row opens the reminders' detail pages at it; their edit opens the editor. */
    @Test
    public void calendarRowOpensTheReminderDetail() throws Exception {
        Backend.logIn(backend.server, "13800006655");
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0201");
        // The bound device goes to the screen as the "key_content" extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QloveAllCalendarActivity.class)
                .putExtra("key_content", device);
        QloveAllCalendarActivity calendar = Robolectric.buildActivity(QloveAllCalendarActivity.class, open).setup().get();
        // The reminder is added after the screen's setup and is dated 86 400 000 ms (one day)
        // after now.
        ContactController.addBigEvent(device.getDeviceId(), "复诊", System.currentTimeMillis() + 86400000L, 1, 1);
        final RecyclerView list = (RecyclerView) calendar.findViewById(R.id.calendar_content);
        // The list may not hold the reminder at once, so Backend.await polls until the adapter
        // counts exactly the one added reminder.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        // A RecyclerView creates no row views until it is measured and laid out. An exact
        // 1080×1920 size gives it room, so getChildAt(0) is the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CalendarDetailActivity.class.getName(), next.getComponent().getClassName());
        CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class, next).setup().get();
        // "1/1" is the first of one page, matching the single reminder.
        assertEquals("1/1", ((TextView) detail.findViewById(R.id.viewpager_count_number)).getText().toString());
        detail.findViewById(R.id.calendar_edit_icon).performClick();
        assertEquals(QloveCalendarAddActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
