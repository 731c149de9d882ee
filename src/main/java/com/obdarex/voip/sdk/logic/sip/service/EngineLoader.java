/*
 * Singleton that owns the engine session and the state its callbacks report. login stores the
 * account and starts the engine once; EngineCallback registers the account on connect and records
 * registration, which makeCall and sendMessage require. Each call state change replaces
 * currentCallInfo, attaches DataReceiver's media callbacks to incoming calls and reaches
 * WeaverService as a CallInfo snapshot.
 */
package com.obdarex.voip.sdk.logic.sip.service;

import android.content.Context;
import android.media.AudioManager;

import com.obdarex.voip.sdk.EngineSdkAccountConfiguration;
import com.obdarex.voip.sdk.EngineSdkAccountInformation;
import com.obdarex.voip.sdk.EngineSdkAccountState;
import com.obdarex.voip.sdk.EngineSdkCallConfiguration;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkEngineCallback;
import com.obdarex.voip.sdk.EngineSdkEngineConfiguration;
import com.obdarex.voip.sdk.EngineSdkEngineInformation;
import com.obdarex.voip.sdk.EngineSdkEngineState;
import com.obdarex.voip.sdk.EngineSdkJNI;
import com.obdarex.voip.sdk.EngineSdkMediaAudioCallback;
import com.obdarex.voip.sdk.EngineSdkMediaMainVideoCallback;
import com.obdarex.voip.sdk.EngineSdkMsgSender;
import com.obdarex.voip.sdk.EngineSdkSessionDirection;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.common.Log;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.delegate.CallDataListener;

/**
 * Holds the call engine: starts it, registers the account, places and answers calls, and hands
 * the engine's call states to WeaverService and its media events to the data receiver.
 */
public class EngineLoader {
    private static final String TAG = "EngineLoader";
    private static EngineLoader instance;

    /**
     * One receiver for all calls; its callbacks forward to whichever listener is set when an event
     * arrives.
     */
    private final DataReceiver dataReceiver = new DataReceiver();
    /**
     * Handed to the engine in login; its methods update the flags below.
     */
    private final EngineCallback engineCallback = new EngineCallback();
    /**
     * Non-null from the first login until logout; it marks that the engine was started, so a
     * second login only re-registers.
     */
    private EngineSdkEngineConfiguration engineConfiguration;
    /**
     * Replaced on every login; register, makeCall and sendMessage use the latest one.
     */
    private EngineSdkAccountInformation account;
    private EngineSdkCallInformation currentCallInfo;
    /**
     * Set from engine reports: engineConnected only in ES_STATE_ON_ENGINE_CONNECTED, registered
     * only while the account state is ES_STATE_ON_ACC_REGISTERED.
     */
    private boolean engineConnected;
    private boolean registered;
    /**
     * Application context, so the singleton holds no activity; null until login, which makes
     * setHandsFree return -1.
     */
    private Context context;

    public static synchronized EngineLoader getInstance() {
        if (instance == null) {
            instance = new EngineLoader();
        }
        return instance;
    }

    public DataReceiver getDataReceiver() {
        return dataReceiver;
    }

