/*
 * Runs the video-call screen. Creating the view binds the controls and builds two GL surfaces,
 * each with its own FrameRenderer and NVDataRender. It also opens the camera and registers a
 * call-state listener with WeaverService. onMainVideoData converts each incoming frame into the
 * buffer of the surface that smallSurfaceMain selects, then asks that surface to redraw. Taps go
 * through onClick to CallManager, WeaverService, the EngineLoader or CameraController, and some of
 * them restart a delayed handler message. Call-state callbacks switch the views between waiting
 * and in-session modes on the UI thread, while onDestroyView undoes the listener and renderer
 * setup done in onCreateView.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.presenter.TextFormatter;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyCustomSessionTimeTextView;
import com.obdarex.qinjian.voip.CallManager;
import com.obdarex.qinjian.voip.FloatWindowService;
import com.obdarex.qinjian.voip.common.CallStatusManager;
import com.obdarex.qinjian.voip.common.CameraController;
import com.obdarex.qinjian.voip.common.FrameRenderer;
import com.obdarex.qinjian.voip.common.OrientationUtils;
import com.obdarex.voip.jni.NVDataRender;
import com.obdarex.voip.sdk.EngineSdkAudioChannelState;
import com.obdarex.voip.sdk.EngineSdkBiException;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkDataChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverCallStateListener;
import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.logic.sip.SipLogicApi;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.voip.sdk.model.WeaverRequest;

/*
 * 视频通话对象
 * */
public class VoipVideoFragment extends VoipBaseFragment implements View.OnClickListener, WeaverRequestListener {

    int unusedCounter;
    JyCustomSessionTimeTextView sessionTimeView;
    TextView waitTextView;
    RelativeLayout changeAudioLayout;
    RelativeLayout smallSurfaceLayout;
    LinearLayout acceptOperationLayout;
    RelativeLayout acceptLayout;
    LinearLayout sessionOperationLayout;
    ImageView switchWindowIcon;
    GLSurfaceView bigSurface;
    FrameRenderer bigRenderer;
    FrameRenderer smallRenderer;
    GLSurfaceView smallSurface;
    EngineLoader engineLoader;
    SurfaceTexture surfaceTexture;
    private ImageView changeAudioIcon;
    private ImageView changeCameraIcon;
    private ImageView videoHangupIcon;
    private ImageView waitUserAvatar;
    RelativeLayout waitUserLayout;
    private TextView waitUserNameView;
    /**
     * Last value from OrientationUtils. onOrientationChanged overwrites it and logs only when a
     * new reading differs.
     */
    int orientation = 3;
    /**
     * Pixel size of the big surface, refreshed in refreshUI from bigSurface's current width and
     * height; it holds 320 by 240 until then.
     */
    Point surfaceSize = new Point(320, 240);
    private Point screenSize = new Point(320, 240);
    /**
     * Selects the target of incoming frames in onMainVideoData: true draws into the small surface,
     * false into the big one. Each tap on the small surface flips it.
     */
    boolean smallSurfaceMain = true;
    /**
     * Native frame buffers handed to the renderers. onDestroyView finishes and nulls both, and
     * initRenderers creates a new one for any that is null when the view is built again.
     */
    NVDataRender smallDataRender = new NVDataRender();
    NVDataRender bigDataRender = new NVDataRender();

    /**
     * Receives the 555 and 556 messages posted from onClick. onDestroyView clears anything still
     * pending.
     */
    Handler uiHandler = new VideoUiHandler(this);

    private SensorEventListener sensorListener = new OrientationSensorListener(this);

    private WeaverCallStateListener callStateListener = new VideoCallStateListener(this);

    CameraController.CameraCallback videoFrameListener = new CameraFrameCallback(this);

    private CameraController.StateListener channelStateListener = new CameraStateCallback(this);

    /**
     * Writes callMode and callId into fields this class does not declare. refreshUserInfo later
     * branches on callId being -1.
     */
    public static VoipVideoFragment newInstance(int callMode, long callId) {
        VoipVideoFragment instance = new VoipVideoFragment();
        instance.callMode = callMode;
        instance.callId = callId;
        return instance;
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewsReady is set only after bindViews has found the views, because refreshUserInfo
        // returns early while it is false. initRenderers must come after bindViews, since it uses
        // the bound surfaces.
        View v = inflater.inflate(R.layout.fragment_voipvideo, container, false);
        bindViews(v);
        viewsReady = true;
        initRenderers();
        return v;
    }

