/*
 * Image view that gives press feedback. On touch down it tints the image, or in the other press
 * mode fills the background; on release or cancel it clears both before normal touch handling
 * continues.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.StyleableAttrs;

public class ImageViewButton extends ImageView {

    private int pressMode;

    public ImageViewButton(Context context) {
        super(context);
    }

    /**
     * Only this constructor makes the view clickable and reads the press mode from the first
     * IMAGE_VIEW_BUTTON attribute, defaulting to 0; the other constructors leave pressMode at 0.
     */
    public ImageViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.StyleableArray.IMAGE_VIEW_BUTTON, 0, 0);
        pressMode = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    public ImageViewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pressMode == 0) {
                    setColorFilter(getResources().getColor(R.color.alphag1));
                } else {
                    setBackgroundColor(getResources().getColor(R.color.alphag9));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Both effects are cleared here, whichever mode was used.
                setColorFilter(null);
                setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
        }
        return super.onTouchEvent(event);
    }
}
