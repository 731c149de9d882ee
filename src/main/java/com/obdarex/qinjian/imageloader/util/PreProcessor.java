/*
 * Adapts DisplayOptions to the loader's BitmapProcessor interface; registered only when
 * shouldPreProcess is true, forwarding each bitmap to preProcess.
 */
package com.obdarex.qinjian.imageloader.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class PreProcessor implements BitmapProcessor {

    final DisplayOptions owner;

    PreProcessor(DisplayOptions owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return owner.preProcess(bitmap);
    }
}
