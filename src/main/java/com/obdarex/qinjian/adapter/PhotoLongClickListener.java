/*
 * On a long press, passes a photo with sort order 1 to the selector's selectPhoto. It returns true
 * for every cell, so the long press is consumed and does not also fire the click listener.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.qinjian.activity.entity.JyPhoto;

class PhotoLongClickListener implements View.OnLongClickListener {

    final PhotoAdapter adapter;
    final JyPhoto photo;

    PhotoLongClickListener(PhotoAdapter adapter, JyPhoto photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public boolean onLongClick(View v) {
        if (photo.getSortOrder() == 1) {
            adapter.selector.selectPhoto(photo);
        }
        return true;
    }
}
