/*
 * Receiver of one call's media events; EngineLoader.DataReceiver calls it from the engine's audio
 * and main video callbacks, passing the call id it derives for state and frame events.
 */
package com.obdarex.voip.sdk.logic.sip.delegate;

import com.obdarex.voip.sdk.EngineSdkAudioChannelState;
import com.obdarex.voip.sdk.EngineSdkBiException;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkDataChannelState;
import com.obdarex.voip.sdk.EngineSdkInSessionNetworkQualityIndication;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;

/**
 * Media events of the current call, as the engine's data receiver hands them to the call screen
 * or the floating window.
 */
public interface CallDataListener {
    void onCallNetworkQualityChanged(EngineSdkInSessionNetworkQualityIndication indication);

    /**
     * data is a native buffer address, not a Java array; orientation carries the frame's slice id,
     * and format tells how to read the buffer.
     */
    void onMainVideoData(long callId, long data, int width, int height, char orientation, EngineSdkVideoPixelFormat format);

    void onMainVideoReceiveStateChange(long callId, EngineSdkVideoChannelState state);

    void onMainVideoTransmitStateChange(long callId, EngineSdkVideoChannelState state);

    void on2ndVideoData(long callId, long data, int width, int height, char orientation, EngineSdkVideoPixelFormat format);

    void on2ndVideoStateChange(long callId, EngineSdkVideoChannelState state);

    /**
     * pause is the inverse of the remote side's enable flag, so an enable of false arrives as
     * pause true.
     */
    void onRequestPauseMainVideo(long callId, boolean pause, boolean force);

    void onAudioReceiveStateChange(long callId, EngineSdkAudioChannelState state);

    void onAudioTransmitStateChange(long callId, EngineSdkAudioChannelState state);

    void onData(long callId, byte[] data);

    void onDataStateChange(long callId, EngineSdkDataChannelState state);

    void onBiException(long callId, EngineSdkBiException exception, int value);

    /**
     * The two filter events get the whole call record rather than its id.
     */
    void onMainVideoFilterSetResult(EngineSdkCallInformation callInfo, boolean success, long filterId);

    void onMainVideoRecvVideoFilter(EngineSdkCallInformation callInfo, long filterId);

    void onInfo(String info);

    void onMainVideoChannelWonderfulSaved(EngineSdkCallInformation callInfo, String filename);
}
