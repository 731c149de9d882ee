/*
 * Rebuilds the day wheel whenever the watched wheel moves, reading its new index as a year offset
 * from DateWheelView.startYear. It sizes the days to the month currently shown on the month wheel,
 * then tells the date view to refresh.
 */
package com.obdarex.qinjian.views;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.datetime.wheelview.NumericWheelAdapter;
import com.obdarex.qinjian.views.datetime.wheelview.OnWheelChangedListener;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

class DayWheelListener implements OnWheelChangedListener {

    final DateWheelView dateWheel;

    DayWheelListener(DateWheelView dateWheelView) {
        this.dateWheel = dateWheelView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int n_year = DateWheelView.startYear + newValue;
        // The month lists hold month numbers as strings, so the zero-based month index is shifted
        // by one: index 0 is looked up as "1".
        if (this.dateWheel.longMonthList.contains(String.valueOf((1 + this.dateWheel.monthWheel
                .getCurrentItem())))) {
            this.dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 31,
                    this.dateWheel.context.getResources().getString(R.string.update_birthday_day)));
        } else if (this.dateWheel.shortMonthList.contains(String
                .valueOf((1 + this.dateWheel.monthWheel.getCurrentItem())))) {
            this.dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 30,
                    this.dateWheel.context.getResources().getString(R.string.update_birthday_day)));
        } else {
            // Gregorian leap rule, used for a month in neither list: 2024 gives 29 days, 1900
            // (divisible by 100 but not 400) gives 28, and 2000 gives 29.
            if ((n_year % 4 == 0 && n_year % 100 != 0) || (n_year % 400 == 0)) {
                this.dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 29,
                        this.dateWheel.context.getResources().getString(R.string.update_birthday_day)));
            } else {
                this.dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 28,
                        this.dateWheel.context.getResources().getString(R.string.update_birthday_day)));
            }
        }

        // This is called on every path, only after the day adapter has been replaced.
        this.dateWheel.notifyDateChanged();
    }
}
