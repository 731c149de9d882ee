package com.obdarex.qinjian.activity.entity;

import java.util.Comparator;

/**
 * Holds a display name with its pinyin and sort key; the shared comparator orders instances by
 * sort key, while equals compares names only.
 */
public class SortableName {
	public static Comparator<SortableName> comparator = new SortableNameComparator();
	private String name;
	private String pinyin;
	private String sortKey;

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

			final SortableName other = (SortableName) object;

			// A null name on either side makes two distinct objects unequal even when both names
			// are null; only the identity check above matches such an object.
			if (getName() == null || other.getName() == null) {
				equal = false;
			} else if (!getName().equals(other.getName())) {
				equal = false;
			}

		}
		return equal;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

}
