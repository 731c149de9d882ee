/*
 * Click on the preview control of a chat image row: it hides that row's event layer and blur,
 * reports the adapter's selected position with the image's sample size and path, then clears the
 * selection.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.qinjian.imageloader.util.DisplayOptions;

class ChatImagePreviewClickListener implements View.OnClickListener {
    final ChatModeImageAdapter adapter;
    final ChatModeImageAdapter.ViewHolder holder;
    final DisplayOptions imageItem;
    final String path;

    ChatImagePreviewClickListener(ChatModeImageAdapter adapter, ChatModeImageAdapter.ViewHolder holder,
                        DisplayOptions imageItem, String path) {
        this.adapter = adapter;
        this.holder = holder;
        this.imageItem = imageItem;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        holder.eventLayout.setVisibility(View.GONE);
        holder.blurView.setVisibility(View.GONE);
        adapter.listener.onPreviewClick(adapter.selectedPosition, imageItem.sampleSize, path);
        // Cleared only after the call, so the listener gets the position that was selected.
        adapter.selectedPosition = -1;
    }
}
