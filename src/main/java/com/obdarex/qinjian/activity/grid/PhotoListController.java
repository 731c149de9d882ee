/*
 * Declares operations an implementer provides over JyPhoto items: adding, removing, updating,
 * selecting and testing membership, plus a mode, a maximum count, single-choice and change notice.
 */
package com.obdarex.qinjian.activity.grid;

import com.obdarex.qinjian.activity.entity.JyPhoto;

public abstract interface PhotoListController {

	public abstract void setMode(int mode);

	public abstract boolean addPhoto(JyPhoto photo);

	public abstract boolean removePhoto(JyPhoto photo);

	public abstract void updatePhoto(JyPhoto photo);

	public abstract boolean isSingleChoice();

	public abstract int getMaxCount();

	public abstract void selectPhoto(JyPhoto photo);

	public abstract void onSelectionChanged();

	public abstract boolean containsPhoto(JyPhoto photo);

}
