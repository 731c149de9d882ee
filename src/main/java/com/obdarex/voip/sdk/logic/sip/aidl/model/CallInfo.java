/*
 * Copy of one engine call record, built from EngineSdkCallInformation when EngineLoader's callback
 * reports a state change, so listeners keep values read at that moment rather than the native
 * record. The constructor reads the id, state, end reason, start time, direction, accounts and
 * video flag once; localGID starts null and is set later through setLocalGID.
 */
package com.obdarex.voip.sdk.logic.sip.aidl.model;

import com.obdarex.voip.sdk.EngineSdkCallConfiguration;
import com.obdarex.voip.sdk.EngineSdkCallEndReason;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkSessionDirection;

/**
 * A snapshot of one call, taken from the engine's call information when its state changes.
 */
public class CallInfo {
    private final long callId;
    private final EngineSdkCallState callState;
    private final EngineSdkCallEndReason endReason;
    private final boolean outgoing;
    private final long startTime;
    /**
     * Its package-private fields are filled by the constructor below; only the local GID and the
     * video flag have setters.
     */
    private final CallConfiguration callConfiguration = new CallConfiguration();

    public CallInfo(EngineSdkCallInformation info) {
        // info and its configuration must be non-null; native memory is read only here.
        EngineSdkCallConfiguration conf = info.getCallConfiguration();
        callId = conf.getCall_id();
        callState = info.getCallState();
        endReason = info.getCallEndReason();
        startTime = info.getCallStartTime();
        // outgoing is true only for OUTGOING; any other direction counts as incoming.
        outgoing = conf.getCallDirection() == EngineSdkSessionDirection.OUTGOING;
        callConfiguration.localAccountId = conf.getLocalAccountId();
        callConfiguration.remoteAccountId = conf.getRemoteAccountId();
        callConfiguration.mainVideoEnabled = conf.getMainVideoChannelEnabled();
    }

    public long getCallId() {
        return callId;
    }

    public EngineSdkCallState getCallState() {
        return callState;
    }

    public EngineSdkCallEndReason getEndReason() {
        return endReason;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    /** Seconds since 1970 when the session started; 0 while it has not. */
    public long getStartTime() {
        return startTime;
    }

    public CallConfiguration getCallConfiguration() {
        return callConfiguration;
    }

    /**
     * Accounts, groups and media of the call. The group ids are the app's: the one the call was
     * placed in, or the one the caller named.
     */
    public static class CallConfiguration {
        String localAccountId;
        String remoteAccountId;
        /**
         * Null until the app sets it.
         */
        String localGID;
        String remoteGID;
        /**
         * Starts as the call's main video flag; setMainVideoEnabled changes this copy without
         * touching the engine.
         */
        boolean mainVideoEnabled;

        public String getLocalAccountId() {
            return localAccountId;
        }

        public String getRemoteAccountId() {
            return remoteAccountId;
        }

        public String getLocalGID() {
            return localGID;
        }

        public void setLocalGID(String localGID) {
            this.localGID = localGID;
        }

        public String getRemoteGID() {
            return remoteGID;
        }

        public boolean isMainVideoEnabled() {
            return mainVideoEnabled;
        }

        public void setMainVideoEnabled(boolean mainVideoEnabled) {
            this.mainVideoEnabled = mainVideoEnabled;
        }
    }
}
