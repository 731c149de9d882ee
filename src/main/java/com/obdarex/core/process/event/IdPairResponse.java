/*
 * Carries two times, a title and an owner id, under event id 61453.
 */
package com.obdarex.core.process.event;

public class IdPairResponse extends ResponseEntity {
    private long startTime;
    private long endTime;
    private String title;
    private long ownerId;

    public IdPairResponse() {
        super(61453);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * The getters from here down are other names for the four fields: startTime, endTime twice,
     * ownerId twice, and title. For example, setEndTime(7) makes both getSecondId and getItemId
     * return 7.
     */
    public long getFirstId() {
        return startTime;
    }

    public long getSecondId() {
        return endTime;
    }

    public long getEntityId() {
        return ownerId;
    }

    public long getItemId() {
        return endTime;
    }

    public String getOptionContent() {
        return title;
    }

    public long getOptionId() {
        return ownerId;
    }
}
