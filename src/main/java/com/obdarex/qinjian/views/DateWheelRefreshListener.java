/*
 * Wheel change listener that ignores which wheel moved and its old and new indexes, and just asks
 * the owning DateWheelView to recompute its date.
 */
package com.obdarex.qinjian.views;

import com.obdarex.qinjian.views.datetime.wheelview.OnWheelChangedListener;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

class DateWheelRefreshListener implements OnWheelChangedListener {

    final DateWheelView dateWheel;

    DateWheelRefreshListener(DateWheelView dateWheelView) {
        this.dateWheel = dateWheelView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        this.dateWheel.notifyDateChanged();
    }
}