    private void initRenderers() {
        // The cast requires the hosting activity to be a VoipActivity and throws otherwise.
        engineLoader = ((VoipActivity) activity).getEngineLoader();

        bigRenderer = new FrameRenderer();
        if (null == bigDataRender) {
            bigDataRender = new NVDataRender();
        }
        bigRenderer.setDataRender(bigDataRender);
        // GLSurfaceView requires the client version to be set before setRenderer. With
        // RENDERMODE_WHEN_DIRTY a frame is drawn only when onMainVideoData calls requestRender.
        bigSurface.setEGLContextClientVersion(2);
        bigSurface.setRenderer(bigRenderer);
        bigSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        bigSurface.setVisibility(View.VISIBLE);

        smallRenderer = new FrameRenderer();
        if (null == smallDataRender) {
            smallDataRender = new NVDataRender();
        }
        smallRenderer.setDataRender(smallDataRender);
        smallSurface.setEGLContextClientVersion(2);
        smallSurface.setRenderer(smallRenderer);
        smallSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        smallSurface.setVisibility(View.VISIBLE);
        smallSurfaceLayout.setVisibility(View.VISIBLE);
        // Places the small surface above the window so the big GL surface behind it does not cover
        // it.
        smallSurface.setZOrderOnTop(true);

        CameraController.openCamera();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        WeaverService.getInstance().registerCallStateListener(callStateListener);

        refreshUserInfo();
        dispatchCallMode();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        // Sends accelerometer readings to sensorListener at normal delay. onStop unregisters that
        // same object, so the field must stay unchanged between the two calls.
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor aSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        manager.registerListener(sensorListener, aSensor, SensorManager.SENSOR_DELAY_NORMAL);

        super.onResume();
    }

    @Override
    public void onStop() {
        Logger.i("Voip", "onStop closeCamera");
        CallInfo call = CallManager.getInstance().getCurrentCall();
        if (null != call) {
            // The call state ordinal is mapped through swigToEnum. The camera stays open only when
            // a current call exists and is in ES_STATE_ON_CALL_IN_ACTIVE_SESSION; with no call, or
            // in any other state, it is closed.
            if (EngineSdkCallState.swigToEnum(call.getCallState().ordinal()) != EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
                CameraController.closeCamera();
            }
        } else {
            CameraController.closeCamera();
        }
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        manager.unregisterListener(sensorListener);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The call state listener added in initRenderers is removed, and pending 555/556 messages
        // are dropped, before the views go away. The renderers are finished and nulled so
        // onMainVideoData's null checks discard any later frames.
        WeaverService.getInstance().unregisterCallStateListener(callStateListener);
        uiHandler.removeCallbacksAndMessages(null);
        CameraController.setStateListener(null);
        smallDataRender.DrawFinish();
        smallDataRender = null;
        bigDataRender.DrawFinish();
        bigDataRender = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
    }

    private void bindViews(View view) {
        // Called from both onCreateView and onViewCreated, so prepare, the lookups and the
        // listener assignments run once per call. The null check keeps one SurfaceTexture across
        // calls, and refreshUI later passes it to startPreview.
        CameraController.prepare();
        if (null == surfaceTexture) {
            surfaceTexture = new SurfaceTexture(10);
        }

        bigSurface = view.findViewById(R.id.voip_video_big_surface);
        bigSurface.setOnClickListener(this);

        smallSurfaceLayout = view.findViewById(R.id.voip_video_small_surface_layout);
        smallSurface = view.findViewById(R.id.voip_video_small_surface);
        smallSurface.setOnClickListener(this);

        waitUserLayout = view.findViewById(R.id.voip_video_wait_user);
        waitTextView = view.findViewById(R.id.voip_video_wait);
        waitUserNameView = view.findViewById(R.id.voip_video_wait_user_name);
        waitUserAvatar = view.findViewById(R.id.voip_video_wait_user_avatar);

        acceptOperationLayout = view.findViewById(R.id.view_accept_operation);
        sessionOperationLayout = view.findViewById(R.id.view_session_operation);

        changeAudioLayout = view.findViewById(R.id.voip_call_wait_change_audio);
        changeAudioLayout.setOnClickListener(this);

        acceptLayout = view.findViewById(R.id.voip_accept);
        view.findViewById(R.id.voip_accept_icon).setOnClickListener(this);
        view.findViewById(R.id.voip_accept_hangup_icon).setOnClickListener(this);

        changeAudioIcon = view.findViewById(R.id.voip_change_audio_icon);
        changeAudioIcon.setOnClickListener(this);

        videoHangupIcon = view.findViewById(R.id.voip_video_hangup_icon);
        videoHangupIcon.setOnClickListener(this);

        changeCameraIcon = view.findViewById(R.id.voip_change_camera_icon);
        changeCameraIcon.setOnClickListener(this);

        sessionTimeView = view.findViewById(R.id.voip_session_time);
        // Stays hidden until showControls makes it visible.
        sessionTimeView.setVisibility(View.GONE);

        switchWindowIcon = view.findViewById(R.id.iv_switch_window);
        switchWindowIcon.setOnClickListener(this);

    }

