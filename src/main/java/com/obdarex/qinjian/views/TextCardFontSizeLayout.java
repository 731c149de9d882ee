/*
 * Three image buttons, big, middle and small, that form a single-choice font size picker inside
 * the fontsize_layout container. A click highlights the clicked button, deselects the other
 * children of the container and sends 1, 2 or 3 to the listener's setFontSize. The tags are the
 * Strings "1" to "3", so setSelectedValue restores a highlight from a String value and does not
 * notify the listener. The views are found in onFinishInflate, which requires an inflated layout
 * with these ids.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.CardDefaults;

public class TextCardFontSizeLayout extends LinearLayout implements View.OnClickListener {

    private ImageView bigView;
    private ImageView middleView;
    private ImageView smallView;
    private CardDefaults.TextCardSelectionListener listener;
    private ViewGroup container;
    private Context context;

    public TextCardFontSizeLayout(Context context) {
        super(context);
        setContext(context);
    }

    public TextCardFontSizeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setContext(context);
    }

    public TextCardFontSizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public TextCardFontSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * The child lookups need the inflated XML; a missing fontsize_layout would make every later
     * updateSelection call throw.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        container = (ViewGroup) findViewById(R.id.fontsize_layout);
        bigView = (ImageView) findViewById(R.id.fontsize_big);
        middleView = (ImageView) findViewById(R.id.fontsize_middle);
        smallView = (ImageView) findViewById(R.id.fontsize_small);

        // String tags, unlike the Integer tags of the alignment pickers, so the values matched by
        // updateSelection must be Strings.
        bigView.setTag("1");
        middleView.setTag("2");
        smallView.setTag("3");

        bigView.setOnClickListener(this);
        middleView.setOnClickListener(this);
        smallView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fontsize_big:
            updateSelection(v.getTag());
            notifySelected(1);
            break;

        case R.id.fontsize_middle:
            updateSelection(v.getTag());
            notifySelected(2);
            break;

        case R.id.fontsize_small:
            updateSelection(v.getTag());
            notifySelected(3);
            break;

        default:
            break;
        }
    }

    /**
     * Walks the children of container, not of this layout. String.equals means an Integer 1 would
     * match no child and leave all of them deselected, and a null tag would throw.
     */
    private void updateSelection(Object tag) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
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
     * Sends 1 for big, 2 for middle and 3 for small; nothing is stored, and the call is skipped
     * when no listener is set.
     */
    private void notifySelected(int value) {
        if (listener != null) {
            listener.setFontSize(value);
        }
    }

    //根据value defalutValue 判断moren view是哪个
    public void setSelectedValue(String defaultValue) {
        // Passing "2" highlights the middle button; any other string leaves every button
        // deselected.
        updateSelection(defaultValue);
    }
}
