package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.qinjian.imageloader.util.DisplayOptions;

class ImagePositionClickListener implements View.OnClickListener {
    final ChatModeImageAdapter adapter;
    final ChatModeImageAdapter.ViewHolder holder;
    final DisplayOptions imageItem;
    final String path;
    final int position;

    ImagePositionClickListener(ChatModeImageAdapter adapter, ChatModeImageAdapter.ViewHolder holder,
                               DisplayOptions imageItem, String path, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.imageItem = imageItem;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.eventLayout.setVisibility(View.GONE);
        holder.blurView.setVisibility(View.GONE);
        adapter.listener.onSendClick(imageItem.sampleSize, path, position);
        adapter.selectedPosition = -1;
    }
}
