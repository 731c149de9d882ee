package com.obdarex.qinjian;

/**
 * Attribute arrays of the app's own views, read with obtainStyledAttributes.
 */
public final class StyleableAttrs {

    public static final class StyleableArray {
        /** ImageViewButton: index 0 is pressMode (0 tints the image while pressed, 1 fills the background). */
        public static final int[] IMAGE_VIEW_BUTTON = {R.attr.pressMode};
    }
}
