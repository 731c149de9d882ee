package com.obdarex.qinjian.activity.grid;

/**
 * Reports changes over an index range; one method also carries a delta.
 */
public abstract interface SelectionCallback {

	public abstract void onSelectionRangeChanged(int startIndex, int endIndex, int delta);

	public abstract void onSelectionChanged(int startIndex, int endIndex);

}
