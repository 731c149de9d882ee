/*
 * Takes the result of a video file fetch and applies it on the item's view thread. The progress
 * bar always hides. On success with a video item bound, the path is stored on both the layout and
 * the item, and then mediaListener is told the item's position. Progress reports are ignored.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.view.View;

import com.obdarex.sdk.loader.FileLoader;

/**
 * When the video file has been fetched, the item records its path and plays it if in view.
 */
class VideoDownloadListener implements FileLoader.Listener {
    final FeedFlowVideoItemLayout layout;

    VideoDownloadListener(FeedFlowVideoItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgress(FileLoader.Request request, String stage, int percent) {
    }

    @Override
    public void onComplete(FileLoader.Request request, final boolean success, final String path, String message) {
        // All view and field changes are posted through the layout, so they run on its UI thread
        // whatever thread reports completion.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.progressBar.setVisibility(View.GONE);
                // A failed fetch, or a layout whose videoItem is null by the time the post runs,
                // only hides the progress bar.
                if (success && layout.videoItem != null) {
                    layout.videoPath = path;
                    layout.videoItem.setLocalPath(path);
                    layout.mediaListener.onEvent(layout.position);
                }
            }
        });
    }
}
