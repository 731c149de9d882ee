/*
 * Base screen for calls. It styles the status bar from two overridable hooks and registers itself
 * with the EngineLoader singleton's data receiver, so the engine's video, audio, data and
 * network-quality callbacks reach it. Every CallDataListener method except
 * onCallNetworkQualityChanged is an empty default, so a subclass overrides only those it needs.
 * getEngineLoader exposes the loader to subclasses for call control.
 */
package com.obdarex.qinjian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.obdarex.voip.sdk.EngineSdkAudioChannelState;
import com.obdarex.voip.sdk.EngineSdkBiException;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkDataChannelState;
import com.obdarex.voip.sdk.EngineSdkInSessionNetworkQualityIndication;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.logic.sip.delegate.CallDataListener;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;

public class VoipBaseActivity extends QinJianBaseActivity implements CallDataListener
{
    private EngineLoader engineLoader;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both hooks are read during onCreate, so overrides must return values that do not depend
        // on fields a subclass sets later.
        if (isStatusBarTranslucent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The colour is applied only on Lollipop and later, where Window.setStatusBarColor exists,
        // and never when the hook returns 0.
        if (getStatusBarColorRes() != 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(getStatusBarColorRes()));
        }
        // Bound to the main looper, so anything posted to it runs on the UI thread.
        handler = new Handler(getMainLooper());
        engineLoader = EngineLoader.getInstance();
        // This activity stays the data receiver's listener until a newer call screen or the
        // floating window takes over, or onDestroy clears it.
        engineLoader.getDataReceiver().setListener(this);
    }

    /**
     * Subclasses return true to draw under a translucent status bar.
     */
    protected boolean isStatusBarTranslucent()
    {
        return false;
    }

    /** Colour resource of the status bar, 0 to keep the theme's. */
    protected int getStatusBarColorRes()
    {
        return 0;
    }

    /**
     * Set in onCreate, so it is null before that.
     */
    public EngineLoader getEngineLoader()
    {
        return engineLoader;
    }

    @Override
    protected void onDestroy()
    {
        // The listener is cleared only if it still points here, so a call screen that registered
        // later keeps receiving data.
        if (engineLoader.getDataReceiver().getListener() == this) {
            engineLoader.getDataReceiver().setListener(null);
        }
        super.onDestroy();
    }

    /**
     * The empty defaults below accept and ignore each callback unless a subclass overrides it.
     */
    @Override
    public void onMainVideoData(long sdkVideoViewId, long channelId, int width, int height,
                                char yPitch, EngineSdkVideoPixelFormat format)
    {

    }

    @Override
    public void onMainVideoReceiveStateChange(long callId,
                                              EngineSdkVideoChannelState state)
    {

    }

    @Override
    public void onMainVideoTransmitStateChange(long callId,
                                               EngineSdkVideoChannelState state)
    {

    }

    @Override
    public void on2ndVideoData(long sdkVideoViewId, long channelId, int width, int height,
                               char yPitch, EngineSdkVideoPixelFormat format)
    {

    }

    @Override
    public void on2ndVideoStateChange(long callId,
                                      EngineSdkVideoChannelState state)
    {

    }

    @Override
    public void onRequestPauseMainVideo(long callId, boolean bSend, boolean bRecv)
    {

    }

    @Override
    public void onAudioReceiveStateChange(long callId,
                                          EngineSdkAudioChannelState state)
    {

    }

    @Override
    public void onAudioTransmitStateChange(long callId,
                                           EngineSdkAudioChannelState state)
    {

    }

    @Override
    public void onData(long callId, byte[] dataBytes)
    {

    }

    @Override
    public void onDataStateChange(long callId, EngineSdkDataChannelState state)
    {

    }

    @Override
    public void onBiException(long nInterval, EngineSdkBiException exceptionNumber,
                              int otherInfo)
    {

    }

    @Override
    public void onMainVideoFilterSetResult(
            EngineSdkCallInformation callInfo, boolean bSend, long result)
    {

    }

    @Override
    public void onMainVideoRecvVideoFilter(
            EngineSdkCallInformation callInfo, long filterId)
    {

    }

    @Override
    public void onInfo(String data)
    {

    }

    @Override
    public void onMainVideoChannelWonderfulSaved(
            EngineSdkCallInformation callInfo, String filename)
    {

    }

    @Override
    public void onCallNetworkQualityChanged(
            EngineSdkInSessionNetworkQualityIndication indication)
    {

        // The indication is mapped to the same enum by ordinal. Video off, video bad and session
        // end post a task to the UI thread; every other indication hits default and does nothing.
        switch (EngineSdkInSessionNetworkQualityIndication.swigToEnum(indication.ordinal()))
        {
            case ES_INDICATION_ON_CALL_NETWORK_VIDEO_OFF:
            case ES_INDICATION_ON_CALL_NETWORK_VIDEO_BAD:
            case ES_INDICATION_ON_CALL_NETWORK_SESSION_END:
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                    }
                });
                break;
            default:
                break;
        }
    }
}
