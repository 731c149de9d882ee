/*
 * A Button that uses the app-wide typeface from FontLoader whenever one is loaded, applied from
 * each constructor.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obdarex.qinjian.util.FontLoader;

/**
 * 自定义按钮
 */
public class JyCustomButton extends Button {

    public JyCustomButton(Context context) {
        super(context);
        applyTypeface();
    }

    public JyCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public JyCustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * Without a loaded typeface, the default font stays.
     */
    private void applyTypeface() {
        // use customize font
        if (FontLoader.getTypeface() != null) {
            setTypeface(FontLoader.getTypeface());
        }
    }
}
