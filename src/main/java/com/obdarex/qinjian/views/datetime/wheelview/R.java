package com.obdarex.qinjian.views.datetime.wheelview;

/**
 * Resource file.
 */
public final class R {
       
    /**
     * Image resource id.
     */
    public static final class mipmap {
        /**
         * Application icon id.
         */
        public static final int ic_launcher = 2130903040;
    }
    
    /**
     * String resource id.
     */
    public static final class string {
        /**
         * Application name id.
         */
        public static final int app_name = 2131165226;
    }
}
