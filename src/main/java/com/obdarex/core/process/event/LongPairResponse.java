/*
 * Carries two long values under event id 61447.
 */
package com.obdarex.core.process.event;

public class LongPairResponse extends ResponseEntity {
    private long firstId;
    private long secondId;

    public LongPairResponse() {
        super(61447);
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

    /**
     * getNewsId and getItemId both read secondId, while getCount and getDelta both read firstId.
     * For example, setFirstId(3) makes both getCount and getDelta return 3.
     */
    public long getNewsId() {
        return secondId;
    }

    public long getCount() {
        return firstId;
    }

    public long getItemId() {
        return secondId;
    }

    public long getDelta() {
        return firstId;
    }
}
