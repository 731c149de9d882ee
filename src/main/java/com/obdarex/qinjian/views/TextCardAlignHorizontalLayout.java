/*
 * Row of three image buttons tagged 1, 2 and 3 (top, center and bottom) that act as a
 * single-choice picker for horizontal text alignment. A click marks the clicked child as selected,
 * clears the others, stores the value and passes it to the TextCardSelectionListener through
 * setHorizontalAlign. setSelectedValue sets the highlight from code without calling the listener.
 * The buttons are found in onFinishInflate, so the view must come from an inflated layout that
 * contains these ids.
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
 * This is one of TextCardAlignLayout's component
 */
public class TextCardAlignHorizontalLayout extends LinearLayout implements View.OnClickListener {

    private ImageView topView;
    private ImageView centerView;
    private ImageView bottomView;
    private CardDefaults.TextCardSelectionListener listener;
    /**
     * Starts from CardDefaults.defaultHorizontalAlign(-1) and afterwards holds 1, 2 or 3 once a
     * choice is made.
     */
    private int selectedValue = CardDefaults.defaultHorizontalAlign(-1);

    public TextCardAlignHorizontalLayout(Context context) {
        super(context);
    }

    public TextCardAlignHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextCardAlignHorizontalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextCardAlignHorizontalLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * The child lookups need the XML children, which exist only after inflation, so a view built
     * in code would throw here on the null topView.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topView = (ImageView) findViewById(R.id.horizontal_top);
        centerView = (ImageView) findViewById(R.id.horizontal_center);
        bottomView = (ImageView) findViewById(R.id.horizontal_bottom);

        // Integer tags that equal the values sent to the listener, so setSelectedValue(2) can find
        // the center button by tag.
        topView.setTag(1);
        centerView.setTag(2);
        bottomView.setTag(3);

        topView.setOnClickListener(this);
        centerView.setOnClickListener(this);
        bottomView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.horizontal_top:
            updateSelection(v.getTag());
            onValueSelected(1);
            break;

        case R.id.horizontal_center:
            updateSelection(v.getTag());
            onValueSelected(2);
            break;

        case R.id.horizontal_bottom:
            updateSelection(v.getTag());
            onValueSelected(3);
            break;

        default:
            break;
        }
    }

    /**
     * Walks the direct children and compares each tag with equals, so an int argument autoboxes to
     * an Integer and matches these tags; untagged children are always deselected, and a null tag
     * would throw.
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
     * The value is stored only when a listener is set, so without one getSelectedValue keeps
     * returning the earlier value.
     */
    public void onValueSelected(int value) {
        if (listener != null) {
            this.selectedValue = value;
            listener.setHorizontalAlign(value);
        }
    }
    
    public int getSelectedValue() {
        return selectedValue;
    }
    
    /**
     * Updates the stored value and the highlight, but sends nothing to the listener.
     */
    public void setSelectedValue(int value) {
        this.selectedValue = value;
        updateSelection(selectedValue);
    }
}
