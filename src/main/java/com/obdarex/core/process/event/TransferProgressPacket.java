/*
 * A response packet that reports a count, start, end and update times, a progress value and a
 * title. It is built with the fixed value 57347 for ResponseEntity.
 */
package com.obdarex.core.process.event;

public class TransferProgressPacket extends ResponseEntity{

    private int count ;
    private long startTime;
    private long endTime ;
    private long updateTime ;
    private double progress ;
    private String title ;

    public TransferProgressPacket() {
        super(57347);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * The progress is stored without any range check, so callers decide its scale.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
