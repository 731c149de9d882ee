/*
 * Holds integer constants for string, styleable and layout resources, grouped by kind in nested
 * classes; they are fixed values that nothing here computes or checks.
 */
package com.obdarex.res;

public final class Res {

    public static final class Strings{
        public static final int stringMain = 2131624942;
        public static final int stringAlt = 2131624943;
    }

    public static final class Styleable {
        /**
         * The nine values cover 1 and 3 to 10, each once; frameAttrs holds 5 entries and barAttrs
         * 11.
         */
        public static final int attrOne = 1;
        public static final int attrTwo = 10;
        public static final int attrThree = 3;
        public static final int attrFour = 4;
        public static final int attrFive = 6;
        public static final int attrSix = 7;
        public static final int attrSeven = 8;
        public static final int attrEight = 5;
        public static final int attrNine = 9;
        public static final int[] frameAttrs = { 16842948, 2130772106, 2130772107, 2130772108, 2130772109};
        public static final int[] barAttrs = { 2130772293, 2130772294, 2130772295, 2130772296, 2130772297, 2130772298, 2130772299, 2130772300, 2130772301, 2130772302, 2130772303};
    }

    public static final class Layout {
        public static final int layoutMain = 2130968810;
        public static final int layoutAlt = 2130968811;
    }
}
