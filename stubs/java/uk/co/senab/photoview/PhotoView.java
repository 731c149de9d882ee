/*
 * Replacement of uk.co.senab.photoview.PhotoView (Chris Banes' PhotoView library), written from
 * the app's calls: an ImageView that zooms and pans through its PhotoViewAttacher.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
        setOnTouchListener(attacher);
    }

    /** The view's own touch handler, to set back after another listener took over. */
    public View.OnTouchListener getTouchListenter() {
        return attacher;
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setScale(float scale, boolean animate) {
        // The animate flag is ignored and the scale is set at once about the view's centre, while
        // PhotoView animates the change when the flag is true.
        attacher.setScale(scale);
    }

    public void setNeedProcessTouch(boolean needProcessTouch) {
        attacher.processTouch = needProcessTouch;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.viewTapListener = listener;
    }

    public void setOnScaleListener(PhotoViewAttacher.OnScaleListener listener) {
        attacher.scaleListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) attacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }
}
