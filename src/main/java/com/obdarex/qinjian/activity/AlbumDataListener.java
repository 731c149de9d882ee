/*
 * Posts each changed group to the activity's UI thread as an AlbumTitleUpdater, so the title views
 * are only touched there and never from the calling thread.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

/**
 * （直接回调的方法不在主线程里）
 */
class AlbumDataListener extends NoopGroupDataListener{

    final AlbumListActivity activity;

    AlbumDataListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupChanged(Group group) {
        activity.runOnUiThread(new AlbumTitleUpdater(this, group));
    }
    
}
