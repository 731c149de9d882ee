/*
 * Passes adapter item actions to the image fragment. A preview stores the path and rotation and
 * switches to mode 1; a send loads the image straight away.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.adapter.ChatModeImageAdapter;

class ImageSelectListener implements ChatModeImageAdapter.ItemActionListener {

    final ChatModeImageFragment fragment;

    ImageSelectListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviewClick(int position, int rotation, String path) {
        fragment.imagePath = path;
        fragment.rotation = rotation;
        fragment.setMode(1);
    }

    @Override
    public void onSendClick(int rotation, String path, int largeResourceId) {
        // A send leaves the stored imagePath and rotation unchanged.
        fragment.loadImage(rotation, path);
    }
}
