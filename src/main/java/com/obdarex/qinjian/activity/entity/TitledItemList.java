/*
 * Pairs a title with a list of strings; the list is stored and returned as the same reference,
 * with no copying.
 */
package com.obdarex.qinjian.activity.entity;

import java.util.ArrayList;

public class TitledItemList {
	private String title;
	private ArrayList<String> items;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}
}
