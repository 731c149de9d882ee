/*
 * Shows the tag send view and turns the root listener's flinging off while a tag is being edited,
 * then hides the view and turns flinging back on when editing ends; both calls skip the listener
 * when it is null.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.views.CustomImageTagLayer;

class AlbumTagLayerListener implements CustomImageTagLayer.TagStateListener {
    final AlbumFragment fragment;

    AlbumTagLayerListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditStart() {
        fragment.tagSendView.setVisibility(View.VISIBLE);
        if (fragment.rootListener != null) {
            fragment.rootListener.onFlingStateChanged(false);
        }
    }

    @Override
    public void onEditEnd() {
        fragment.tagSendView.setVisibility(View.GONE);
        if (fragment.rootListener != null) {
            fragment.rootListener.onFlingStateChanged(true);
        }
    }
}
