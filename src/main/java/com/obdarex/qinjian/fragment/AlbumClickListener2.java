package com.obdarex.qinjian.fragment;

import android.view.View;

class AlbumClickListener2 implements View.OnClickListener {

    AlbumClickListener2(AlbumFragment albumFragment) {
        fragment = albumFragment;
    }

    /**
     * Any click on the attached view starts the fragment's request.
     */
    public void onClick(View view) {
        fragment.request.start();
    }

    private final AlbumFragment fragment;
}
