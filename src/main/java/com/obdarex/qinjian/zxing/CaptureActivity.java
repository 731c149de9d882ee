/*
 * Scans QR codes with the camera in one of two modes: group invite, when a positive group id
 * arrives in the intent, or code mode otherwise. onResume builds a new CameraManager and either
 * starts the camera at once or waits for surfaceCreated. initCamera then opens the driver and
 * creates the DecodeHandler that delivers results to handleDecode. handleDecode beeps and
 * vibrates, then parses the text by mode. A rejected code shows a toast and schedules a preview
 * restart on the handler after 3 seconds. In code mode the code is sent to the server, and the
 * reply comes back through onAck on listener code 4101. onPause tears down the handler, and onStop
 * closes the camera driver.
 */
package com.obdarex.qinjian.zxing;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.InviteConfirmActivity;
import com.obdarex.qinjian.activity.QinJianBaseActivity;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.qinjian.zxing.camera.CameraManager;
import com.obdarex.sdk.util.JsonUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * This activity opens the camera and scans QR codes. It draws a viewfinder
 * to help the user place the barcode correctly.
 */
public final class CaptureActivity extends QinJianBaseActivity
        implements SurfaceHolder.Callback, AckListener, DecodeHandler.Host {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private TitleLayout       titleLayout;

    /**
     * The value comes from the "key_gid" extra. Any positive value selects the group invite mode.
     */
    private long groupId;

    private CameraManager cameraManager;
    /**
     * Null from onResume until initCamera creates it, and again after onPause. Code that posts to
     * it must run while the camera is active.
     */
    DecodeHandler handler;
    private Result         decodeResult;

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether onResume starts the
     * camera itself or waits for the callback.
     */
    private boolean               hasSurface;
    private InactivityTimer       inactivityTimer;
    private boolean               playBeep;
    private boolean               vibrate;
    private ResultMode            resultMode;
    private MediaPlayer           mediaPlayer;
    /**
     * Holds a decode result that arrived while no handler existed, until sendDecodeResult can post
     * it.
     */
    private Result                lastResult;
    private Collection<BarcodeFormat> decodeFormats;
    private String                characterSet;
    private ViewfinderView viewfinderView;
    private static int MODE_GROUP_INVITE = 1;
    private static int MODE_MY_CODE = 2;

    private int mode;

    private HintDialog loadingDialog;

    SurfaceHolder surfaceHolder;
    private Map<DecodeHintType, ?>    decodeHints;

    /**
     * A single listener instance is kept so the same one is attached whenever initBeep creates a
     * player.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);

    /**
     * The group id travels as the "key_gid" extra. onCreate reads it with a default of -1, so
     * omitting it selects code mode.
     */
    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_qrcode);

        groupId = getIntent().getLongExtra("key_gid", -1);
        // Examples: an id of 0, or the missing-extra default of -1, gives MODE_MY_CODE; an id of 7
        // gives MODE_GROUP_INVITE.
        if (groupId > 0) {
            mode = MODE_GROUP_INVITE;
        } else {
            mode = MODE_MY_CODE;
        }

        initTitleBar();

        hasSurface = false;
        // The timer is created once here. Its onResume and onPause calls then follow the
        // activity's lifecycle.
        inactivityTimer = new InactivityTimer(this);
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        // 左侧
        titleLayout.setLeftTextSimple(null, R.drawable.button_fanhuibai_n_m, new BackClickListener(this));
        // 中间
        titleLayout.setMiddleText(getResources().getString(R.string.qrcode_invite_title), 0,
                0, R.color.g9, null);
        titleLayout.getMiddleText().setTextColor(AppUtils.getResColor(R.color.g9));
        titleLayout.setBackgroundColor(AppUtils.getResColor(R.color.transparent));
        titleLayout.getLine().setVisibility(View.GONE);

        // The button that shows the user's own code is offered only in invite mode.
        if (mode == MODE_MY_CODE) {
            findViewById(R.id.myqrcode).setVisibility(View.GONE);
        } else {
            findViewById(R.id.myqrcode).setVisibility(View.VISIBLE);
            findViewById(R.id.myqrcode).setOnClickListener(new MyQrCodeClickListener(this));
        }
    }

    /**
     * The restart runnable most recently posted by scheduleRestart, kept so onPause and onDestroy
     * can cancel it.
     */
    Runnable pendingRunnable = null;

    @Override
    protected void onResume() {
        super.onResume();
        // This registration is repeated on every resume, and it is removed only in onDestroy.
        SessionManager.getInstance().getProcessor().registerListener(4101, this);

        // The previous camera is closed before a new manager replaces it, so the old driver is not
        // left open.
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        cameraManager = new CameraManager(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // The handler is cleared so that initCamera builds a new DecodeHandler for this resume.
        handler = null;
        decodeResult = null;

        // Only play the beep when the ringer is in normal mode.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // initBeep runs after playBeep is decided, so no player is created when the ringer is
        // silent or set to vibrate.
        initBeep();
        vibrate = true;

        // resetStatusView uses viewfinderView, so it must come after the view is looked up above.
        resetStatusView();
        inactivityTimer.onResume();
        this.resultMode = ResultMode.NONE;

        decodeFormats = null;
        characterSet = null;

        // The scan frame is a fixed square of 270 dp per side. The positive check keeps a zero
        // size from being set.
        int w = AppUtils.dpToPx(270.0F);
        int h = AppUtils.dpToPx(270.0F);

        if (w > 0 && h > 0) {
            cameraManager.setManualFramingRect(w, h);
        }

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore surfaceCreated() won't be called, so init the camera
            // here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // The pending restart is removed before the handler quits, and the handler is set to null,
        // so later results are kept in lastResult instead of being posted.
        if (handler != null) {
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            handler.quit();
            handler = null;
        }
        inactivityTimer.onPause();

        // Without a surface, the callback is removed so that a late surfaceCreated cannot start
        // the camera while the activity is paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The driver is closed on stop. onResume then creates a fresh CameraManager each time.
        cameraManager.closeDriver();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onResume.
        SessionManager.getInstance().getProcessor().unregisterListener(4101, this);
        inactivityTimer.onPause();
        if (handler != null) {
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // In NONE or ZXING_LINK mode with a result on screen, back restarts the preview at
                // once. In every other case, the key falls through to the default handling.
                if (resultMode == ResultMode.NATIVE_APP_INTENT) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                } else if ((resultMode == ResultMode.NONE || resultMode == ResultMode.ZXING_LINK)
                        && decodeResult != null) {
                    restartPreview(0);
                    return true;
                }
                break;
            // Consume camera and focus keys
            case KeyEvent.KEYCODE_FOCUS:
            // Camera and focus keys are consumed so that no other app reacts to them during a
            // scan.
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            // Use volume up/down to turn on light
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without a handler, the result is kept in lastResult. With one, the given or the saved result
     * is posted as decode_succeeded, and the saved one is cleared. initCamera passes nulls just
     * to flush a saved result.
     */
    private void sendDecodeResult(Bitmap barcode, Result result) {
        if (handler == null) {
            lastResult = result;
        } else {
            if (result != null) {
                lastResult = result;
            }
            if (lastResult != null) {
                // The result rides as the message's obj under decode_succeeded. lastResult is
                // cleared after this so the same result is not posted twice.
                Message message = Message.obtain(handler, R.id.decode_succeeded, lastResult);
                handler.sendMessage(message);
            }
            lastResult = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }

        // Only the first callback after the surface appears starts the camera, so a repeated
        // callback does not open it twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated again.
        hasSurface = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // The timer is told of activity, and the beep and vibration happen before the result is
        // checked, so failed reads give the same feedback.
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        // 收到解码结果
        String resultString = rawResult.getText();
        Logger.d("CaptureDebug", "handleDecode resultString:" + resultString);
        if (TextUtils.isEmpty(resultString)) {
            ToastUtils.show(R.string.qrcode_invite_scan_failed);
            // Empty text shows a toast, and scanning resumes 3000 ms later through
            // scheduleRestart.
            scheduleRestart(3 * 1000);
        } else if (mode == MODE_GROUP_INVITE) {
            handleInviteQrCode(resultString);
        } else if (mode == MODE_MY_CODE) {
            handleLoginCode(resultString);
        }
    }

    /**
     * Expects JSON with a uid and a name, such as {"uid":42,"name":"A"}. That example opens
     * InviteConfirmActivity for this group and closes the scanner.
     */
    private void handleInviteQrCode(String resultString) {
        long uid = -1;
        String name = "";
        try {
            JSONObject json = new JSONObject(resultString);
            uid = json.optLong("uid", -1);
            name = JsonUtils.optNullableString(json, "name");
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
            // Text that is not JSON leaves uid at -1, so it is rejected by the same check as JSON
            // missing either field.
            uid = -1;
        }

        if (uid == -1 || TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.qrcode_invite_scan_failed2);
            scheduleRestart(3 * 1000);
        } else {
            InviteConfirmActivity.start(this, groupId, uid, name);
            finish();
        }
    }

    private void handleLoginCode(String resultString) {
        final String STR = "?code=";
        // Everything after the first "?code=" is the code. For "a?code=b1", index is 1 and the
        // code is "b1".
        int index = resultString.indexOf(STR);
        if (index < 0) {
            ToastUtils.show(R.string.qrcode_invite_scan_failed3);
            scheduleRestart(3 * 1000);
        } else {
            String code = resultString.substring(index + STR.length());
            // If nothing follows the marker, no request is sent and no restart is scheduled.
            if (!TextUtils.isEmpty(code)) {
                showLoading();
                // The loading dialog stays up until the reply arrives through onAck.
                GroupCommands.requestContentSend(code);
            }
        }
    }

    /**
     * Three outcomes: a null holder throws; an already open camera returns with no change;
     * otherwise the driver opens, a handler is created if absent, and any saved result is flushed
     * to it.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        boolean result = false;
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new DecodeHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            // Flushes a result saved in lastResult while no handler existed.
            this.sendDecodeResult(null, null);
            result = true;
        } catch (IOException ioe) {
            // 打开失败在下面提示
        } catch (RuntimeException e) {
            // 打开失败在下面提示
        }
        // An IOException or RuntimeException from opening the camera ends up here, and the error
        // is shown on the UI thread.
        if (!result) {
            runOnUiThread(new CameraErrorRunnable(this));
        }
    }

    /**
     * Without a handler, no restart message is sent, but the status view is still reset.
     */
    public void restartPreview(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
        decodeResult = null;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Initialize the {@link MediaPlayer} if {@link #playBeep} is enabled. If
     * the MediaPlayer is already initialized we skip initializing it again.
     */
    private void initBeep() {
        // Only one player is created. If preparing it fails, the player stays null and
        // playBeepAndVibrate skips the sound.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                // The beep plays at a tenth of full volume on the music stream.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Each successful decode vibrates for 200 ms.
            vibrator.vibrate(200L);
        }
    }


    @Override
    public void onAck(final ResponseEntity e) {
        // The response is handed to UiResultRunnable on the UI thread, so it can update views and
        // dismiss the loading dialog.
        runOnUiThread(new UiResultRunnable(this, e));
    }

    /**
     * Requires a non-null handler, meaning the camera is running and the activity is not paused. A
     * new call replaces the runnable that onPause would cancel.
     */
    private void scheduleRestart(int delay) {
        pendingRunnable = new RestartRunnable(this);
        handler.postDelayed(pendingRunnable, delay);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        // Any earlier dialog is dismissed first, so at most one loading dialog is shown at a time.
        dismissLoadingDialog();
        // 普通加载提示框
        loadingDialog = new HintDialog(this).showDefaultLoading();
        loadingDialog.setCancelable(cancelable);
        loadingDialog.dismissDelayed();
    }

    @Override
    public void dismissLoadingDialog() {
        // Nothing is dismissed once the activity is finishing, and the field then keeps its
        // dialog.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    protected void initPushCodes() {
        super.initPushCodes();
        // Push code 4130 is added to the codes the base activity collects.
        pushCodes.add(4130);
    }


}
