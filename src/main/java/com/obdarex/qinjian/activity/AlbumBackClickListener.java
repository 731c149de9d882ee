/*
 * Closes the album list screen when its back control is clicked, unless the activity reports the
 * click as too quick.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener{
    final AlbumListActivity activity;

    AlbumBackClickListener(AlbumListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isQuickClick(v))
            activity.finish();
    }
    
}
