/*
 * Keeps a call's video going in a started service: each start reads the call type and a stop flag
 * from its intent and then either stops itself or runs initialize(). initialize() makes the
 * service the engine's call data listener and adds headset, call state and GL view listeners. For
 * type 1 it also starts the camera preview into a new SurfaceTexture and, once per GlViewManager
 * setup, wires a GLSurfaceView to a FrameRenderer fed by NVDataRender. Incoming main video frames
 * are converted and drawn on demand. A request to pause sending video hands the call to
 * VoipActivity and stops the service, and onDestroy releases the camera, texture, data listener
 * and GL view.
 */
package com.obdarex.qinjian.voip;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.qinjian.voip.common.CameraController;
import com.obdarex.qinjian.voip.common.CallStatusManager;
import com.obdarex.qinjian.voip.common.FrameRenderer;
import com.obdarex.qinjian.voip.common.HeadSetCallBack;
import com.obdarex.voip.jni.NVDataRender;
import com.obdarex.voip.sdk.EngineSdkAudioChannelState;
import com.obdarex.voip.sdk.EngineSdkBiException;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkDataChannelState;
import com.obdarex.voip.sdk.EngineSdkInSessionNetworkQualityIndication;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.delegate.CallDataListener;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;

public class FloatWindowService extends Service implements CallDataListener {
    /**
     * Extra holding the call type: 1 sets up the camera and GL rendering, any other value only
     * sets up GlViewManager, and 2 also makes onMainVideoData drop frames.
     */
    private static final String KEY_VOIP_TYPE = "key_voip_type";

    private static final String STOP_ATTRIBUTE = "Stop";

    EngineLoader engineLoader;

    /**
     * Starts at 1 and carries over between starts whenever an intent lacks the type extra.
     */
    int voipType = 1;
    int pendingFlag;

     /**
     * 是否需要停止服务
     */
    private boolean stopRequested;

    private Handler mainHandler;




    /**
     * Set to null in onDestroy, so frame callbacks arriving afterwards must check it.
     */
    private NVDataRender dataRender = new NVDataRender();
    /**
     * Camera preview target; each type-1 initialize replaces it, and onDestroy releases it.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Set only when a type-1 initialize finds GlViewManager not yet set up; otherwise it keeps its
     * earlier value, which may be null.
     */
    private com.obdarex.qinjian.voip.common.FrameRenderer renderer;
    private android.opengl.GLSurfaceView glView;

    double delayMs = 2000;


    /**
     * No stop extra is sent, so onStart reads stopRequested as false and runs initialize() with
     * the given type.
     */
    public static void startVoip(Context context, int voipType) {
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.putExtra(KEY_VOIP_TYPE, voipType);
        context.startService(intent);
    }


