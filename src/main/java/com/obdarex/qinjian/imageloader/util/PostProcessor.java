/*
 * Adapts DisplayOptions to the loader's BitmapProcessor interface by forwarding each bitmap to the
 * owner's postProcess override.
 */
package com.obdarex.qinjian.imageloader.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class PostProcessor implements BitmapProcessor {

    final DisplayOptions owner;

    PostProcessor(DisplayOptions owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return owner.postProcess(bitmap);
    }

}
