/*
 * Gives FeedFlowAdapter rows an AlbumProvider whose getAlbum builds and returns a new Group on
 * every call.
 */
package com.obdarex.qinjian.adapter;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.activity.grid.AlbumProvider;

class PraiseCallbackAdapter implements AlbumProvider {
    final FeedFlowAdapter adapter;

    PraiseCallbackAdapter(FeedFlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Group getAlbum() {
        return new Group();
    }
}
