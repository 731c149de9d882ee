/*
 * Handles a tap on a grid cell's image. In single choice it toggles selection through the adapter.
 * In multi-choice, a photo with sort order 1 goes to the selector's updatePhoto when already
 * selected or to selectPhoto when not, and any other unselected cell, including the camera tile,
 * is toggled. A selected photo with another sort order is left unchanged.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.qinjian.activity.entity.JyPhoto;

class PhotoClickListener implements View.OnClickListener {

    final PhotoAdapter adapter;
    final JyPhoto photo;
    final PhotoAdapter.PhotoViewHolder holder;

    PhotoClickListener(PhotoAdapter adapter, JyPhoto photo, PhotoAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 相册界面点击图片
        if (adapter.selector.isSingleChoice()) {
            adapter.toggleSelection(photo, holder.checkBox, holder.checkBox);
        } else {
            if (adapter.selector.containsPhoto(photo)) {
                // 当前已经选择
                if (photo.getSortOrder() == 1) {
                    adapter.selector.updatePhoto(photo);
                }
            } else {
                if (photo.getSortOrder() == 1) {
                    adapter.selector.selectPhoto(photo);
                } else {
                    adapter.toggleSelection(photo, holder.checkBox, holder.checkBox);
                }
            }
        }
    }
}
