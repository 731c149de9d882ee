// Replacement of the emojicon library's obfuscated span base (com.rockerhieu.emojicon.a_2): a
// DynamicDrawableSpan whose drawable comes from the overridable a().
package com.rockerhieu.emojicon;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class a_2 extends DynamicDrawableSpan {

    public a_2(int verticalAlignment) {
        super(verticalAlignment);
    }

    /** The span's drawable; subclasses give it. */
    public Drawable a() {
        return null;
    }

    @Override
    public Drawable getDrawable() {
        return a();
    }
}
