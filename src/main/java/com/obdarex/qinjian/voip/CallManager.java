/*
 * Holds the one current call and passes the engine's call-state reports on to the registered
 * screens. The engine reports each state to onCallStateChanged. For an incoming call it first
 * records direction, video flag and peer. It then stamps the group and audio-only setting on the
 * call, stores it and dispatches it by state. placeCall sets the same fields before the engine
 * reports an outgoing call. The switch methods turn a video call into an audio one and reopen the
 * call screen in audio mode.
 */
package com.obdarex.qinjian.voip;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.qinjian.voip.common.CameraController;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverCallStateListener;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's view of the current call: places it, follows the states the engine reports and tells
 * the call screens, switches a video call to audio, and opens the call screen for an incoming call.
 */
public class CallManager implements WeaverCallStateListener {
    private static CallManager instance;
    /**
     * Copy-on-write, so a listener can add or remove listeners, itself included, while a dispatch
     * loop runs over them.
     */
    private final List<CallStateListener> listeners = new CopyOnWriteArrayList<>();
    private CallInfo currentCall;
    private boolean outgoing;
    private boolean videoCall;
    /**
     * -1 means no group, that is a one-to-one call; userId is -1 when the peer is unknown or not
     * numeric.
     */
    private long groupId = -1;
    private long userId = -1;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
            // Registered only when the instance is first made, so the engine reports to a single
            // CallManager.
            WeaverService.getInstance().registerCallStateListener(instance);
        }
        return instance;
    }

    public void addCallStateListener(CallStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallStateListener(CallStateListener listener) {
        listeners.remove(listener);
    }

    public CallInfo getCurrentCall() {
        return currentCall;
    }

    public boolean isOutgoingCall() {
        return outgoing;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    /** Places a call to uid, in group gid (-1: one to one); returns the engine's call id or -1. */
    public int placeCall(long gid, long uid, boolean video) {
        int callId = EngineLoader.getInstance().makeCall(String.valueOf(uid), video);
        // The fields change only when the engine accepted the call (id 0 or more); on -1 the
        // earlier call's values stay.
        if (callId >= 0) {
            outgoing = true;
            videoCall = video;
            groupId = gid;
            userId = uid;
            // Cleared so syncCallState replays nothing from an earlier call until the engine
            // reports this one.
            currentCall = null;
        }
        return callId;
    }

    /** Tells the listeners the state of the current call again, for a screen that just opened. */
    public void syncCallState() {
        if (currentCall != null) {
            dispatch(currentCall);
        }
    }

    /** While an outgoing video call rings, it goes on as an audio call. */
    public void switchOutgoingToAudio() {
        EngineSdkCallInformation call = EngineLoader.getInstance().getCurrentCallInfo();
        if (call != null) {
            call.getCallConfiguration().setMainVideoChannelEnabled(false);
        }
        // Reopens the call screen as audio (type 2) with status 1, the status also used when a
        // call is placed or comes in.
        showAudio(1);
    }

    /** A ringing incoming video call is answered as an audio call. */
    public void switchIncomingToAudio() {
        EngineLoader.getInstance().answerCall(false);
        showAudio(1);
    }

    /** In a session, this side stops sending video and the call goes on as audio. */
    public void switchToAudio() {
        EngineSdkCallInformation call = EngineLoader.getInstance().getCurrentCallInfo();
        if (call != null) {
            call.setTransmitingVideoPaused(true);
        }
        CameraController.closeCamera();
        // Goes through the same path as a pause reported from elsewhere, so listeners and the
        // screen see the same change either way.
        onMainVideoPaused();
    }

    /** The main video of the session stopped: the call screen shows the audio call. */
    public void onMainVideoPaused() {
        for (CallStateListener listener : listeners) {
            // currentCall may still be null if the engine has not reported a state yet.
            listener.onCallPaused(currentCall);
        }
        showAudio(2);
    }

    private void showAudio(int callStatus) {
        // With the flag off, every later state report of this call is marked main-video-off in
        // onCallStateChanged.
        videoCall = false;
        if (currentCall != null) {
            currentCall.getCallConfiguration().setMainVideoEnabled(false);
        }
        VoipActivity.start(QinJianApplication.getInstance(), 2, callStatus, groupId, userId);
    }

    /** Sends a message to the user uid through the call engine's account. */
    public int sendMessage(long uid, String message) {
        return EngineLoader.getInstance().sendMessage(String.valueOf(uid), message);
    }

    @Override
    public void onCallStateChanged(CallInfo callInfo) {
        EngineSdkCallState state = callInfo.getCallState();
        // Only an incoming call resets these fields; other states keep what placeCall or the
        // incoming report set.
        if (state == EngineSdkCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
            outgoing = false;
            videoCall = callInfo.getCallConfiguration().isMainVideoEnabled();
            // An incoming call is always treated as one to one, so no group is stamped on it
            // below.
            groupId = -1;
            userId = parseId(callInfo.getCallConfiguration().getRemoteAccountId());
        }
        if (groupId != -1) {
            // Stored on the call so the group can be read back from it, as the floating window's
            // tap does; group 42 is stamped as "42".
            callInfo.getCallConfiguration().setLocalGID(String.valueOf(groupId));
        }
        if (!videoCall) {
            callInfo.getCallConfiguration().setMainVideoEnabled(false);
        }
        // Stored before dispatch, so a listener that calls getCurrentCall or syncCallState sees
        // this state.
        currentCall = callInfo;
        dispatch(callInfo);
        if (state == EngineSdkCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
            // Listeners get the incoming state first, and then the call screen opens: type 1 for
            // video, 2 for audio, status 1.
            VoipActivity.start(QinJianApplication.getInstance(), videoCall ? 1 : 2, 1, groupId, userId);
        }
    }

    private void dispatch(CallInfo callInfo) {
        for (CallStateListener listener : listeners) {
            // Each listener gets the callback picked by the state; states not listed here send
            // nothing.
            switch (callInfo.getCallState()) {
                case ES_STATE_ON_CALL_REQUEST_CALLING_OUT:
                    listener.onCallOutgoing(callInfo);
                    break;
                case ES_STATE_ON_CALL_INCOMMING_CALL:
                    listener.onIncomingCall(callInfo);
                    break;
                case ES_STATE_ON_CALL_ANSWERING_CALL:
                    listener.onCallAnswering(callInfo);
                    break;
                case ES_STATE_ON_CALL_IN_ACTIVE_SESSION:
                    listener.onCallEstablished(callInfo);
                    break;
                case ES_STATE_ON_CALL_CALL_ENDED:
                    switch (callInfo.getEndReason()) {
                        case ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER:
                        case ES_CALL_END_CALLEE_IN_SESSION_PLS_TRY_LATER:
                            listener.onCallRejected(callInfo);
                            break;
                        case ES_CALL_END_CALLED_USER_NO_RESPONSE_PLS_TRY_LATER:
                        case ES_CALL_END_CALLED_USER_NOT_ANSWER_PLS_TRY_LATER:
                            listener.onCallTimeout(callInfo);
                            break;
                        default:
                            listener.onCallHungUp(callInfo);
                            break;
                    }
                    // Every ended call also ends with onLeaveCall after its specific callback; a
                    // busy callee gives onCallRejected and then onLeaveCall.
                    listener.onLeaveCall();
                    break;
                default:
                    break;
            }
        }
    }

    private static long parseId(String id) {
        try {
            // Long.parseLong throws NumberFormatException for null as well as for text such as
            // "abc", so both give -1.
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public interface CallStateListener {
        void onCallOutgoing(CallInfo callInfo);

        void onIncomingCall(CallInfo callInfo);

        void onCallRejected(CallInfo callInfo);

        void onCallAnswering(CallInfo callInfo);

        void onCallEstablished(CallInfo callInfo);

        void onCallHungUp(CallInfo callInfo);

        void onCallPaused(CallInfo callInfo);

        void onCallTimeout(CallInfo callInfo);

        void onLeaveCall();
    }
}
