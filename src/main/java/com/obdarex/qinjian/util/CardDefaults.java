package com.obdarex.qinjian.util;

import android.view.Gravity;

/**
 * Defaults and gravity of a text card. Alignments are 1, 2 and 3: left, centre and right for
 * align, top, centre and bottom for valign. Colours are hex strings without '#'; font sizes 1 big,
 * 2 middle, 3 small.
 */
public class CardDefaults {

    /**
     * What the text card editor's panels set.
     */
    public interface TextCardSelectionListener {
        void setFontSize(int fontSize);

        void setHorizontalAlign(int align);

        void setVerticalAlign(int align);

        void setTextColor(String color);

        void setBackgroundColor(String color);
    }

    public static String getDefaultFontColor() {
        return "ffffff";
    }

    public static String getDefaultBackColor() {
        return "ff6f3c";
    }

    public static String getDefaultFontSize() {
        return "2";
    }

    public static int getDefaultAlign() {
        return 2;
    }

    public static int getDefaultValign() {
        return 2;
    }

    /** The given alignment when it is 1, 2 or 3, else the default. */
    public static int defaultHorizontalAlign(int align) {
        return align >= 1 && align <= 3 ? align : getDefaultAlign();
    }

    public static int defaultVerticalAlign(int align) {
        return align >= 1 && align <= 3 ? align : getDefaultValign();
    }

    public static int getHorizontalGravity(int align) {
        switch (defaultHorizontalAlign(align)) {
            case 1:
                return Gravity.LEFT;
            case 3:
                return Gravity.RIGHT;
            default:
                return Gravity.CENTER_HORIZONTAL;
        }
    }

    public static int getVerticalGravity(int align) {
        switch (defaultVerticalAlign(align)) {
            case 1:
                return Gravity.TOP;
            case 3:
                return Gravity.BOTTOM;
            default:
                return Gravity.CENTER_VERTICAL;
        }
    }
}
