/*
 * Starts a drag of a photo cell as soon as a finger moves on its image, by telling the adapter's
 * drag listener which holder was touched.
 */
package com.obdarex.qinjian.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

class ImageDragTouchListener implements View.OnTouchListener {

    final FeedImageAdapter adapter;
    final RecyclerView.ViewHolder holder;

    ImageDragTouchListener(FeedImageAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every move event calls onStartDrag, so the same holder may be passed many times during
        // one gesture.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE) {
            adapter.dragListener.onStartDrag(holder);
        }
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
