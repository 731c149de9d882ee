/*
 * Fresco controller listener for a phiz row's image: every callback defers to
 * BaseControllerListener, and the only side effect is resetting the layout's currentResId when the
 * image is released.
 */
package com.obdarex.qinjian.views.chat;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Extends the raw BaseControllerListener, so image callbacks arrive as Object and are cast to
 * ImageInfo before reaching the typed super methods.
 */
class PhizImageControllerListener extends BaseControllerListener {
    final ChatListBasePhizLayout layout;

    PhizImageControllerListener(ChatListBasePhizLayout chatListBasePhizLayout) {
        this.layout = chatListBasePhizLayout;
    }

    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
    }

    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        notifyFinalImageSet(id, (ImageInfo) imageInfo, animatable);
    }

    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
    }

    public void onIntermediateImageSet(String id, Object imageInfo) {
        notifyIntermediateImageSet(id, (ImageInfo) imageInfo);
    }

    public void onRelease(String id) {
        super.onRelease(id);
        // Resetting to -1 after release keeps currentResId from naming an image the controller has
        // already let go.
        this.layout.currentResId = -1;
    }

    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
    }

    public void notifyFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
    }

    public void notifyIntermediateImageSet(String id, ImageInfo imageInfo) {
        super.onIntermediateImageSet(id, imageInfo);
    }
}
