/*
 * Three tagged image buttons, left, center and right with tags 1 to 3, acting as a single-choice
 * picker for vertical text alignment. A click highlights the clicked child, deselects its
 * siblings, records the value and hands it to the listener through setVerticalAlign. Setting the
 * value from code changes only the stored value and the highlight. Setup happens in
 * onFinishInflate, so the ids must be present in the inflated XML.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.CardDefaults;

/**
 * TextCardAlignLayout's component
 */
public class TextCardAlignVerticalLayout extends LinearLayout implements View.OnClickListener {

    private ImageView leftView;
    private ImageView centerView;
    private ImageView rightView;
    private CardDefaults.TextCardSelectionListener listener;
    /**
     * Initial value from CardDefaults.defaultVerticalAlign(-1); clicks then set it to 1, 2 or 3.
     */
    private int selectedValue = CardDefaults.defaultVerticalAlign(-1);

    public TextCardAlignVerticalLayout(Context context) {
        super(context);
    }

    public TextCardAlignVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextCardAlignVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextCardAlignVerticalLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * The ids are resolved only after inflation; a leftView that is not found would cause a
     * NullPointerException at setTag.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        leftView = (ImageView) findViewById(R.id.vertical_left);
        centerView = (ImageView) findViewById(R.id.vertical_center);
        rightView = (ImageView) findViewById(R.id.vertical_right);

        // Each tag matches the number passed to onValueSelected for that button, which lets
        // setSelectedValue find the button by value.
        leftView.setTag(1);
        centerView.setTag(2);
        rightView.setTag(3);

        leftView.setOnClickListener(this);
        centerView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vertical_left:
            updateSelection(v.getTag());
            onValueSelected(1);
            break;

        case R.id.vertical_center:
            updateSelection(v.getTag());
            onValueSelected(2);
            break;

        case R.id.vertical_right:
            updateSelection(v.getTag());
            onValueSelected(3);
            break;

        default:
            break;
        }
    }

    /**
     * Only direct children are checked; an int argument autoboxes to an Integer equal to these
     * tags, and any child without a tag ends up deselected.
     */
    private void updateSelection(Object tag) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (tag.equals(child.getTag())) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    public void setOnSelectedListener(CardDefaults.TextCardSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener attached, the click still updates the highlight, but selectedValue stays
     * unchanged.
     */
    public void onValueSelected(int value) {
        if (listener != null) {
            this.selectedValue = value;
            listener.setVerticalAlign(value);
        }
    }
    
    public int getSelectedValue() {
        return selectedValue;
    }
    
    /**
     * Restores a previous choice visually, for example 3 highlights the right button, and does not
     * call the listener.
     */
    public void setSelectedValue(int value) {
       this.selectedValue = value;
       updateSelection(selectedValue);
    }
}
