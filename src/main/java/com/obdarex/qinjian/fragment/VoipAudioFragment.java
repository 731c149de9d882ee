/*
 * Shows the audio call screen, with a waiting/accept layout and an in-session layout, and turns
 * taps into call-engine actions. After the layout is inflated and its views bound, the engine's
 * current call state may raise callMode to in-session. Then the peer's name and avatar are filled
 * in and the mode is dispatched to the waiting or in-session handler. Clicks toggle hands-free,
 * ask the engine to mute or unmute, answer, hang up or move the call to a floating window.
 * Waiting, in-session and mute callbacks are posted to the UI thread, and ending the call stops
 * the session timer and finishes the host activity.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.presenter.TextFormatter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyCustomSessionTimeTextView;
import com.obdarex.qinjian.voip.CallManager;
import com.obdarex.qinjian.voip.FloatWindowService;
import com.obdarex.qinjian.voip.common.CallStatusManager;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.logic.sip.SipLogicApi;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;

public class VoipAudioFragment extends VoipBaseFragment implements View.OnClickListener {

    ImageView handsFreeIcon;
    ImageView muteIcon;
    /**
     * Local hands-free state; it starts off and is flipped only by taps here, so the icon follows
     * this flag rather than anything read back from the engine.
     */
    boolean handsFreeOn = false;
    LinearLayout sessionOperationLayout;
    LinearLayout acceptOperationLayout;
    private ImageView avatarView;
    private TextView nameView;
    private RelativeLayout handsFreeLayout;
    private RelativeLayout muteLayout;
    private RelativeLayout hangupLayout;
    RelativeLayout acceptLayout;
    JyCustomSessionTimeTextView sessionTimeView;
    TextView waitText;
    private ImageView switchWindowIcon;

    /**
     * Taken from the host VoipActivity in initCallState; the mute and hangup clicks depend on it
     * being set by then.
     */
    private EngineLoader engineLoader;

    /**
     * Sets the call mode (1 waiting, 2 in session, 3 ended) and the call id on the new fragment; a
     * callId of -1 makes refreshUserInfo show the peer contact instead of the call record.
     */
    public static VoipAudioFragment newInstance(int callMode, long callId) {
        VoipAudioFragment fragment = new VoipAudioFragment();
        fragment.callMode = callMode;
        fragment.callId = callId;
        return fragment;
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
        View rootView = inflater.inflate(R.layout.fragment_voipaudio, container, false);
        bindViews(rootView);
        // Set before initCallState so that refreshUserInfo and the mode handlers it triggers see
        // the views as bound.
        viewsReady = true;
        initCallState();
        return rootView;
    }

    private void initCallState() {
        // The host must be a VoipActivity, or this cast throws.
        engineLoader = ((VoipActivity) activity).getEngineLoader();
        // a call that is already in an active session starts in the in-session mode
        if (CallManager.getInstance().getCurrentCall() != null && EngineSdkCallState.swigToEnum(CallManager.getInstance().getCurrentCall().getCallState().ordinal()) == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            callMode = 2;
        }
        // Name and avatar are filled before the mode dispatch, which calls onCallWaiting for 1 or
        // onCallInSession for 2, so a call found already active above goes straight to the
        // in-session handler.
        refreshUserInfo();
        dispatchCallMode();
    }

    @Override
    public void refreshUserInfo() {
        if (viewsReady) {
            // A callId of -1 means there is no call record to read, so name and avatar come from
            // peerContact; otherwise both need a record with peer info, and nothing is shown while
            // either is missing.
            if (callId == -1) {
                if (peerContact != null) {
                    nameView.setText(TextFormatter.getName(peerContact));
                    ImageHelper.displayAvatar(peerContact.getAvatar(), R.drawable.button_niming_n_s, avatarView);
                }
            } else {
                if (callRecord != null && callRecord.getPeerInfo() != null && avatarView != null) {
                    String avatar = TextFormatter.getAvatarUrl(callRecord, callRecord.getPeerInfo());
                    ImageHelper.displayAvatar(avatar, R.drawable.button_niming_n_s, avatarView);
                    nameView.setText(TextFormatter.getDisplayName(session, callRecord));
                }
            }
        }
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
    }

    private void bindViews(View rootView) {
        avatarView = rootView.findViewById(R.id.voip_audio_wait_user_avatar);
        nameView = rootView.findViewById(R.id.voip_audio_wait_user_name);
        muteLayout = rootView.findViewById(R.id.voip_audio_mute);
        handsFreeLayout = rootView.findViewById(R.id.voip_audio_hands_free);
        hangupLayout = rootView.findViewById(R.id.voip_audio_hangup);
        waitText = rootView.findViewById(R.id.voip_audio_wait);
        sessionTimeView = rootView.findViewById(R.id.voip_audio_session_time);
        sessionOperationLayout = rootView.findViewById(R.id.view_session_operation);
        acceptOperationLayout = rootView.findViewById(R.id.view_accept_operation);
        acceptLayout = rootView.findViewById(R.id.voip_accept);
        muteIcon = rootView.findViewById(R.id.voip_audio_mute_icon);
        muteIcon.setOnClickListener(this);
        handsFreeIcon = rootView.findViewById(R.id.voip_audio_hands_free_icon);
        handsFreeIcon.setOnClickListener(this);
        rootView.findViewById(R.id.voip_audio_hangup_icon).setOnClickListener(this);
        rootView.findViewById(R.id.voip_accept_hangup_icon).setOnClickListener(this);
        rootView.findViewById(R.id.voip_accept_icon).setOnClickListener(this);
        switchWindowIcon = rootView.findViewById(R.id.iv_switch_window);
        switchWindowIcon.setOnClickListener(this);
    }

    @Override
    public void onEvent(CallEvent event) {
        if (getActivity() == null)
            return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voip_audio_hands_free_icon:
                // The flag flips before the request, so the engine is sent the new state: on the
                // first tap, off becomes on and the selected icon is shown.
                handsFreeOn = !handsFreeOn;
                // The host activity also serves as the request listener and must implement
                // WeaverRequestListener.
                SipLogicApi.setHandfree((WeaverRequestListener) activity, handsFreeOn);
                if (handsFreeOn) {
                    handsFreeIcon.setImageResource(R.drawable.button_mianti_s_m);
                } else {
                    handsFreeIcon.setImageResource(R.drawable.button_mianti_n_m);
                }
                break;
            case R.id.voip_audio_mute_icon: {
                // Asks the engine for the opposite of the last reported state; audioUnmuted itself
                // changes only when the engine reports back through onAudioTransmitStateChange,
                // which then calls onMuteStateChanged.
                if (audioUnmuted) {
                    engineLoader.getCurrentCallInfo().setTransmitingAudioMute(true);
                } else {
                    engineLoader.getCurrentCallInfo().setTransmitingAudioMute(false);
                }

            }
            break;
            // Rejecting from the accept layout and hanging up in session both end the engine's
            // current call, with an empty reason string.
            case R.id.voip_accept_hangup_icon:
            case R.id.voip_audio_hangup_icon: {
                engineLoader.endCall(engineLoader.getCurrentCallInfo(), "");
            }
            break;
            case R.id.voip_accept_icon: {
                // Answering goes out as a request through WeaverService rather than through the
                // engine loader, with the host activity as listener.
                WeaverService.getInstance().dispatchRequest(SipLogicApi.sipAnswerCall(true, (WeaverRequestListener) activity));
                break;
            }
            case R.id.iv_switch_window:
                minimizeToFloatWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The timer view is only bound once a view has been created, hence the null check.
        if (sessionTimeView != null) {
            sessionTimeView.stopTiming();
        }
        super.onDestroy();
    }

    @Override
    public void onCallEnded() {
        super.onCallEnded();
        if (sessionTimeView != null) {
            sessionTimeView.stopTiming();
        }
        if (activity != null) {
            // Finishing the host closes the call screen as soon as the call ends.
            activity.finish();
        }
    }

    @Override
    public void onCallWaiting() {
        super.onCallWaiting();
        // 呼叫等待中
        if (activity != null) {
            // Posted with runOnUiThread so the view work runs on the main thread whatever thread
            // reports the state.
            activity.runOnUiThread(new ConnectedUpdater(this));
        }
    }

    @Override
    public void onCallInSession() {
        super.onCallInSession();
        if (activity != null) {
            activity.runOnUiThread(new InSessionUpdater(this));
        }
    }

    @Override
    public void onMuteStateChanged() {
        // Reached from onAudioTransmitStateChange after audioUnmuted is updated, so the posted
        // updater sees the new flag.
        activity.runOnUiThread(new MuteUpdater(this));
    }

    @Override
    public void minimizeToFloatWindow() {
        // Stays empty when the call record or session is missing; an empty display name falls back
        // to the unknown-user string.
        String userName = "";
        if (callRecord != null && session != null) {
            userName = TextFormatter.getDisplayName(session, callRecord);
            if (TextUtils.isEmpty(userName)) {
                userName = AppUtils.getResString(R.string.status_history_user_unknow);
            }
        }
        // The float window info is stored before the service starts, and the activity is finished
        // only after the service has been started.
        CallStatusManager.getInstance().setFloatWindowInfo(userName, false);
        FloatWindowService.startVoip(activity, 2);
        activity.finish();
    }

}
