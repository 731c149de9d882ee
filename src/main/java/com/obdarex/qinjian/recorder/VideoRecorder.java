/*
 * Drives android.hardware.Camera and MediaRecorder for one clip at a time. open starts the preview
 * and reports through RecordCallback, and startRecording unlocks the camera and hands it to a new
 * MediaRecorder. stopRecording stops it, locks the camera again, and then either deletes the file
 * or builds a RecordResult on a worker thread. Camera, recorder, paths and start time are fields
 * shared by these calls, so the order is open, startRecording, stopRecording, then release.
 * switchCamera releases everything and reopens with the other facing.
 */
package com.obdarex.qinjian.recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.obdarex.core.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Records a short video from the camera into a file, with a first-frame image beside it. The
 * camera previews on the given surface; stopRecording(true) reports the clip, stopRecording(false)
 * deletes it.
 */
public class VideoRecorder {

    private static final String TAG = "VideoRecorder";

    public interface RecorderListener {
        void onRecordComplete();

        void onRecordCompleteMain(RecordResult result);

        void onRecordCompleteBg();
    }

    public interface RecordCallback {
        void onCameraOpened(Camera camera, int facing, boolean opened);

        void onRecordResult(RecordResult result);

        void onAudioOpened(boolean success);
    }

    public static class RecordResult {
        public String videoPath;
        public String imagePath;
        public long recordTime;
        public long recordSize;
        public int imageWidth;
        public int imageHeight;
    }

    /**
     * Carries the final callbacks to the main thread, because stopRecording builds its result on a
     * background thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecorderListener recorderListener;
    private RecordCallback callback;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder mediaRecorder;
    private String videoPath;
    private String imagePath;
    private long startTime;

    public void setRecorderListener(RecorderListener listener) {
        this.recorderListener = listener;
    }

    /** Opens the camera facing the current way and previews on the holder. */
    public void open(Activity activity, RecordCallback callback, SurfaceHolder holder) {
        this.callback = callback;
        boolean opened = false;
        try {
            camera = Camera.open(findCamera(facing));
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            opened = true;
        } catch (Exception e) {
            Logger.e(TAG, "camera open failed: " + e);
            // On any failure the half-opened camera is released, so onCameraOpened gets a null
            // camera together with opened=false.
            releaseCamera();
        }
        if (callback != null) {
            callback.onCameraOpened(camera, facing, opened);
        }
    }

    public void switchCamera(Activity activity, SurfaceHolder holder) {
        // release frees the current camera and any recorder before the camera with the other
        // facing is opened through the same callback.
        release();
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        open(activity, callback, holder);
    }

    /** The largest preview size no wider than 640, or the camera's current one. */
    public Camera.Size getPreviewSize(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Keeps the widest size at most 640 wide, and replaces the current size whenever
                // that one is wider than 640. Example: supported 1280, 640, 320 with current 1280:
                // 1280 is skipped, 640 replaces 1280, and 320 is not wider than 640, so 640 is
                // returned.
                if (size.width <= 640 && (best == null || best.width > 640 || size.width > best.width)) {
                    best = size;
                }
            }
        }
        return best;
    }

    public void startRecording(String videoPath, String imagePath) {
        this.videoPath = videoPath;
        this.imagePath = imagePath;
        boolean audio = true;
        try {
            mediaRecorder = new MediaRecorder();
            if (camera != null) {
                // The camera must be unlocked for MediaRecorder to use it; it is locked again
                // after a stop or after a failed start.
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            try {
                // If setting the audio source throws, the clip is recorded as video only, no audio
                // encoder is set, and onAudioOpened gets false.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            } catch (RuntimeException e) {
                audio = false;
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mediaRecorder.setVideoSize(640, 480);
            mediaRecorder.setOrientationHint(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // startTime is set only after start succeeds; stopRecording subtracts it to get
            // recordTime.
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "record start failed: " + e);
            // A failed start also reports audio as false. The recorder is released and the camera
            // locked again, so the preview can keep using it.
            audio = false;
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            if (camera != null) {
                try {
                    camera.lock();
                } catch (RuntimeException le) {
                    Logger.e(TAG, "camera lock failed: " + le);
                }
            }
        }
        if (callback != null) {
            callback.onAudioOpened(audio);
        }
    }

    /** Stops the clip; a kept clip is reported with its image, size and length. */
    public void stopRecording(final boolean complete) {
        // Taken first, from the startTime of the last successful start.
        final long recordTime = System.currentTimeMillis() - startTime;
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws when no valid data was recorded, for example on a stop
                // right after start. The file is then deleted, so buildResult finds no file and
                // the reported result is null.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Logger.e(TAG, "record stop failed: " + e);
                new File(videoPath).delete();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                Logger.e(TAG, "camera lock failed: " + e);
            }
        }
        // A cancelled clip is deleted, and no listener or callback is told.
        if (!complete) {
            new File(videoPath).delete();
            return;
        }
        // The thumbnail and JPEG are made off the main thread. onRecordCompleteBg runs on this
        // worker, then onRecordComplete, onRecordCompleteMain and onRecordResult run in that order
        // on the main thread with the same result, which may be null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RecordResult result = buildResult(recordTime);
                if (recorderListener != null) {
                    recorderListener.onRecordCompleteBg();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recorderListener != null) {
                            recorderListener.onRecordComplete();
                            recorderListener.onRecordCompleteMain(result);
                        }
                        if (callback != null) {
                            callback.onRecordResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        releaseCamera();
    }

    RecordResult buildResult(long recordTime) {
        File video = new File(videoPath);
        // A missing file, such as after a failed stop, gives null rather than an empty result.
        if (!video.exists()) {
            return null;
        }
        RecordResult result = new RecordResult();
        result.videoPath = videoPath;
        result.recordTime = recordTime;
        result.recordSize = video.length();
        // When there is no frame or the write fails, imagePath stays null and the image size stays
        // 0, while the video fields are still filled.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (frame != null) {
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                result.imagePath = imagePath;
                result.imageWidth = frame.getWidth();
                result.imageHeight = frame.getHeight();
            } catch (IOException e) {
                Logger.e(TAG, "image save failed: " + e);
            }
        }
        return result;
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview stops before the camera is released, and camera is set to null so a
            // second call does nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera with the wanted facing: with back at index 0 and front at 1,
        // FRONT gives 1. With no match it falls back to index 0.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }
}
