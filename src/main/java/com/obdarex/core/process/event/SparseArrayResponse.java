/*
 * Carries three LongSparseArray maps of Long values keyed by long, each stored by reference
 * through its setter and null until set. The constructor hands ResponseEntity the fixed code
 * 61458.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

public class SparseArrayResponse extends ResponseEntity {
    /**
     * No order or relation among first, second and third is enforced; each is set and read on its
     * own.
     */
    private LongSparseArray<Long> first;
    private LongSparseArray<Long> second;
    private LongSparseArray<Long> third;

    public SparseArrayResponse() {
        super(61458);
    }

    public LongSparseArray<Long> getFirst() {
        return first;
    }

    public void setFirst(LongSparseArray<Long> first) {
        this.first = first;
    }

    public LongSparseArray<Long> getSecond() {
        return second;
    }

    public void setSecond(LongSparseArray<Long> second) {
        this.second = second;
    }

    public LongSparseArray<Long> getThird() {
        return third;
    }

    public void setThird(LongSparseArray<Long> third) {
        this.third = third;
    }
}
