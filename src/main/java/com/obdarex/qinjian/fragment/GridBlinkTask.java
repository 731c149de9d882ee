/*
 * Makes the last cell of the handwriting bitmap grid blink by flipping its visibility on each run
 * and reposting fragment.scrollRunnable every 500 ms.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class GridBlinkTask implements Runnable{

    final ChatModeHandwriteFragment fragment;

    GridBlinkTask(ChatModeHandwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Pending posts are removed first, so at most one post of scrollRunnable is queued even if
        // run is triggered from elsewhere.
        fragment.handler.removeCallbacks(fragment.scrollRunnable);
        int lastIndex = fragment.bitmapGrid.getChildCount() - 1;
        if(lastIndex > -1 && fragment.bitmapGrid.getChildAt(lastIndex) != null){
            // toggle the last cell on every tick so it blinks
            if(fragment.count % 2 == 0){
                fragment.bitmapGrid.getChildAt(lastIndex).setVisibility(View.VISIBLE);
            }else{
                fragment.bitmapGrid.getChildAt(lastIndex).setVisibility(View.INVISIBLE);
            }

            // The second-to-last cell is forced visible on each tick, so this task only ever
            // leaves the last cell hidden.
            if(lastIndex - 1 > -1 && fragment.bitmapGrid.getChildAt(lastIndex -1) != null){
                fragment.bitmapGrid.getChildAt(lastIndex - 1).setVisibility(View.VISIBLE);
            }
        }
        // count grows by one per tick whatever the grid size; even values show the cell and odd
        // values hide it.
        fragment.count ++;
        fragment.handler.postDelayed(fragment.scrollRunnable, 500L);
    }
}
