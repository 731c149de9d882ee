/*
 * Supplies WorldFollowFeedFlowAdapter with an AlbumProvider that ignores its owner and returns a
 * newly constructed Group on every call.
 */
package com.obdarex.qinjian.adapter;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.activity.grid.AlbumProvider;

class DefaultAlbumProvider implements AlbumProvider {
	final WorldFollowFeedFlowAdapter owner;

	DefaultAlbumProvider(WorldFollowFeedFlowAdapter adapter) {
		owner = adapter;
	}

	@Override
	public Group getAlbum() {
		return new Group();
	}
}