    private void setSmallSurfaceMain(boolean isSmall) {
        smallSurfaceMain = isSmall;
    }

    @Override
    public void onEvent(CallEvent event) {
        if (getActivity() == null) {
            return;
        }

    }

    @Override
    public void onClick(View v) {
        // A tap that isDoubleClick reports is dropped before any action runs.
        if (isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_switch_window:
                minimizeToFloatWindow();
                break;

            case R.id.voip_video_big_surface:
                CallInfo call = CallManager.getInstance().getCurrentCall();
                if (null != call) {
                    // Only in an active session does a tap on the big surface send 556 at once and
                    // schedule 555 for 5000 ms later. Removing the pending 555 first means
                    // repeated taps push the delay back instead of queuing several messages.
                    if (EngineSdkCallState.swigToEnum(call.getCallState().ordinal()) == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
                        uiHandler.removeMessages(555);
                        uiHandler.sendEmptyMessage(556);
                        uiHandler.sendEmptyMessageDelayed(555, 5000);
                    }
                }
                break;

            case R.id.voip_video_small_surface:
                // Flipping the flag changes which renderer receives the next frame, and the 555
                // delay restarts in the same way as for the big surface.
                setSmallSurfaceMain(!smallSurfaceMain);
                uiHandler.removeMessages(555);
                uiHandler.sendEmptyMessageDelayed(555, 5000);
                break;

            case R.id.voip_call_wait_change_audio:
                // Outgoing and incoming calls each use their own CallManager method to switch to
                // audio.
                if (CallManager.getInstance().isOutgoingCall()) {
                    CallManager.getInstance().switchOutgoingToAudio();
                } else {
                    CallManager.getInstance().switchIncomingToAudio();
                }
                break;

            case R.id.voip_accept_icon://接听电话按钮
                // Answers with video only when CallManager reports a video call. The activity, not
                // this fragment, is passed as the request listener.
                if (CallManager.getInstance().isVideoCall()) {
                    WeaverService.getInstance().dispatchRequest(SipLogicApi.sipAnswerCall(true, (WeaverRequestListener) activity));
                } else {
                    WeaverService.getInstance().dispatchRequest(SipLogicApi.sipAnswerCall(false, (WeaverRequestListener) activity));
                }
                break;

            case R.id.voip_accept_hangup_icon://拒绝电话按钮
            case R.id.voip_video_hangup_icon:
                // Rejecting and hanging up share this branch, which ends the engine's current call
                // with an empty string argument.
                engineLoader.endCall(engineLoader.getCurrentCallInfo(), "");
                break;

            case R.id.voip_change_audio_icon://切换音频
                CallManager.getInstance().switchToAudio();
                break;

            case R.id.voip_change_camera_icon:
                CameraController.switchCamera();
                uiHandler.removeMessages(555);
                uiHandler.sendEmptyMessageDelayed(555, 5000);
                break;

            default:
                break;
        }
    }

    @Override
    public void minimizeToFloatWindow() {
        // The name stays empty unless both session and peerContact are set; a blank display name
        // then falls back to the unknown-user string. The name and the current call's main-video
        // flag are saved before the float window starts with mode 1 and this activity finishes.
        String name = "";
        if (session != null && peerContact != null) {
            name = TextFormatter.getDisplayName(peerContact, session);
            if (TextUtils.isEmpty(name)) {
                name = AppUtils.getResString(R.string.status_history_user_unknow);
            }
        }
        if (CallManager.getInstance().getCurrentCall() != null) {
            CallStatusManager.getInstance().setFloatWindowInfo(name, CallManager.getInstance().getCurrentCall().getCallConfiguration().isMainVideoEnabled());
        }
        FloatWindowService.startVoip(activity, 1);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        if (null != sessionTimeView) {
            sessionTimeView.stopTiming();
        }

        super.onDestroy();
    }

