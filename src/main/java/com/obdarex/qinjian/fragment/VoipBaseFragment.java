/*
 * Holds the data and state shared by the call screens and maps the call engine's CallDataListener
 * callbacks onto a few hooks. The host activity, session, call record, peer contact, call id, call
 * mode, transmit-mute flag and a views-bound flag live here for subclasses to read. Of the engine
 * callbacks only the audio transmit state does work: it updates audioUnmuted and calls
 * onMuteStateChanged. setCallMode and dispatchCallMode turn callMode into onCallWaiting,
 * onCallInSession or onCallEnded, all empty here and overridden by subclasses such as the audio
 * screen.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.db.entity.CallRecord;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.SessionEntity;
import com.obdarex.voip.sdk.EngineSdkAudioChannelState;
import com.obdarex.voip.sdk.EngineSdkBiException;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkDataChannelState;
import com.obdarex.voip.sdk.EngineSdkInSessionNetworkQualityIndication;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.logic.sip.delegate.CallDataListener;

public class VoipBaseFragment extends QinJianBaseFragment implements View.OnClickListener, CallDataListener {
    /**
     * Set together by setCallData; any of them may be null, and the audio screen checks before
     * use.
     */
    public SessionEntity session; // 会话实体
    public CallRecord callRecord;
    public Contact peerContact;
    public long callId;

    /**
     * dispatchCallMode acts on 1, 2 and 3, the last calling onCallEnded; any other value does
     * nothing.
     */
    public int callMode = 1; //1 呼叫等待中，2 会话中
    /**
     * Starts true and is rewritten only from onAudioTransmitStateChange.
     */
    public Boolean audioUnmuted = true;

    /**
     * Becomes true once a subclass has bound its views; refreshUserInfo and onWindowFocusChanged
     * skip view work until then.
     */
    public boolean viewsReady = false;

    /** The host call screen, under the name the call fragments use. */
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        // Kept for the subclasses, which use it to post UI work, reach the engine loader and
        // finish the screen.
        this.activity = activity;
        super.onAttach(activity);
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
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onEvent(CallEvent event) {
        if (getActivity() == null)
            return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only stores the references; nothing is redrawn until refreshUserInfo is called.
     */
    public void setCallData(SessionEntity session, CallRecord callRecord, Contact contact) {
        this.session = session;
        this.callRecord = callRecord;
        peerContact = contact;
    }

    public void refreshUserInfo() {

    }

    /**
     * This and the video, data, error and info callbacks below are empty, so those engine events
     * are ignored unless a subclass overrides them.
     */
    @Override
    public void onCallNetworkQualityChanged(EngineSdkInSessionNetworkQualityIndication networkQuality) {

    }

    @Override
    public void onMainVideoData(long callId, long videoFramePts, int width, int height, char pictureOrientation, EngineSdkVideoPixelFormat type) {

    }

    @Override
    public void onMainVideoReceiveStateChange(long callId, EngineSdkVideoChannelState state) {

    }


    @Override
    public void onMainVideoTransmitStateChange(long callId, EngineSdkVideoChannelState state) {

    }

    @Override
    public void on2ndVideoData(long callId, long videoFramePts, int width, int height, char pictureOrientation, EngineSdkVideoPixelFormat type) {

    }

    @Override
    public void on2ndVideoStateChange(long callId, EngineSdkVideoChannelState state) {

    }

    @Override
    public void onRequestPauseMainVideo(long callId, boolean requestBack, boolean afterFocusChange) {

    }

    @Override
    public void onAudioReceiveStateChange(long callId, EngineSdkAudioChannelState state) {

    }

    @Override
    public void onAudioTransmitStateChange(long callId, EngineSdkAudioChannelState state) {
        // Any state other than ES_STATE_ON_AUDIO_CHANNEL_MUTE counts as unmuted.
        audioUnmuted = state != EngineSdkAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_MUTE;
        onMuteStateChanged();
    }

    @Override
    public void onData(long callId, byte[] data) {

    }

    @Override
    public void onDataStateChange(long callId, EngineSdkDataChannelState state) {

    }

    @Override
    public void onBiException(long callId, EngineSdkBiException engineSdkBiException, int errorCode) {

    }

    @Override
    public void onMainVideoFilterSetResult(EngineSdkCallInformation callObjectInfo, boolean result, long seq) {

    }

    @Override
    public void onMainVideoRecvVideoFilter(EngineSdkCallInformation callObjectInfo, long seq) {

    }

    @Override
    public void onInfo(String info) {

    }

    @Override
    public void onMainVideoChannelWonderfulSaved(EngineSdkCallInformation callObjectInfo, String filename) {

    }

    /**
     * Stores and dispatches at once, so the matching hook runs even when the mode is unchanged:
     * setCallMode(3) calls onCallEnded every time.
     */
    public void setCallMode(int callMode) {
        this.callMode = callMode;
        dispatchCallMode();
    }

    public void onMuteStateChanged() {

    }

    /**
     * Called by the audio screen once its views are bound, and by setCallMode whenever the mode is
     * set.
     */
    public void dispatchCallMode() {
        switch (callMode) {
            case 1:
                onCallWaiting();
                break;
            case 2:
                onCallInSession();
                break;
            case 3:
                onCallEnded();
                break;
            default:
                break;
        }
    }

    public void onCallEnded() {

    }

    public void onCallWaiting() {

    }

    public void onCallInSession() {

    }

    public void onHangup(boolean hangupByAudio) {

    }

    public void minimizeToFloatWindow() {

    }

    /** Brings the views up to date; backFromSwitch restarts what the screen had let go. */
    public void refreshUI(boolean backFromSwitch) {

    }

    /** Once the window has focus the views are laid out, so their sizes are known. */
    public void onWindowFocusChanged(boolean hasFocus) {
        // Both conditions are needed: focus arriving before the views are bound would leave
        // refreshUI nothing to update.
        if (hasFocus && viewsReady) {
            refreshUI(false);
        }
    }

    /** Back in a running call keeps the call in the floating window. */
    public void onBackKeyPressed() {
        minimizeToFloatWindow();
    }

}