    /**
     * The service is started in order to stop it. An intent with false still runs initialize(),
     * with the current voipType kept.
     */
    public static void requestStop(Context context, boolean requestStop) {
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.putExtra(STOP_ATTRIBUTE, requestStop);
        context.startService(intent);
    }



    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * The base implementation forwards to onStart, where the intent is handled.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent leaves voipType and stopRequested unchanged from the previous start. An
        // intent without the type extra, such as one from requestStop, keeps the current voipType.
        if (intent != null) {
            voipType = intent.getIntExtra(KEY_VOIP_TYPE, voipType);
            // Any non-null intent without the stop extra clears an earlier stop request.
            stopRequested = intent.getBooleanExtra(STOP_ATTRIBUTE, false);
        }
        if(stopRequested){
            stopSelf();
        }else{
            initialize();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 初始化
     */
    private void initialize() {
        // initialize() runs on every non-stop start; the headset listener list skips duplicates,
        // and setListener replaces the engine's data listener with this service.
        HeadSetCallBack.getInstance().addListener(headsetListener);
        mainHandler = new Handler(this.getMainLooper());
        engineLoader = EngineLoader.getInstance();
        engineLoader.getDataReceiver().setListener(this);
        CallManager.getInstance().addCallStateListener(callStateListener);

        if (voipType == 1) {
            // The camera is closed before the old texture is released, so the preview is not left
            // on a released texture.
            if (surfaceTexture != null) {
                CameraController.closeCamera();
                surfaceTexture.release();
            }
            surfaceTexture = new SurfaceTexture(10);
            // Closing first means a camera left open by an earlier start is reopened cleanly with
            // fresh parameters.
            CameraController.closeCamera();
            CameraController.openCamera();
            CameraController.initParameters();
            CameraController.startPreview(cameraCallback, surfaceTexture);

            // This block runs once until GlViewManager.release in onDestroy; later starts keep the
            // existing glView and renderer.
            if (!GlViewManager.getInstance().isInitialized()) {
                GlViewManager.getInstance().init(getApplicationContext(), voipType);

                glView = GlViewManager.getInstance().getGlView();
                GlViewManager.getInstance().setListener(glViewListener);
                renderer = new FrameRenderer();
                renderer.setDataRender(dataRender);
                // GLSurfaceView needs the client version set before setRenderer, and the render
                // mode set after it.
                glView.setEGLContextClientVersion(2);
                glView.setRenderer(renderer);
                // Frames are drawn only when onMainVideoData calls requestRender.
                glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

                glView.setVisibility(View.VISIBLE);
            }
        }else{
            if (!GlViewManager.getInstance().isInitialized()) {
                GlViewManager.getInstance().init(getApplicationContext(), voipType);
                GlViewManager.getInstance().setListener(glViewListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The render data is finished before the field is cleared, which the null check in
        // onMainVideoData relies on.
        dataRender.DrawFinish();
        dataRender = null;
        CameraController.closeCamera();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // A call screen that has since taken over the data keeps it.
        if (engineLoader != null && engineLoader.getDataReceiver().getListener() == this) {
            engineLoader.getDataReceiver().setListener(null);
        }

        CallManager.getInstance().removeCallStateListener(callStateListener);
        HeadSetCallBack.getInstance().removeListener(headsetListener);
        // Releasing here lets the next initialize() set the GL view up again.
        GlViewManager.getInstance().release(getApplicationContext());
    }


    private CameraController.CameraCallback cameraCallback = new FloatCameraCallback(this);

    private CallManager.CallStateListener callStateListener = new FloatCallStateHandler(this);

    private GlViewManager.GlViewListener glViewListener = new FloatGlViewHandler(this);

    private HeadSetCallBack.HeadsetListener headsetListener = new FloatHeadsetHandler(this);


    @Override
    public void onCallNetworkQualityChanged(EngineSdkInSessionNetworkQualityIndication indication) {

    }

    @Override
    public void onMainVideoData(long callId, long data, int width, int height, char orientation, EngineSdkVideoPixelFormat format) {
        // Type 2 does no video drawing, so frames are dropped.
        if (voipType == 2)
            return;
        // orientation packs a flag in orientation / 4 and the rotation in orientation % 4
        int rotation = 1;
        // For example, orientation 6 gives 6 / 4 = 1, so rotation stays 1; orientation 3 gives 3 /
        // 4 = 0 and rotation 3 % 4 = 3.
        boolean isHorizontal = (orientation / 4) == 1;

        if (!isHorizontal) {
            rotation = orientation % 4;
        }
        // The fields are null if the GL view was never set up here or the service is destroyed.
        if(dataRender != null && renderer != null && glView != null){
            dataRender.setNormalShow(false);
            // The frame is converted before the size and rotation are set and a draw is requested,
            // so the draw uses the new data.
            dataRender.Convert420P2YUV(data, width, height);
            renderer.setFrameInfo(width, height, rotation);
            glView.requestRender();
        }

    }

    @Override
    public void onMainVideoReceiveStateChange(long callId, EngineSdkVideoChannelState state) {

    }

    @Override
    public void onMainVideoTransmitStateChange(long callId, EngineSdkVideoChannelState state) {

    }

    @Override
    public void onAudioReceiveStateChange(long callId, EngineSdkAudioChannelState state) {

    }

    @Override
    public void onAudioTransmitStateChange(long callId, EngineSdkAudioChannelState state) {

    }

    @Override
    public void onData(long callId, byte[] bytes) {

    }


    @Override
    public void onDataStateChange(long callId, EngineSdkDataChannelState state) {

    }

    @Override
    public void onBiException(long nInterval, EngineSdkBiException exceptionNumber, int otherInfo) {

    }

    @Override
    public void on2ndVideoData(long callId, long data, int size, int index, char width, EngineSdkVideoPixelFormat format) {

    }

    @Override
    public void on2ndVideoStateChange(long callId, EngineSdkVideoChannelState state) {

    }

    @Override
    public void onRequestPauseMainVideo(long callId, boolean bSend, boolean bRecv) {
        // Only bSend is acted on. False does nothing and bRecv is not read.
        if (bSend) {
            CameraController.closeCamera();
            // Marks the current call's outgoing video as paused before control moves to the call
            // screen.
            engineLoader.getCurrentCallInfo().setTransmitingVideoPaused(true);
            String groupId = null;
            String remoteAccountId = null;
            CallInfo currentCallInfo = CallManager.getInstance().getCurrentCall();
            // The local group id is preferred, with the remote one as fallback; the remote account
            // id falls back to the local one.
            if (currentCallInfo != null) {
                groupId = currentCallInfo.getCallConfiguration().getLocalGID();
                remoteAccountId = currentCallInfo.getCallConfiguration().getRemoteAccountId();
                if (TextUtils.isEmpty(groupId)) {
                    groupId = currentCallInfo.getCallConfiguration().getRemoteGID();
                }
                if (TextUtils.isEmpty(remoteAccountId)) {
                    remoteAccountId = currentCallInfo.getCallConfiguration().getLocalAccountId();
                }
            }
            // Empty or non-numeric ids leave 0; for example "12a" fails Integer.valueOf and stays
            // 0.
            int _groupId = 0;
            int _UId = 0;
            if (!TextUtils.isEmpty(groupId)) {
                try {
                    _groupId = Integer.valueOf(groupId);
                } catch (NumberFormatException e) {
                }
            }
            if (!TextUtils.isEmpty(remoteAccountId)) {
                try {
                    _UId = Integer.valueOf(remoteAccountId);
                } catch (NumberFormatException e) {
                }
            }

            // The call status is reset before VoipActivity starts, and the service then stops
            // itself, which runs onDestroy.
            CallStatusManager.getInstance().reset();
            VoipActivity.start(QinJianApplication.getInstance(), 2, 2, _groupId, _UId);
            stopSelf();
        }
    }

    @Override
    public void onMainVideoFilterSetResult(EngineSdkCallInformation callInfo, boolean bSend, long result) {

    }

    @Override
    public void onMainVideoRecvVideoFilter(EngineSdkCallInformation callInfo, long videoFilterId) {

    }

    @Override
    public void onInfo(String s) {

    }

    @Override
    public void onMainVideoChannelWonderfulSaved(EngineSdkCallInformation callInfo, String filename) {

    }
}
