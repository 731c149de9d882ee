/*
 * An emoji text view that uses the app-wide FontLoader typeface when one is loaded; the mention
 * display view extends it.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.qinjian.util.FontLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * 自定义文本显示控件
 */
public class JyCustomTextView extends EmojiconTextView {

    public JyCustomTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public JyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public JyCustomTextView(Context context, AttributeSet attrs, int defStyle) {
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
