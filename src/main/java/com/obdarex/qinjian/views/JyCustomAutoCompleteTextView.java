/*
 * An AutoCompleteTextView that uses the app-wide typeface from FontLoader whenever one is loaded,
 * applied from each constructor.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.obdarex.qinjian.util.FontLoader;

/**
 * 自定义带搜索、选择功能的文本控件
 */
public class JyCustomAutoCompleteTextView extends AutoCompleteTextView {

    public JyCustomAutoCompleteTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public JyCustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public JyCustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * With no loaded typeface, the view keeps the platform default font.
     */
    private void applyTypeface() {
        // use customize font
        if (FontLoader.getTypeface() != null) {
            setTypeface(FontLoader.getTypeface());
        }
    }
}