    @Override
    public void onMainVideoData(long callId, long data, int width, int height, char orientation, EngineSdkVideoPixelFormat format) {
        Logger.i("Voip", "onMainVideoData" + width + " " + height + " " + (int) orientation);

        // orientation packs a flip value and a rotation: flip = orientation / 4, rotation =
        // orientation % 4. For orientation = 6, flip is 1, so the frame is treated as transposed
        // and rotation is forced to 1 instead of 2. For orientation = 3, rotation stays 3. Flip
        // values of 2 or more keep orientation % 4.
        int flip = orientation / 4;
        int rotate = orientation % 4;
        boolean transpose = flip == 1;
        rotate = transpose ? 1 : rotate;

        if (smallSurfaceMain) {
            // The field is read once into a local, so the null check and the calls that follow act
            // on the same buffer even if onDestroyView nulls the field. Null buffer, renderer or
            // surface drops the frame; otherwise the frame is converted into the buffer, the
            // renderer gets width, height and rotation, and a redraw is requested.
            NVDataRender dataRender = smallDataRender;
            if (null == dataRender || null == smallRenderer || null == smallSurface) {
                return;
            }

            dataRender.setNormalShow(false);
            dataRender.Convert420P2YUV(data, width, height);
            smallRenderer.setFrameInfo(width, height, rotate);
            smallSurface.requestRender();
        } else {
            NVDataRender dataRender = bigDataRender;
            if (null == dataRender || null == bigRenderer || null == bigSurface) {
                return;
            }

            dataRender.setNormalShow(false);
            dataRender.Convert420P2YUV(data, width, height);
            bigRenderer.setFrameInfo(width, height, rotate);
            bigSurface.requestRender();
        }
    }

    @Override
    public void onMainVideoReceiveStateChange(long callId, EngineSdkVideoChannelState state) {
        if (state == EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE) {
        }

    }

    @Override
    public void onMainVideoTransmitStateChange(long callId, EngineSdkVideoChannelState state) {

    }

    @Override
    public void on2ndVideoData(long callId, long data, int width, int height, char orientation, EngineSdkVideoPixelFormat format) {

    }

    @Override
    public void on2ndVideoStateChange(long callId, EngineSdkVideoChannelState state) {

    }

    @Override
    public void onRequestPauseMainVideo(long callId, boolean bSend, boolean bRecv) {
        // Only a pause of sending has an effect: it closes the camera, marks the engine's current
        // call as transmit-paused and notifies CallManager. A receive-only pause is ignored.
        if (bSend) {
            Logger.i("Voip", " onRequestPauseMainVideo");
            CameraController.closeCamera();
            engineLoader.getCurrentCallInfo().setTransmitingVideoPaused(true);
            CallManager.getInstance().onMainVideoPaused();
        }
    }

    @Override
    public void onAudioReceiveStateChange(long callId, EngineSdkAudioChannelState state) {

    }

    @Override
    public void onAudioTransmitStateChange(long callId, EngineSdkAudioChannelState state) {
        // Any state other than ES_STATE_ON_AUDIO_CHANNEL_MUTE counts as unmuted.
        audioUnmuted = (state != EngineSdkAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_MUTE);
    }

    @Override
    public void onData(long callId, byte[] data) {

    }

    @Override
    public void onDataStateChange(long callId, EngineSdkDataChannelState state) {

    }

    @Override
    public void onBiException(long nInterval, EngineSdkBiException exceptionNumber, int otherInfo) {

    }

    @Override
    public void onMainVideoFilterSetResult(EngineSdkCallInformation callInfo, boolean bSend, long result) {

    }

    @Override
    public void onMainVideoRecvVideoFilter(EngineSdkCallInformation callInfo, long l) {

    }

    @Override
    public void onInfo(String s) {

    }

    @Override
    public void onMainVideoChannelWonderfulSaved(EngineSdkCallInformation callInfo, String filename) {

    }

