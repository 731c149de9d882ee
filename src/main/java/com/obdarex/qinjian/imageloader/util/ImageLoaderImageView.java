/*
 * An ImageView whose clearImage cancels any ImageLoader task bound to this view before clearing
 * the bitmap, so a load still in progress does not set the image afterwards.
 */
package com.obdarex.qinjian.imageloader.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderImageView extends ImageView {

    public ImageLoaderImageView(Context context) {
        super(context);
    }

    public ImageLoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoaderImageView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearImage() {
        ImageLoader.getInstance().cancelDisplayTask(this);
        setImageBitmap(null);
    }

}
