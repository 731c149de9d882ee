package com.obdarex.core.log;

/**
 * Joins ids into one comma-separated request value, e.g. [1, 2] to "1,2".
 */
public class LongListUtils {

    public static String join(long[] ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (long id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }
}
