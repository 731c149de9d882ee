/*
 * Describes one grid cell by row, column, span, title, description and a rotation string, and can
 * be serialized. Equality and hashing use row, column, title and span, but not description or
 * rotation. Two cells that differ only in those two fields therefore compare equal and hash alike.
 */
package com.obdarex.qinjian.activity.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class GridCell implements Serializable{

	private int rowIndex;
	private int columnIndex;
	private int spanCount;
	private String title;
	private String description;
	private String rotation;//图片需要旋转的角度

	public GridCell() {
		super();
	}
	

	public int getRowIndex() {
		return rowIndex;
	}


	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}


	public int getColumnIndex() {
		return columnIndex;
	}


	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}


	public int getSpanCount() {
		return spanCount;
	}


	public void setSpanCount(int spanCount) {
		this.spanCount = spanCount;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	/**
	 * Returns 90, 180 or 270 only when the stored string is exactly one of those; anything else,
	 * including null, "45" or " 90", gives 0.
	 */
	public int getRotationDegrees() {
		if (TextUtils.equals(rotation, "90") || TextUtils.equals(rotation, "180")
				|| TextUtils.equals(rotation, "270"))
			return Integer.valueOf(rotation);
		return 0;
	}


	public void setRotation(String rotation) {
		this.rotation = rotation;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The class name is constant, so this term adds the same amount to every cell's hash.
		result = prime * result + classSimpleName().hashCode();
		result = prime * result + rowIndex;
		result = prime * result + columnIndex;
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + spanCount;
		return result;
	}


	@Override
	public boolean equals(Object object) {
		boolean equal = true;
		if (this == object) {
			equal = true;
		} else if (object == null) {
			equal = false;
		} else if (getClass() != object.getClass()) {
			equal = false;
		} else {
			final GridCell other = (GridCell) object;

			// This test is always true for two GridCells, since both return the same constant.
			if (!classSimpleName().equals(other.classSimpleName())) {
				equal = false;
			} else if (rowIndex != other.rowIndex) {
				equal = false;
			} else if (columnIndex != other.columnIndex) {
				equal = false;
			} else {
				// A null title matches only another null title; a title mismatch returns at once
				// rather than going through the flag.
				if (title == null) {
					if (other.title != null) {
						return false;
					}
				} else if (!title.equals(other.title)) {
					return false;
				}
				if (spanCount != other.spanCount) {
					equal = false;
				}
			}

		}

		return equal;
	}


	private Object classSimpleName() {
		return GridCell.class.getSimpleName();
	}

	
	
}
