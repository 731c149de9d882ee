package com.obdarex.qinjian.fragment;

import android.view.View;

class AlbumCancelClickListener implements View.OnClickListener {

    AlbumCancelClickListener(AlbumFragment albumFragment) {
        fragment = albumFragment;
    }

    /**
     * Any click on the attached view closes the fragment's menu.
     */
    public void onClick(View view) {
        fragment.request.dismiss();
    }

    private final AlbumFragment fragment;
}
