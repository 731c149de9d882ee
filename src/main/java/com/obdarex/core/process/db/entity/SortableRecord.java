/*
 * Holds a named record with an id, count and timestamps, set and read through plain accessors. The
 * static comparator orders records by sortTime ascending, so sortTime, not createTime, decides
 * list order. A record whose sortTime is never set sorts as 0, ahead of any positive time.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

public class SortableRecord {

	private long recordId;
    private long userId;
    private long count;
    private long sortTime;
    private long createTime;
    private long updateTime;
    private String name;
    
    public static Comparator<SortableRecord> comparator = new SortableRecordComparator();

    public SortableRecord() {

    }

    public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    
    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

	public long getSortTime() {
		return sortTime;
	}

	public void setSortTime(long sortTime) {
		this.sortTime = sortTime;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
        this.count = count;
	}

	
}
