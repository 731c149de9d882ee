/*
 * Forwards a tap on a grid cell's checkbox to PhotoAdapter.toggleSelection, passing the holder's
 * checkbox as the icon to update and the tapped view, which is that checkbox, as the source of the
 * new selectedView.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.qinjian.activity.entity.JyPhoto;

class PhotoCheckClickListener implements View.OnClickListener {

    final PhotoAdapter adapter;
    final JyPhoto photo;
    final PhotoAdapter.PhotoViewHolder holder;

    PhotoCheckClickListener(PhotoAdapter adapter, JyPhoto photo, PhotoAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection(photo, holder.checkBox, v);
    }
}
