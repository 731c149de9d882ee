/*
 * Sorts points by squared distance from a fixed center, nearest first, so the closest point ends
 * up at index 0 of a sorted list.
 */
package com.obdarex.qinjian.views;

import android.graphics.Point;

import com.obdarex.qinjian.util.AppUtils;

import java.util.Comparator;

class AscDistanceComparator implements Comparator {
    final ClipLayout layout;
    final Point center;
    
    AscDistanceComparator(ClipLayout layout, Point center) {
        this.layout = layout;
        this.center = center;
    }
    
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDistance((Point) lhs, (Point) rhs);
    }
    
    public int compareDistance(Point left, Point right) {
        // Squared distances skip the square root without changing the order. Example: with center
        // (0,0), left (3,4) gives 25 and right (1,1) gives 2, so compare returns 1.
        double leftDist = Math.pow(left.x - center.x, 2) + Math.pow(left.y - center.y, 2);
        double rightDist = Math.pow(right.x - center.x, 2) + Math.pow(right.y - center.y, 2);
        // The strict less-than test runs before the tolerance check, so a left distance just below
        // the right one returns -1 even when the two are approximately equal.
        if (leftDist < rightDist) {
            return -1;
        } else if (AppUtils.isApproximatelyEqual(leftDist, rightDist)) {
            return 0;
        } else {
            return 1;
        }
    }
}
