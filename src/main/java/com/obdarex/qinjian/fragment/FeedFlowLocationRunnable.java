/*
 * Reads the music button's x and y position in the window into a two-element array and passes it
 * as the end point of the music animation view.
 */
package com.obdarex.qinjian.fragment;

class FeedFlowLocationRunnable implements Runnable {
    final FeedFlowFragment fragment;

    FeedFlowLocationRunnable(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final int[] location = new int[2];
        fragment.musicPlayButton.getLocationInWindow(location);
        fragment.musicAnimView.setEndLocation(location);
    }
}
