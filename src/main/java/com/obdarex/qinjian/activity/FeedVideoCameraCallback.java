/*
 * Reacts to recorder events for the video screen. A failed camera open shows a toast and closes
 * the screen, and a successful one sizes the preview. A non-null record result is handed back
 * through returnResult, and an audio failure only shows a toast.
 */
package com.obdarex.qinjian.activity;

import android.hardware.Camera;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.recorder.VideoRecorder;

class FeedVideoCameraCallback implements VideoRecorder.RecordCallback {
    final FeedVideoActivity activity;

    FeedVideoCameraCallback(FeedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraOpened(Camera camera, int facing, boolean opened) {
        if (opened) {
            final Camera.Size size = activity.videoRecorder.getPreviewSize(camera);
            // Width and height are swapped from the camera size; for example, a 1280x720 size
            // gives previewWidth 720 and previewHeight 1280.
            activity.previewWidth = size.height;
            activity.previewHeight = size.width;
            activity.updatePreviewSize(true, activity.previewWidth, activity.previewHeight);
        } else {
            ToastUtils.show(R.string.feed_video_record_camera_open_failed);
            activity.finish();
        }
    }

    @Override
    public void onRecordResult(VideoRecorder.RecordResult result) {
        if (result != null) {
            activity.returnResult(result);
        }
    }

    @Override
    public void onAudioOpened(boolean success) {
        if (!success) {
            ToastUtils.show(R.string.feed_video_record_audio_open_failed);
        }
    }
}
