/*
 * Draws a fixed bitmap as an inline image span, using the owning edit text's resources to wrap it
 * in a drawable.
 */
package com.obdarex.qinjian.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

class AtEditTextBitmapEmoji extends DynamicDrawableSpan {
    final Bitmap bitmap;
    final JyAtEditText text;

    AtEditTextBitmapEmoji(JyAtEditText text, int resource, Bitmap bitmap) {
        // The int is handed to the superclass, where it sets the span's vertical alignment.
        super(resource);
        this.text = text;
        this.bitmap = bitmap;
    }

    @Override
    public Drawable getDrawable() {
        BitmapDrawable result = new BitmapDrawable(this.text.getResources(), this.bitmap);
        // A new drawable is built on each call, sized to the bitmap's own pixel width and height.
        result.setBounds(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        return result;
    }
}
