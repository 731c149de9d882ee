/*
 * An emoji edit text that uses the app-wide FontLoader typeface when one is loaded; the at-mention
 * and limited edit texts extend it.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.qinjian.util.FontLoader;
import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * 自定义文本输入框
 */
public class JyCustomEditText extends EmojiconEditText {

    public JyCustomEditText(Context context) {
        super(context);
        applyTypeface();
    }

    public JyCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public JyCustomEditText(Context context, AttributeSet attrs, int defStyle) {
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