    private void adjustSurfaceAspect(Camera.Size cameraSize, Point surfaceSize) {
        float aspect1 = cameraSize.height / cameraSize.width;
        float aspect2 = surfaceSize.x / surfaceSize.y;

        if (aspect1 != aspect2) {
            // The layout size comes from the field this.surfaceSize, not the parameter. Height
            // becomes its y, and width keeps the camera's height-to-width ratio: y 240 with a 640
            // by 480 camera size gives 240 * 480 / 640 = 180.
            ViewGroup.LayoutParams params = bigSurface.getLayoutParams();
            params.height = this.surfaceSize.y;
            params.width = this.surfaceSize.y * cameraSize.height / cameraSize.width;
        }
    }


    void onOrientationChanged(SensorEvent event) {
        // The x, y and z accelerometer values are truncated to ints before OrientationUtils maps
        // them.
        int orientation_new = OrientationUtils.getOrientation((int) event.values[0], (int) event.values[1], (int) event.values[2]);

        if (orientation != orientation_new) {
            orientation = orientation_new;
            Log.i(logTag, "Orientation Sensor Changed! value = " + orientation);
        }
    }

    @Override
    public void onRequestFinshed(WeaverRequest request) {

    }

    @Override
    public void refreshUI(boolean backFromSwitch) {
        // When backFromSwitch is true, the camera is prepared, given the state listener, opened
        // and started previewing into surfaceTexture with videoFrameListener as the frame
        // callback, all before the base class refreshes.
        if (backFromSwitch) {
            CameraController.prepare();
            CameraController.setStateListener(channelStateListener);
            CameraController.openCamera();
            CameraController.startPreview(videoFrameListener, surfaceTexture);
        }

        super.refreshUI(backFromSwitch);

        // Takes the display size and the big surface's current size. Before layout, getWidth and
        // getHeight return 0.
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        surfaceSize.x = bigSurface.getWidth();
        surfaceSize.y = bigSurface.getHeight();
    }

    @Override
    public void onCallEnded() {
        super.onCallEnded();

        Logger.i("Voip", " refreshUIEnd");
        // The camera closes first, then the session timer stops, then the activity finishes; the
        // timer and the activity are each null-checked.
        CameraController.closeCamera();

        if (null != sessionTimeView) {
            sessionTimeView.stopTiming();
        }
        if (null != activity) {
            activity.finish();
        }
    }

    @Override
    public void onCallWaiting() {
        super.onCallWaiting();

        if (null == activity) {
            return;
        }

        // Mode changes go through runOnUiThread so the views are touched on the main thread
        // whichever thread delivered the callback. Nothing is posted once activity is null.
        activity.runOnUiThread(new WaitingModeRunnable(this));
    }

    @Override
    public void onCallInSession() {
        super.onCallInSession();
        if (null == activity) {
            return;
        }

        activity.runOnUiThread(new InSessionModeRunnable(this));
    }

    @Override
    public void refreshUserInfo() {
        // Does nothing until onCreateView has bound the views.
        if (!viewsReady) {
            return;
        }

        // A callId of -1 takes the name and avatar from peerContact. Otherwise the avatar comes
        // from the session's user, and the name is set only when peerContact is present.
        if (-1 == callId) {
            if (null != peerContact) {
                waitUserNameView.setText(TextFormatter.getName(peerContact));
                ImageHelper.displayAvatar(peerContact.getAvatar(), R.drawable.button_niming_n_s, waitUserAvatar);
            }
        } else if (null != session && null != session.getUser() && null != waitUserAvatar) {
            ImageHelper.displayAvatar(TextFormatter.getAvatarUrl(session, session.getUser()), R.drawable.button_niming_n_s, waitUserAvatar);
            if (null != peerContact) {
                waitUserNameView.setText(TextFormatter.getDisplayName(peerContact, session));
            }
        }
    }

    /**
     * Hides the float-window button, the session operation row and the timer together;
     * showControls reverses exactly these three.
     */
    final void hideControls() {
        switchWindowIcon.setVisibility(View.GONE);
        sessionOperationLayout.setVisibility(View.GONE);
        sessionTimeView.setVisibility(View.GONE);
    }

    final void showControls() {
        switchWindowIcon.setVisibility(View.VISIBLE);
        sessionOperationLayout.setVisibility(View.VISIBLE);
        sessionTimeView.setVisibility(View.VISIBLE);
    }
}
