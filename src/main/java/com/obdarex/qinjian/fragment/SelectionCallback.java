/*
 * Reports picking one item, picking several photo paths along with the current photo, or removing
 * one item.
 */
package com.obdarex.qinjian.fragment;

import java.util.ArrayList;

public interface SelectionCallback {
	void onItemPicked(String item);

	void onItemsPicked(String currentPhoto, ArrayList<String> photoPaths);

	void onItemRemoved(String item);
}
