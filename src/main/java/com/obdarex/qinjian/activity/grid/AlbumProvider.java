/*
 * Lets a caller obtain a Group, used as an album, from an implementing object.
 */
package com.obdarex.qinjian.activity.grid;

import com.obdarex.core.process.db.entity.Group;

public abstract interface AlbumProvider {

	public abstract Group getAlbum();

}
