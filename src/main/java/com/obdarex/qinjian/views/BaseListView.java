/*
 * A ListView that adds no behaviour of its own; its three constructors only pass their arguments
 * to ListView, so it can be created in code or inflated from layout XML, with or without a default
 * style.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The plain list of the app picker. */
public class BaseListView extends ListView {
    public BaseListView(Context context) {
        super(context);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
