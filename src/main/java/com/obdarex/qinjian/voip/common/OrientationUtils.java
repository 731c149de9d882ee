package com.obdarex.qinjian.voip.common;

/**
 * Device orientation from the accelerometer: 0 upright, 1 turned left, 2 upside down, 3 turned
 * right. A phone lying flat keeps the upright value.
 */
public class OrientationUtils {
    public static int getOrientation(int x, int y, int z) {
        if (Math.abs(z) > Math.abs(x) && Math.abs(z) > Math.abs(y)) {
            return 0;
        }
        if (Math.abs(x) <= Math.abs(y)) {
            return y >= 0 ? 0 : 2;
        }
        return x >= 0 ? 1 : 3;
    }
}
