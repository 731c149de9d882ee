/*
 * Container that holds the horizontal and vertical alignment pickers and exposes them to callers.
 * The two child layouts are found by id once inflation finishes, so callers can attach listeners
 * and set the initial values on each picker.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdarex.qinjian.R;

/**
 * A consist of a set of views used for setting "horizontal alignment" and "vertical alignment"
 *
 */
public class TextCardAlignLayout extends LinearLayout {

    private TextCardAlignVerticalLayout verticalLayout;
    private TextCardAlignHorizontalLayout horizontalLayout;

    public TextCardAlignLayout(Context context) {
        super(context);
    }

    public TextCardAlignLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public TextCardAlignLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextCardAlignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both getters return null until this runs, so callers must wait for the inflated layout
     * before using them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        horizontalLayout = (TextCardAlignHorizontalLayout) findViewById(R.id.textcard_alignhorizontal_layout);
        verticalLayout = (TextCardAlignVerticalLayout) findViewById(R.id.textcard_alignvertical_layout);
    }

    public TextCardAlignVerticalLayout getVerticalLayout() {
        return verticalLayout;
    }

    public TextCardAlignHorizontalLayout getHorizontalLayout() {
        return horizontalLayout;
    }
}
