/*
 * Subclasses JyCustomEditText and adds nothing of its own: its two constructors only pass their
 * arguments on to the parent.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;

public class CustomImageTagEditText extends JyCustomEditText {

    public CustomImageTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageTagEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
