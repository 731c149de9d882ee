/*
 * Row view with a text and an image on the left and an image on the right, taken from an inflated
 * layout. onFinishInflate looks up the children by id, so the setters work only after inflation,
 * and they fail with a NullPointerException if the layout lacks those ids. setLeftText delegates
 * to setLeftTextStyle, which changes only the properties given a usable value.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class LeftImageTextRightImageLayout extends FrameLayout {

    public LeftImageTextRightImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LeftImageTextRightImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftImageTextRightImageLayout(Context context) {
        super(context);
    }

    private TextView leftText;
    private ImageView leftImage;
    private ImageView rightImage;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts assume the layout puts a TextView and two ImageViews under these ids.
        leftText = (TextView) findViewById(R.id.leftimagetext_rightimage_left_text);
        leftImage = (ImageView) findViewById(R.id.leftimagetext_rightimage_left_image);
        rightImage = (ImageView) findViewById(R.id.leftimagetext_rightimage_right_image);
    }

    public void setLeftText(String left) {
        // Passing 0 for size and color means only the text changes.
        setLeftTextStyle(left, 0, 0);
    }

    /**
     * A null text, a non-positive size or a zero color leaves that property unchanged, which is why
     * setLeftText passes 0 for both. The size goes through AppUtils.getDimensionPx and is applied
     * in pixels.
     */
    public void setLeftTextStyle(String left, int size, int color) {
        if (null != left) {
            leftText.setText(left);
        }
        if (size > 0) {
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(size));
        }
        if (color != 0) {
            leftText.setTextColor(color);
        }
    }

    public void setLeftImageResource(int resId) {
        // Resource ids of 0 or below are ignored and the current image stays, so this method
        // cannot clear the image.
        if (resId > 0) {
            leftImage.setImageResource(resId);
        }
    }


}
