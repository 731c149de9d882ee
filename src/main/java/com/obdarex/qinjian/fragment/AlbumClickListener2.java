package com.obdarex.qinjian.fragment;

import android.view.View;

class AlbumClickListener2 implements View.OnClickListener {

    AlbumClickListener2(AlbumFragment albumFragment) {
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
