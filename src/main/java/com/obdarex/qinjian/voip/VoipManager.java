package com.obdarex.qinjian.voip;

import android.content.Context;
import android.content.Intent;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.voip.sdk.logic.sip.service.SipService;

/**
 * Entry of the screens that call a device or contact: the VoIP login state, reconnecting, and
 * starting a call with its call screen.
 */
public class VoipManager {
    private static VoipManager instance;

    public static synchronized VoipManager getInstance() {
        if (instance == null) {
            instance = new VoipManager();
        }
        return instance;
    }

    /** true once the engine has registered the logged-in user's account. */
    public boolean isOnline() {
        return EngineLoader.getInstance().isRegistered();
    }

    /**
     * Starts the engine's service, which registers the logged-in user with the session token; from
     * then on an incoming call opens the call screen.
     */
    public void reconnect() {
        SessionManager session = SessionManager.getInstance();
        if (session.getUid() > 0) {
            CallManager.getInstance();
            Context app = QinJianApplication.getInstance();
            app.startService(new Intent(app, SipService.class)
                    .putExtra(SipService.EXTRA_ACCOUNT, String.valueOf(session.getUid()))
                    .putExtra(SipService.EXTRA_PASSWORD, session.getToken()));
        }
    }

    /** Drops the engine's login, so the next reconnect starts afresh. */
    public void release() {
        EngineLoader.getInstance().logout();
    }

    /**
     * Calls the user uid (gid -1 for a one-to-one call) and opens the call screen, as a video call
     * unless audioOnly. Returns false when the call can't be placed.
     */
    public boolean startCall(long gid, long uid, boolean audioOnly) {
        if (CallManager.getInstance().placeCall(gid, uid, !audioOnly) < 0) {
            return false;
        }
        VoipActivity.start(QinJianApplication.getInstance(), audioOnly ? 2 : 1, 1, gid, uid);
        return true;
    }
}
