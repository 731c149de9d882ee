/*
 * Scans camera frames for a barcode in a request-and-decode loop. The constructor sets the
 * reader's hints, starts the worker thread and the preview, and asks for a first frame, which
 * arrives in onPreviewFrame. Each frame is decoded on the worker thread. A miss asks for the next
 * frame on the main thread. A hit sends decode_succeeded to handleMessage, which gives the result
 * to the host and asks for no more frames until restart_preview. quit stops the loop and drops
 * pending messages.
 */
package com.obdarex.qinjian.zxing;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs on the UI thread: asks the camera for preview frames, decodes each on a worker thread
 * (QR codes unless other formats are given) and hands a found code to the activity
 * (decode_succeeded). restart_preview starts scanning again.
 */
public final class DecodeHandler extends Handler implements Camera.PreviewCallback {

    /** The scanning screen: the scanner activity or the add-device screen's scan tab. */
    public interface Host {
        void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

        void drawViewfinder();
    }

    private final Host activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decoder;
    /**
     * Checked on both threads; once quit clears it, results and restart requests are dropped.
     */
    private boolean running = true;

    public DecodeHandler(Host activity, Collection<BarcodeFormat> formats, Map<DecodeHintType, ?> baseHints,
                  String characterSet, CameraManager cameraManager) {
        // Bound to the main looper, so handleMessage and the posts from the worker run on the UI
        // thread, whichever thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // Put after baseHints are copied, so it overrides any formats they hold; null or empty
        // formats mean QR codes only.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats == null || formats.isEmpty() ? EnumSet.of(BarcodeFormat.QR_CODE) : formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        // The thread must be started first, since getLooper waits for a running thread's looper.
        decoder = new Handler(decodeThread.getLooper());
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            // No barcode bitmap is made here, so the host gets null and a scale of 1.
            activity.handleDecode((Result) message.obj, null, 1f);
        } else if (message.what == R.id.restart_preview) {
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
            activity.drawViewfinder();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Point size = cameraManager.getPreviewSize();
        // A frame with no known preview size or no data is dropped, and no next frame is asked
        // for.
        if (size == null || data == null) {
            return;
        }
        decoder.post(new Runnable() {
            @Override
            public void run() {
                Result result = decode(data, size);
                // quit may have come during the decode; the result is then dropped.
                if (!running) {
                    return;
                }
                if (result != null) {
                    Message.obtain(DecodeHandler.this, R.id.decode_succeeded, result).sendToTarget();
                } else {
                    // The next frame is asked for only after this one is decoded, so frames are
                    // requested one at a time.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            cameraManager.requestPreviewFrame(DecodeHandler.this);
                        }
                    });
                }
            }
        });
    }

    /** Decodes the luminance of the whole preview frame (its Y plane). */
    Result decode(byte[] data, Point size) {
        Rect area = new Rect(0, 0, size.x, size.y);
        // The crop is the whole frame: a 640 x 480 preview reads its first 640*480 bytes, the Y
        // plane, unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.x, size.y,
                area.left, area.top, area.width(), area.height(), false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on a hit, a miss and an error alike, so no reader state carries over to the
            // next frame.
            reader.reset();
        }
    }

    public void quit() {
        running = false;
        // Ends the worker's looper; decodes still queued there are not run.
        decodeThread.quit();
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.restart_preview);
    }
}
