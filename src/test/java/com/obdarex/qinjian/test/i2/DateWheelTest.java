package com.obdarex.qinjian.test.i2;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

/**
 * Picking a date on the date wheels: the month wheel rebuilds the day wheel for the month, and a
 * drag on a wheel moves its choice by whole items.
 */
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

        // Dragging the hour wheel up by two item heights moves it two hours on.
        WheelView hour = (WheelView) view.findViewById(R.id.hour);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
        float itemHeight = hour.getMeasuredHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300 - itemHeight, 0));
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 300 - 2 * itemHeight - 1, 0));
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 300 - 2 * itemHeight - 1, 0));
        assertEquals(12, hour.getCurrentItem());
    }
}
