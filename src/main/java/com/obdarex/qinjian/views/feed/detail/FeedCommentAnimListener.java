/*
 * Fresco controller listener tied to a FeedCommentAnimItemLayout. Final and intermediate image
 * callbacks cast the image info to ImageInfo and pass it through the public notify methods to the
 * base class. Release also sets the layout's lastImageId to -1. The failure and submit callbacks
 * only run the base behaviour.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class FeedCommentAnimListener extends BaseControllerListener {
    final FeedCommentAnimItemLayout layout;

    FeedCommentAnimListener(FeedCommentAnimItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        // The cast throws ClassCastException if the pipeline delivers info that is not an
        // ImageInfo.
        notifyFinalImage(id, (ImageInfo) imageInfo, anim);
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        notifyIntermediateImage(id, (ImageInfo) imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
    }

    public void notifyFinalImage(String id, ImageInfo imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
    }

    public void notifyIntermediateImage(String id, ImageInfo imageInfo) {
        super.onIntermediateImageSet(id, imageInfo);
    }

    @Override
    public void onRelease(String id) {
        super.onRelease(id);
        // Runs after the base release handling, so the layout's field is -1 once this controller
        // lets go of its image.
        layout.lastImageId = -1;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
    }
}
