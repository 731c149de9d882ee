/*
 * A request packet of numbers built with the fixed value 196610 for RequestParams. Five fields are
 * read through inherited getters: kind through getToType, flags through getPullType, timestamp
 * through getToId, level through getPullSize and size through getGroupId. Ratio and score have
 * their own getters.
 */
package com.obdarex.core.process.event;

public class NumericStatsPacket extends RequestParams {
    private int kind ;
    private int flags;

    private long timestamp ;
    private double ratio;

    private int level ;
    private long size ;

    private double score ;


    public NumericStatsPacket() {
        super(196610);
    }

    @Override
    public int getToType() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public int getPullType() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public long getToId() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * For example, after setLevel(20), getPullSize returns 20.
     */
    @Override
    public int getPullSize() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public long getGroupId() {
        // Returns the value stored by setSize.
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
