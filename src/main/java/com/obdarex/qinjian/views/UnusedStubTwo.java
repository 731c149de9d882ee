/*
 * Holds no state and does nothing beyond its empty package-private constructor.
 */
package com.obdarex.qinjian.views;

class UnusedStubTwo {
    UnusedStubTwo() {
    }
}
