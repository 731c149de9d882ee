/*
 * A TextureView that acts as its own surface texture listener, whose callbacks do nothing.
 */
package com.obdarex.qinjian.voip.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.TextureView;

public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 300;

    private int viewWidth;
    private int viewHeight;

    private float aspectRatio;

    private Handler mainHandler;

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the resource values of attributes named width and height with no namespace,
        // falling back to 300 each; 300 by 300 gives an aspect ratio of 1.0.
        viewWidth = attrs.getAttributeResourceValue(null, "width", DEFAULT_WIDTH);
        viewHeight = attrs.getAttributeResourceValue(null, "height", DEFAULT_HEIGHT);
        aspectRatio = viewWidth / (float) viewHeight;

        mainHandler = new Handler(context.getMainLooper());
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
}
