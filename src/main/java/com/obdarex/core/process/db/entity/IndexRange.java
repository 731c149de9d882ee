/*
 * Holds an int start and end index, exposed through getters only.
 */
package com.obdarex.core.process.db.entity;

public class IndexRange {
    private int start;
    private int end;

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }
}
