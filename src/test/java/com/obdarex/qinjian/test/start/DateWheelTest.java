package com.obdarex.qinjian.test.start;

import android.app.Application;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.DateWheelView;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/** Picking a date on the date wheels: the month wheel rebuilds the day wheel for the month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateWheelTest {

    @Test
    public void wheelsPickTheDate() {
        DateWheelView view = new DateWheelView(RuntimeEnvironment.getApplication());
        view.setDateTime(new GregorianCalendar(2024, Calendar.JANUARY, 31, 10, 20).getTimeInMillis());
        assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 31, 10, 20).getTimeInMillis() / 1000,
                view.getSelectedTime() / 1000);

        // February of a leap year has 29 days; day index 30 then wraps to the 2nd.
        WheelView month = (WheelView) view.findViewById(R.id.month);
        WheelView day = (WheelView) view.findViewById(R.id.day);
        month.setCurrentItem(1);
        assertEquals(29, day.getAdapter().getItemsCount());
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 2, 10, 20).getTimeInMillis() / 1000,
                view.getSelectedTime() / 1000);
    }
}
