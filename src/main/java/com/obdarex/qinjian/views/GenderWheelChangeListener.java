package com.obdarex.qinjian.views;

import com.obdarex.qinjian.views.datetime.wheelview.OnWheelChangedListener;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

/**
 * Passes only the new wheel position to listener, if one is set. oldValue is dropped.
 */
class GenderWheelChangeListener implements OnWheelChangedListener {
    final GenderWheelView wheelView;

    GenderWheelChangeListener(GenderWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (this.wheelView.listener != null) {
            this.wheelView.listener.onSelected(this.wheelView, newValue);
        }
    }
}
