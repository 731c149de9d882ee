/*
 * Wraps a wheel picker for choosing a gender. setup inflates the layout, loads the option labels
 * into genders, and connects the WheelView to an adapter and a change listener, each given this
 * view. The touch override stops parent containers from taking over the wheel's drag gestures.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

/**
 *  性别选择
 */
public class GenderWheelView extends FrameLayout {

    /**
     * Labels from R.array.genderitems; filled in setup before the adapter and change listener are
     * created with this view.
     */
    String[] genders;

    private WheelView wheelView;

    OnGenderSelectedListener listener;

    private Context context;

    public GenderWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup();
    }

    public GenderWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public GenderWheelView(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    private void setup() {
        LayoutInflater.from(context).inflate(R.layout.view_wheelview_gender, this);
        genders = getResources().getStringArray(R.array.genderitems);

        wheelView = (WheelView) findViewById(R.id.wheelview_gender);
        wheelView.setAdapter(new GenderWheelAdapter(this));
        GenderWheelChangeListener changedListener = new GenderWheelChangeListener(this);

        wheelView.addChangingListener(changedListener);
    }

    public interface OnGenderSelectedListener {
        void onSelected(View view, long genderType);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs for each event passing through this view, so during a gesture here the parent is
        // told not to intercept, and drags turn the wheel instead of scrolling an enclosing
        // container.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
