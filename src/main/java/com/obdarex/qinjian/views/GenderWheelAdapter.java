package com.obdarex.qinjian.views;

import com.obdarex.qinjian.views.datetime.wheelview.WheelAdapter;

class GenderWheelAdapter implements WheelAdapter {
    final GenderWheelView wheelView;

    GenderWheelAdapter(GenderWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public int getMaximumLength() {
        // Fixed at 2, the same as the item count.
        return 2;
    }

    @Override
    public String getItem(int position) {
        // Positions 0 and 1 are read, so genders must hold at least two entries.
        return this.wheelView.genders[position];
    }

    @Override
    public int getItemsCount() {
        return 2;
    }
}
