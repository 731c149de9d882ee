/*
 * Resizes the day wheel to the chosen month each time the month wheel moves. It reads the year
 * from the year wheel for the leap check, then asks the date view to refresh.
 */
package com.obdarex.qinjian.views;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.datetime.wheelview.NumericWheelAdapter;
import com.obdarex.qinjian.views.datetime.wheelview.OnWheelChangedListener;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

class MonthWheelListener implements OnWheelChangedListener {

    final DateWheelView dateWheel;

    MonthWheelListener(DateWheelView dateWheelView) {
        this.dateWheel = dateWheelView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel index is zero-based and the month lists hold month numbers as strings, so
        // index 3 is looked up as "4".
        int n_month = 1 + newValue;
        if (this.dateWheel.longMonthList.contains(String.valueOf(n_month))) {
            this.dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 31,
                    this.dateWheel.context.getResources().getString(R.string.update_birthday_day)));
        } else if (this.dateWheel.shortMonthList.contains(String.valueOf(n_month))) {
            this.dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 30,
                    this.dateWheel.context.getResources().getString(R.string.update_birthday_day)));
        } else {
            // The year is yearWheel's index plus startYear. Because && binds tighter than ||, this
            // is the usual leap rule: a year divisible by 4 but not by 100, or divisible by 400,
            // gives 29 days. For example, 2000 qualifies and 2100 does not.
            if ((this.dateWheel.yearWheel.getCurrentItem() + DateWheelView.startYear) % 4 == 0 &&
                    (this.dateWheel.yearWheel.getCurrentItem() + DateWheelView.startYear) % 100 != 0
                    || (this.dateWheel.yearWheel.getCurrentItem() + DateWheelView.startYear) % 400 == 0) {
                this.dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 29,
                        this.dateWheel.context.getResources().getString(R.string.update_birthday_day)));
            } else {
                this.dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 28,
                        this.dateWheel.context.getResources().getString(R.string.update_birthday_day)));
            }
        }
        this.dateWheel.notifyDateChanged();
    }
}
