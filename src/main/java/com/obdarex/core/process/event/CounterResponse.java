/*
 * Carries two long ids and three ints under event id 61451.
 */
package com.obdarex.core.process.event;

public class CounterResponse extends ResponseEntity {
    private long firstId;
    private long secondId;
    private int first;
    private int second;
    private int third;

    public CounterResponse() {
        super(61451);
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public long getSecondId() {
        return secondId;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

    /**
     * getItemId, getState, getCount and getDetail are other names for secondId, first, second and
     * third. Each reads the same field its setter writes; for example, setSecond(5) makes both
     * getSecond and getCount return 5.
     */
    public long getItemId() {
        return secondId;
    }

    public int getState() {
        return first;
    }

    public int getCount() {
        return second;
    }

    public int getDetail() {
        return third;
    }
}
