/*
 * Hosts a voice or video call screen. It reads the call type, call status, group id and user id
 * from its intent, puts a video or audio fragment into voip_main_content, and forwards the
 * engine's media callbacks and CallManager's call-state changes to that fragment. A groupId of -1
 * marks a one-to-one call with userId, which gets a call request and the peer's contact; any other
 * groupId is a group call whose invite data is loaded. onCreate and onNewIntent run the same
 * sequence (readIntent, updateCallView, registerListeners, initVoipManager), and onDestroy removes
 * the listeners it adds. The phone-state listener instead follows onResume and onPause.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.CallRecord;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.db.entity.SessionEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.callback.VoipHost;
import com.obdarex.qinjian.activity.callback.VoipInfoProvider;
import com.obdarex.qinjian.fragment.VoipAudioFragment;
import com.obdarex.qinjian.fragment.VoipBaseFragment;
import com.obdarex.qinjian.fragment.VoipVideoFragment;
import com.obdarex.qinjian.presenter.CallRequestManager;
import com.obdarex.qinjian.presenter.DataListener;
import com.obdarex.qinjian.presenter.GroupInviteManager;
import com.obdarex.qinjian.presenter.RequestTask;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.voip.CallManager;
import com.obdarex.qinjian.voip.FloatWindowService;
import com.obdarex.qinjian.voip.common.CallStatusManager;
import com.obdarex.qinjian.voip.common.HeadSetCallBack;
import com.obdarex.qinjian.voip.common.NetworkStateMonitor;
import com.obdarex.voip.sdk.EngineSdkAudioChannelState;
import com.obdarex.voip.sdk.EngineSdkBiException;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkDataChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.model.WeaverRequest;

public class VoipActivity extends VoipBaseActivity
        implements View.OnClickListener, VoipInfoProvider,
        VoipHost, CallManager.CallStateListener, WeaverRequestListener
{
    /**
     * The fragment that receives forwarded callbacks; it stays null until a show method first adds
     * a fragment.
     */
    private VoipBaseFragment currentFragment;
    private VoipVideoFragment videoFragment;
    private VoipAudioFragment audioFragment;
    /**
     * 1 selects the video fragment and any other value the audio one.
     */
    int voipType = 1;
    /**
     * Passed to the fragment's newInstance, which interprets its values.
     */
    private int callStatus = 1;
    /**
     * -1 means a one-to-one call with userId; any other value is the group being called.
     */
    private long groupId;
    long userId;
    private TelephonyManager telephonyManager;
    // 对方群组的信息。
    Contact groupInfo;
    Contact contactInfo;
    // 对方用户的信息。
    LongSparseArray<SessionEntity> userInfoMap;
    SessionEntity peerInfo;
    //缓存呼叫记录
    CallRecord callRecord;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. The ids are
     * stored as longs, the form readIntent tries first.
     */
    public static void start(Context context, int callType,
                             int callStatus, long groupId, long uid
    )
    {
        Intent intent = new Intent(context, VoipActivity.class);
        intent.putExtra("key_voip_type", callType);
        intent.putExtra("key_call_status", callStatus);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_uid", uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        getIntent();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The same steps as onCreate, for a reused instance. The new intent replaces the old one
        // so readIntent sees it, and the cached fragments and group contact are dropped so they
        // are rebuilt from the new callStatus and groupId.
        FloatWindowService.requestStop(QinJianApplication.getInstance(), true);
        setIntent(intent);
        readIntent();
        videoFragment = null;
        audioFragment = null;
        groupInfo = null;
        updateCallView();
        registerListeners();
        initVoipManager();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);
        getIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FloatWindowService.requestStop(QinJianApplication.getInstance(), true);
        setContentView(R.layout.activity_voip_main);
        // Fetched here because onResume registers phoneStateListener on it right after creation.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // readIntent must run before updateCallView and registerListeners, which branch on
        // voipType and groupId.
        readIntent();
        updateCallView();
        registerListeners();
        initVoipManager();
    }

    @Override
    protected boolean isStatusBarTranslucent()
    {
        // On KitKat and later this makes the base class add FLAG_TRANSLUCENT_STATUS to the window.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    protected int getStatusBarColorRes()
    {
        // The base class applies this colour only on Lollipop and later.
        return R.color.g9_50_transparent;
    }

    final void updateCallView()
    {
        // currentFragment changes only when the chosen fragment was not already added.
        if (voipType == 1)
        {
            showVideoFragment();
        }
        else
        {
            showAudioFragment();
        }
        // The fragment draws the one-to-one call's peer from this contact once its views exist.
        if (groupId == -1)
        {
            currentFragment.setCallData(peerInfo, callRecord, findContact());
        }
    }

    /** The peer as the app keeps it: one of the user's devices, or a contact on one of them. */
    private Contact findContact()
    {
        // Devices are searched in order. For each one, a matching device uid wins before that
        // device's contacts are scanned, and the first match returns. With no match, the result
        // carries only the uid, with no nickname or avatar. The new Contact is also kept in
        // contactInfo.
        contactInfo = new Contact();
        contactInfo.setUid(userId);
        for (JyQLoveDeviceInfo device : ContactController.getDevices())
        {
            if (device.getUid() == userId)
            {
                contactInfo.setNickname(device.getDisplayName());
                contactInfo.setAvatar(device.getAvatar());
                return contactInfo;
            }
            for (JyQLoveContact contact : ContactController.getContacts(device.getUid()))
            {
                if (contact.getUserId() == userId)
                {
                    contactInfo.setNickname(contact.getName());
                    contactInfo.setAvatar(contact.getAvatar());
                    return contactInfo;
                }
            }
        }
        return contactInfo;
    }

    private void registerListeners()
    {
        // Resets the shared call status before listening. The network and headset listeners are
        // removed again in onDestroy.
        CallStatusManager.getInstance().reset();
        NetworkStateMonitor.getInstance().addListener(networkListener);
        HeadSetCallBack.getInstance().addListener(headSetListener);
        long gid = groupId;
        // One-to-one: a call request is created from the signed-in uid to userId and answers
        // through requestListener. Group: the group's invite data is loaded into dataListener.
        if (gid == -1)
        {
            CallRequestManager.getInstance()
                     .createRequest(SessionManager.getInstance().getUid(), userId)
                     .setListener(requestListener);
        }
        else
        {
            GroupInviteManager.forGroup(gid).load(dataListener, true);
        }
    }

    private void showVideoFragment()
    {
        // Created once per intent; onNewIntent clears it so the new callStatus and groupId are used.
        if (null == videoFragment)
        {
            videoFragment = VoipVideoFragment.newInstance(callStatus, groupId);
        }
        // replace swaps out whatever the container held and tags the fragment with its class's
        // simple name. commitAllowingStateLoss lets the commit go through even after state was
        // saved, at the cost of the transaction not being restored.
        if (!videoFragment.isAdded())
        {
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.voip_main_content
                                               , videoFragment
                                               , videoFragment.getClass()
                                                                     .getSimpleName()
                                       ).commitAllowingStateLoss();
            currentFragment = videoFragment;
        }
    }

    private void showAudioFragment()
    {
        // Same pattern as showVideoFragment, for the audio fragment.
        if (null == audioFragment)
        {
            audioFragment = VoipAudioFragment.newInstance(callStatus, groupId);
        }
        if (!audioFragment.isAdded())
        {
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.voip_main_content, audioFragment,
                                               audioFragment.getClass()
                                                                     .getSimpleName()
                                       ).commitAllowingStateLoss();
            currentFragment = audioFragment;
        }
    }

    @Override
    public SessionEntity getUserInfo(long userId)
    {
        // Never returns null: a missing map or an unknown userId yields an empty SessionEntity, so
        // callers need no null check.
        SessionEntity userInfo;
        if (null == userInfoMap)
        {
            userInfo = new SessionEntity();
        }
        else
        {
            userInfo = userInfoMap.get(userId);
            if (null == userInfo)
            {
                userInfo = new SessionEntity();
            }
        }
        return userInfo;
    }

    @Override
    public Contact getGroupInfo()
    {
        // Built lazily from groupId alone and then cached; onNewIntent clears the cache.
        if (groupInfo == null)
        {
            groupInfo = new Contact();
            groupInfo.setGroupId(groupId);
        }

        return groupInfo;
    }

    @Override
    protected void onResume()
    {
        // Listens to the system call state only while in the foreground; onPause passes
        // LISTEN_NONE to stop.
        super.onResume();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void readIntent()
    {
        // Each id is read as a long first. If that gives the -1 default, the int form is tried. A
        // sender that stored an int such as 5 still yields 5, because Bundle returns the default
        // when the stored type does not match.
        Intent intent= getIntent();
        voipType = intent.getIntExtra("key_voip_type", 1);
        callStatus = intent.getIntExtra("key_call_status", 1);
        groupId = intent.getLongExtra("key_gid", -1);
        if (-1 == groupId)
        {
            groupId = intent.getIntExtra("key_gid", -1);
        }
        userId = intent.getLongExtra("key_uid", -1);
        if (-1 == userId)
        {
            userId = intent.getIntExtra("key_uid", -1);
        }
        Logger.i("Voip", "VoipActivityKEY_VOIP_TYPE " + voipType);
        // With neither a group nor a user there is no call to show. finish() only schedules the
        // close, so the caller's remaining steps still run.
        if (groupId == -1 && userId == -1)
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    private void initVoipManager()
    {
        // The listener is added before syncCallState, so any state callback that call raises
        // reaches this activity; onDestroy removes it.
        CallManager.getInstance().addCallStateListener(this);
        CallManager.getInstance().syncCallState();
    }

    @Override
    public void onMainVideoData(long sdkVideoViewId, long channelId, int width,
                                int height, final char yPitch,
                                final EngineSdkVideoPixelFormat format)
    {
        // Each engine callback below is passed to the current fragment unchanged, and is dropped
        // while no fragment has been added yet.
        if (currentFragment != null)
        {
            currentFragment
                    .onMainVideoData(sdkVideoViewId, channelId, width, height, yPitch, format);
        }
    }

    @Override
    public void onMainVideoReceiveStateChange(final long callId,
                                              final EngineSdkVideoChannelState state)
    {
        if (currentFragment != null)
        {
            currentFragment.onMainVideoReceiveStateChange(callId, state);
        }
    }

    @Override
    public void onMainVideoTransmitStateChange(final long callId,
                                               final EngineSdkVideoChannelState state)
    {
        if (currentFragment != null)
        {
            currentFragment.onMainVideoTransmitStateChange(callId, state);
        }
    }

    @Override
    public void onRequestPauseMainVideo(final long callId, final boolean bSend,
                                        final boolean bRecv)
    {
        if (currentFragment != null)
        {
            currentFragment.onRequestPauseMainVideo(callId, bSend, bRecv);
        }
    }

    @Override
    public void onAudioReceiveStateChange(final long callId,
                                          final EngineSdkAudioChannelState state)
    {
        if (currentFragment != null)
        {
            currentFragment.onAudioReceiveStateChange(callId, state);
        }
    }

    @Override
    public void onAudioTransmitStateChange(final long callId,
                                           final EngineSdkAudioChannelState state)
    {
        if (currentFragment != null)
        {
            currentFragment.onAudioTransmitStateChange(callId, state);
        }
    }

    @Override
    public void onData(long callId, byte[] dataBytes)
    {
        if (currentFragment != null)
        {
            currentFragment.onData(callId, dataBytes);
        }
    }

    @Override
    public void onDataStateChange(final long callId,
                                  final EngineSdkDataChannelState state)
    {
        if (currentFragment != null)
        {
            currentFragment.onDataStateChange(callId, state);
        }
    }

    @Override
    public void onBiException(long nInterval, EngineSdkBiException type, int code)
    {
        if (currentFragment != null)
        {
            currentFragment.onBiException(nInterval, type, code);
        }
    }

    @Override
    public void onMainVideoFilterSetResult(
            EngineSdkCallInformation callInfo, boolean bSend, long result)
    {
        if (currentFragment != null)
        {
            currentFragment.onMainVideoFilterSetResult(callInfo, bSend, result);
        }
    }

    @Override
    public void onMainVideoRecvVideoFilter(
            EngineSdkCallInformation callInfo, long filterId)
    {
        if (currentFragment != null)
        {
            currentFragment.onMainVideoRecvVideoFilter(callInfo, filterId);
        }
    }

    @Override
    public void onInfo(String data)
    {
        if (currentFragment != null)
        {
            currentFragment.onInfo(data);
        }
    }

    @Override
    public void onMainVideoChannelWonderfulSaved(
            EngineSdkCallInformation callInfo, String filename)
    {
        if (currentFragment != null)
        {
            currentFragment.onMainVideoChannelWonderfulSaved(callInfo, filename);
        }
    }

    @Override
    public void onCallOutgoing(CallInfo callInfo)
    {

    }

    @Override
    public void onIncomingCall(CallInfo callInfo)
    {

    }

    @Override
    public void onCallRejected(CallInfo callInfo)
    {
        if (null != currentFragment)
        {
            // The mode value is interpreted by the fragment: 3 (ended) on rejection and on hang-up.
            currentFragment.setCallMode(3);
        }
    }

    @Override
    public void onCallAnswering(CallInfo callInfo)
    {

    }

    @Override
    public void onCallEstablished(CallInfo callInfo)
    {
        if (null != currentFragment)
        {
            // Mode 2 on establishment. The outgoing, incoming, answering, paused and timeout
            // callbacks leave the fragment's mode unchanged.
            currentFragment.setCallMode(2);
        }
    }

    @Override
    public void onCallHungUp(CallInfo callInfo)
    {
        if (null != currentFragment)
        {
            currentFragment.setCallMode(3);
        }
    }

    @Override
    public void onCallPaused(CallInfo callInfo)
    {

    }

    @Override
    public void onCallTimeout(CallInfo callInfo)
    {

    }

    @Override
    public void onLeaveCall()
    {
        // Wrapped in runOnUiThread so finish() happens on the UI thread; the task runs at once if
        // already there.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (currentFragment != null)
        {
            currentFragment.onWindowFocusChanged(hasFocus);
        }
    }

    // 监听系统电话状态
    private PhoneStateListener phoneStateListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    private NetworkStateMonitor.OnNetworkChangeListener networkListener =
            new NetworkStateMonitor.OnNetworkChangeListener()
            {
                @Override
                public void onNetworkChanged(boolean isConnected, Object reason)
                {
                }
            };

    private DataListener dataListener = new DataListener()
    {
        @Override
        public void onDataLoadError(String modelName, int action, String errorMessage)
        {

        }

        @Override
        public void onDataLoaded(String modelName, int action, Object data)
        {

        }
    };

    private HeadSetCallBack.HeadsetListener headSetListener = new HeadSetCallBack.HeadsetListener()
    {
        @Override
        public void onEarphoneStateChanged(Boolean plugin)
        {
        }
    };

    private RequestTask.Listener requestListener = new RequestTask.Listener()
    {
        @Override
        public void onFinished(WeaverRequest request)
        {
            // Call-request results from CallRequestManager and those from the
            // WeaverRequestListener interface both end in handleRequest.
            handleRequest(request);
        }
    };

    @Override
    public void onRequestFinshed(final WeaverRequest request)
    {
        handleRequest(request);
    }

    private void handleRequest(WeaverRequest request)
    {
    }

    @Override
    protected void onDestroy()
    {
        // The phone-state listener is not removed here because onPause, which runs before
        // onDestroy, has already set LISTEN_NONE.
        super.onDestroy();
        NetworkStateMonitor.getInstance().removeListener(networkListener);
        HeadSetCallBack.getInstance().removeListener(headSetListener);
        CallManager.getInstance().removeCallStateListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back still reaches super.onKeyDown after handleBackPress, so the default back
            // handling runs as well.
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress()
    {
        // Without a current call, back does nothing extra.
        CallInfo callInfo = CallManager.getInstance().getCurrentCall();
        if (callInfo == null)
        {
            return;
        }
        // The CallInfo state is mapped to EngineSdkCallState by ordinal, so the two enums must
        // list their states in the same order. While the call is still being set up, back ends the
        // engine's current call. In an active session the fragment decides, and other states are
        // left alone.
        switch (EngineSdkCallState.swigToEnum(callInfo.getCallState().ordinal()))
        {
            case ES_STATE_ON_CALL_CALLING_OUT:
            case ES_STATE_ON_CALL_RINGBACK_TONE:
            case ES_STATE_ON_CALL_ANSWERING_CALL:
            case ES_STATE_ON_CALL_INCOMMING_CALL:
            case ES_STATE_ON_CALL_REQUEST_CALLING_OUT:
                getEngineLoader().endCall(getEngineLoader().getCurrentCallInfo(), "");
                break;
            case ES_STATE_ON_CALL_IN_ACTIVE_SESSION:
                if (currentFragment != null)
                {
                    currentFragment.onBackKeyPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