    /** The call the engine last reported; an ended call stays until the next one. */
    public EngineSdkCallInformation getCurrentCallInfo() {
        return currentCallInfo;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Starts the engine if needed and registers accountId with password (the session token). The
     * registration completes when the engine reports the account registered.
     */
    public void login(Context context, String accountId, String password) {
        this.context = context.getApplicationContext();
        EngineSdkAccountConfiguration conf = new EngineSdkAccountConfiguration();
        conf.setAccountId(accountId);
        conf.setPassword(password);
        conf.setDisplayName(accountId);
        account = new EngineSdkAccountInformation();
        account.setAccountConfiguration(conf);
        // First login starts the engine and registration waits for the connected callback; a later
        // login with the engine connected registers at once, and one during startup only stores
        // the account for that callback.
        if (engineConfiguration == null) {
            engineConfiguration = new EngineSdkEngineConfiguration();
            engineConfiguration.setEngineCallback(engineCallback);
            engineConfiguration.setAndroidActivityContext(this.context);
            EngineSdkJNI.EngineSdk_startEngine(engineConfiguration);
        } else if (engineConnected) {
            register();
        }
    }

    /** Unregisters the account and stops the engine; login starts both again. */
    public void logout() {
        // Without a started engine there is nothing to unregister or stop; the flags are cleared
        // either way.
        if (engineConfiguration != null) {
            if (account != null) {
                EngineSdkJNI.EngineSdk_unregisterAccount(account);
            }
            EngineSdkJNI.EngineSdk_stopEngine();
            engineConfiguration = null;
        }
        engineConnected = false;
        registered = false;
    }

    private void register() {
        if (account != null) {
            EngineSdkJNI.EngineSdk_registerAccount(account);
        }
    }

    /** Registers the account again, so the server's view follows a changed clock or network. */
    public int updateConfiguration() {
        // -1 before the engine connects or without an account; 0 means the registration was sent,
        // while its outcome arrives through onAccountStateChanged.
        if (!engineConnected || account == null) {
            return -1;
        }
        register();
        return 0;
    }

    /** Places a call to remoteAccountId; returns the call id, or -1 when it can't be placed. */
    public int makeCall(String remoteAccountId, boolean video) {
        // registered only turns true after login has stored account, so account is set below.
        if (!registered) {
            return -1;
        }
        EngineSdkCallConfiguration conf = new EngineSdkCallConfiguration();
        conf.setLocalAccountId(account.getAccountConfiguration().getAccountId());
        conf.setRemoteAccountId(remoteAccountId);
        conf.setAudioChannelEnabled(true);
        conf.setMainVideoChannelEnabled(video);
        conf.setCallDirection(EngineSdkSessionDirection.OUTGOING);
        // Attaching before makeCall routes the new call's media events to DataReceiver from the
        // start; incoming calls get the same in onCallStateChanged.
        dataReceiver.attach(conf);
        return EngineSdkJNI.EngineSdk_makeCall(account, conf);
    }

    public int answerCall(boolean video) {
        // -1 while no call has been reported; otherwise the engine's status from answerCall.
        return currentCallInfo == null ? -1 : currentCallInfo.answerCall(video);
    }

    public void endCall(EngineSdkCallInformation callInfo, String reason) {
        if (callInfo != null) {
            callInfo.hangupCall(reason);
        }
    }

    /** Hands a captured camera frame (NV21) to the current call. */
    public int sendVideoFrame(byte[] data, int width, int height) {
        return currentCallInfo == null ? -1 : currentCallInfo.putMainVideoFrame(data, width, height);
    }

    /** Sends an instant message from the registered account to the account "to". */
    public int sendMessage(String to, String body) {
        if (!registered) {
            return -1;
        }
        // The body goes as text/plain from the user sender; the engine's status is returned as is.
        return account.sendInstanceMessage("text/plain", to, body, EngineSdkMsgSender.ES_MSG_SENDER_USER);
    }

    public int setHandsFree(boolean on) {
        if (context == null) {
            return -1;
        }
        // Switches the device speakerphone; returns 0 once set, or -1 above when no login has
        // stored a context.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(on);
        return 0;
    }

    /** A plugged earphone takes the sound off the speaker. */
    public int setEarphoneConnected(boolean connected) {
        // Example: connected true turns the speaker off and returns that result; false leaves
        // routing alone and returns 0.
        return connected ? setHandsFree(false) : 0;
    }

    /**
     * Engine event sink; these run when native code calls them and update the loader's fields.
     */
    final class EngineCallback extends EngineSdkEngineCallback {
        @Override
        public void onEngineStateChanged(EngineSdkEngineInformation engineInfo) {
            EngineSdkEngineState state = engineInfo.getEngineState();
            Log.d(TAG, "engine " + state);
            // Any other state clears registered too, so makeCall and sendMessage refuse until a
            // reconnect registers again.
            engineConnected = state == EngineSdkEngineState.ES_STATE_ON_ENGINE_CONNECTED;
            if (engineConnected) {
                // This is where the account stored by login gets registered after the engine
                // starts.
                register();
            } else {
                registered = false;
            }
        }

        @Override
        public void onAccountStateChanged(EngineSdkAccountInformation accInfo) {
            Log.d(TAG, "account " + accInfo.getAccountState());
            // Any other account state clears the flag.
            registered = accInfo.getAccountState() == EngineSdkAccountState.ES_STATE_ON_ACC_REGISTERED;
        }

        @Override
        public void onCallStateChanged(EngineSdkCallInformation call) {
            Log.d(TAG, "call " + call.getCallState());
            // Stored before notifying, so a listener reacting to the state can answer through
            // answerCall on this very call.
            currentCallInfo = call;
            // Only incoming calls are attached here; outgoing ones got their callbacks in
            // makeCall.
            if (call.getCallState() == EngineSdkCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
                dataReceiver.attach(call.getCallConfiguration());
            }
            WeaverService.getInstance().onCallStateChanged(new CallInfo(call));
        }
    }

    /**
     * Receives the media callbacks of the calls and hands them to its one listener: the call
     * screen, or the floating window while the call runs there.
     */
    public static class DataReceiver {
        /**
         * One listener at a time; setting another replaces it, and with null every event is
         * dropped.
         */
        private CallDataListener listener;
        private final EngineSdkMediaAudioCallback audioCallback = new EngineSdkMediaAudioCallback() {
            @Override
            public void onAudioTransmitingChannelStateChange(EngineSdkCallInformation info) {
                if (listener != null) {
                    listener.onAudioTransmitStateChange(callId(info), info.getAudioTransmitingChannelState());
                }
            }

            @Override
            public void onAudioRecevingChannelStateChange(EngineSdkCallInformation info) {
                if (listener != null) {
                    listener.onAudioReceiveStateChange(callId(info), info.getAudioReceivingChannelState());
                }
            }
        };
        private final EngineSdkMediaMainVideoCallback mainVideoCallback = new EngineSdkMediaMainVideoCallback() {
            @Override
            public void onMainVideoChannelDataReceived(EngineSdkCallInformation info, EngineSdkVideoPixelFormat format,
                                                       int width, int height, char sliceId, long buffer, int bufferSize) {
                if (listener != null) {
                    // The frame goes by native buffer address with sliceId as orientation;
                    // bufferSize is not forwarded.
                    listener.onMainVideoData(callId(info), buffer, width, height, sliceId, format);
                }
            }

            @Override
            public void onMainVideoTransmitingChannelStateChanged(EngineSdkCallInformation info) {
                if (listener != null) {
                    listener.onMainVideoTransmitStateChange(callId(info), info.getMainVideoTransmitingChannelState());
                }
            }

            @Override
            public void onMainVideoReceivingChannelStateChanged(EngineSdkCallInformation info) {
                if (listener != null) {
                    listener.onMainVideoReceiveStateChange(callId(info), info.getMainVideoReceivingChannelState());
                }
            }

            @Override
            public void onMainVideoChannelRemoteRequestReceived(EngineSdkCallInformation info, boolean enable, boolean force) {
                if (listener != null) {
                    // The remote side asks to enable; the listener is asked whether to pause, so
                    // the flag is inverted.
                    listener.onRequestPauseMainVideo(callId(info), !enable, force);
                }
            }

            @Override
            public void onMainVideoChannelSynchronizeVideoFilterResult(EngineSdkCallInformation info, boolean success, long filterId) {
                if (listener != null) {
                    listener.onMainVideoFilterSetResult(info, success, filterId);
                }
            }

            @Override
            public void onMainVideoChannelVideoFilterIndicationReceivedFromRemote(EngineSdkCallInformation info, long filterId) {
                if (listener != null) {
                    listener.onMainVideoRecvVideoFilter(info, filterId);
                }
            }
        };
        public void setListener(CallDataListener listener) {
            this.listener = listener;
        }

        public CallDataListener getListener() {
            return listener;
        }

        /**
         * Setting both callbacks on a configuration before the engine uses it is what routes that
         * call's media to this receiver.
         */
        void attach(EngineSdkCallConfiguration conf) {
            conf.setMediaAudioCallback(audioCallback);
            conf.setMainVideoCallback(mainVideoCallback);
        }

        static long callId(EngineSdkCallInformation info) {
            return info == null ? -1 : info.getCallConfiguration().getCall_id();
        }
    }
}
