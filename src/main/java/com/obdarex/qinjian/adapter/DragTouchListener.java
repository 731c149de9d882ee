/*
 * Starts dragging a row of the vote options editor by calling the adapter's drag listener with the
 * stored holder whenever a move event reaches the view it is attached to.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {

    final VoteOptionsEditorAdapter adapter;
    final RecyclerView.ViewHolder holder;

    DragTouchListener(VoteOptionsEditorAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE) {
            adapter.dragListener.onStartDrag(holder);
        }
        // Returns false so the touch is not consumed and the view's own handling still runs.
        return false;
    }
}
