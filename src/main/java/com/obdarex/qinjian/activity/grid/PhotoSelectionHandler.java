package com.obdarex.qinjian.activity.grid;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;

/**
 * Decides whether a group album photo may be selected, and is told of each select and deselect.
 */
public abstract interface PhotoSelectionHandler {

	public abstract boolean isSelectable(JyGroupAlbumPhoto photo);

	public abstract void onSelect(JyGroupAlbumPhoto photo);

	public abstract void onDeselect(JyGroupAlbumPhoto photo);

}
