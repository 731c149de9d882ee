package com.obdarex.core.login;

import android.text.TextUtils;

import com.obdarex.core.AccountSession;
import com.obdarex.core.CoreApplication;
import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.process.RequestDispatcher;
import com.obdarex.core.process.event.ExtraTitlePacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.core.process.db.entity.CallRecord;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.presenter.AvatarUploader;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;

/**
 * The logged-in account: its session, kept in the app's preferences so that it survives a
 * restart, the account steps (SMS code, join, first profile, logout) and the processor that
 * carries every request while the session lasts.
 */
public class SessionManager {

    /** What the server gave at login; userId above 0 and a token mean logged in. */
    public static class Session {
        public long userId;
        public String token;
        public String deviceId;
        public String mobile;
        public boolean isNew;
        /** -1 new user without a profile, 0 main screen, 2 must log in again. */
        public int curPage;
    }

    private static SessionManager instance;
    private RequestDispatcher processor;
    private Session session;
    /** The first profile's avatar upload that is waited for (the processor holds listeners weakly). */
    private AvatarUploader avatarUpload;

    private SessionManager() {
        PrefsStore store = PrefsStore.getInstance();
        long uid = store.getLong("key_session_uid", 0L);
        if (uid > 0) {
            session = new Session();
            session.userId = uid;
            session.token = store.getString("key_session_token", "");
            session.deviceId = store.getString("key_session_deviceid", "");
            session.mobile = store.getString("key_session_mobile", "");
            session.isNew = store.getBoolean("key_session_isnew", false);
            session.curPage = store.getInt("key_session_curpage", 0);
            AccountSession.getInstance().setUserId((int) session.userId);
            AccountSession.getInstance().setToken(session.token);
            AccountSession.getInstance().setDeviceId(session.deviceId);
            AccountSession.getInstance().setPhone(session.mobile);
        }
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Created on first use; logged in at once when a session is stored. The start runs outside
     * this object's lock, since the socket it opens asks for the session from its own thread.
     */
    public RequestDispatcher getProcessor() {
        RequestDispatcher p;
        boolean created = false;
        synchronized (this) {
            if (processor == null) {
                processor = new RequestDispatcher(CoreApplication.getInstance());
                created = true;
            }
            p = processor;
        }
        if (created && isLoggedIn()) {
            startProcessor(p);
        }
        return p;
    }

    private void startProcessor(RequestDispatcher p) {
        p.onLogin();
        p.connect();
    }

    // The names some screens use for the logged-in uid and for the processor.

    public synchronized Session getSession() {
        return session;
    }

    public long getUid() {
        Session s = getSession();
        return s == null ? 0L : s.userId;
    }

    public String getToken() {
        Session s = getSession();
        return s == null ? null : s.token;
    }

    public String getDeviceId() {
        Session s = getSession();
        return s == null ? null : s.deviceId;
    }

    public boolean isLoggedIn() {
        Session s = getSession();
        return s != null && s.userId > 0 && s.token != null && s.token.length() > 0;
    }

    /** Stores the session given at login and starts the processor for it. */
    public void setSession(Session newSession) {
        synchronized (this) {
            session = newSession;
            save();
        }
        if (isLoggedIn()) {
            // A new processor starts itself for the stored session.
            RequestDispatcher p;
            synchronized (this) {
                p = processor;
            }
            if (p == null) {
                getProcessor();
            } else {
                startProcessor(p);
            }
        }
    }

    public synchronized void setCurPage(int curPage) {
        if (session != null) {
            session.curPage = curPage;
            save();
        }
    }

    private void save() {
        // Other parts of the app read the account from AccountSession.
        AccountSession account = AccountSession.getInstance();
        account.setUserId(session == null ? 0 : (int) session.userId);
        account.setToken(session == null ? null : session.token);
        account.setDeviceId(session == null ? null : session.deviceId);
        account.setPhone(session == null ? null : session.mobile);
        PrefsStore store = PrefsStore.getInstance();
        if (session == null) {
            store.remove("key_session_uid");
            store.remove("key_session_token");
            store.remove("key_session_deviceid");
            store.remove("key_session_mobile");
            store.remove("key_session_isnew");
            store.remove("key_session_curpage");
            return;
        }
        store.put("key_session_uid", Long.valueOf(session.userId));
        store.put("key_session_token", session.token == null ? "" : session.token);
        store.put("key_session_deviceid", session.deviceId == null ? "" : session.deviceId);
        store.put("key_session_mobile", session.mobile == null ? "" : session.mobile);
        store.put("key_session_isnew", Boolean.valueOf(session.isNew));
        store.put("key_session_curpage", Integer.valueOf(session.curPage));
    }

    /**
     * Stops the processor, then forgets the session here and in the preferences (in this order, so
     * that a socket reconnecting meanwhile never logs in without a token), and has the app clear
     * what it kept for the user (CoreApplication.onStop, the app's full logout).
     */
    public void logout() {
        RequestDispatcher p;
        synchronized (this) {
            p = processor;
        }
        if (p != null) {
            p.logout();
        }
        synchronized (this) {
            session = null;
            save();
        }
        CoreApplication.getInstance().onStop();
    }

    /**
     * Asks the server to send an SMS code to the phone; voice asks for a spoken code. The answer
     * goes to callback.onSendSmsResult.
     */
    public void requestSmsCode(String countryCode, String mobile, Boolean changeMobile, Boolean voice,
                               final LoginCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("country", countryCode);
        params.put("mobile", mobile);
        params.put("type", Boolean.TRUE.equals(changeMobile) ? 2 : 1);
        params.put("voice", Boolean.TRUE.equals(voice) ? 1 : 0);
        send(HttpRequestCode.HTTPREQUESTCODE_SENDSMS, params, new ResponseCallback() {
            @Override
            public void onSuccess(ServerHttpResponseBaseEntity response) {
                callback.onSendSmsResult(response.getResultCode() == 0, (ServerHttpResponseSendSmsEntity) response);
            }

            @Override
            public void onError(ServerHttpRequestBaseEntity request, int errorCode, String errorMessage) {
                callback.onSendSmsResult(false, null);
            }
        });
    }

    /**
     * Logs in (or registers) with the SMS code; the answer goes to callback.onBaseResult. With
     * changeMobile, moves the logged-in account to this phone instead, through the processor.
     */
    public void join(String mobile, String smsCode, boolean changeMobile, final LoginCallback callback) {
        if (changeMobile) {
            // The processor's request 131076; its answer is event 8199 (ContentRequest), which the
            // code screen listens for.
            ExtraTitlePacket packet = new ExtraTitlePacket();
            packet.setTitle(mobile);
            packet.setSubtitle(smsCode);
            packet.setExtra(getDeviceId());
            getProcessor().send(packet);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", smsCode);
        send(HttpRequestCode.HTTPREQUESTCODE_JOIN, params, new ResponseCallback() {
            @Override
            public void onSuccess(ServerHttpResponseBaseEntity response) {
                callback.onBaseResult(response.getResultCode() == 0, response);
            }

            @Override
            public void onError(ServerHttpRequestBaseEntity request, int errorCode, String errorMessage) {
                callback.onBaseResult(false, null);
            }
        });
    }

    /**
     * Sends the profile of the logged-in user (name, avatar, gender, birthday). On success the
     * session moves on to the main screen. The answer goes to callback.onAck. An avatar that is a
     * file on the phone is uploaded first, as the profile screen's is, and the profile names the
     * uploaded file; a failed upload answers 1000.
     */
    public void updateProfile(final ContactInfo info, final LoginCallback callback) {
        final String avatar = info.getAvatar();
        if (!TextUtils.isEmpty(avatar) && UrlHelper.isRemotePath(avatar)) {
            avatarUpload = new AvatarUploader(new AvatarUploader.Callback() {
                @Override
                public void onUploadResult(boolean success, String path) {
                    if (success) {
                        info.setAvatar(path);
                        sendProfile(info, callback);
                    } else {
                        callback.onAck(toResponse(1000, path));
                    }
                }
            });
            avatarUpload.upload(avatar);
            return;
        }
        sendProfile(info, callback);
    }

    private void sendProfile(ContactInfo info, final LoginCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", info.getName());
        params.put("avatar", info.getAvatar());
        params.put("gender", info.getGender());
        params.put("birthday", info.getBirthday());
        send(HttpRequestCode.HTTPREQUESTCODE_LOGINUSERUPDATEINFO, params, new ResponseCallback() {
            @Override
            public void onSuccess(ServerHttpResponseBaseEntity response) {
                if (response.getResultCode() == 0) {
                    setCurPage(0);
                }
                callback.onAck(toResponse(response.getResultCode(), response.getResultMsg()));
            }

            @Override
            public void onError(ServerHttpRequestBaseEntity request, int errorCode, String errorMessage) {
                callback.onAck(toResponse(1000, errorMessage));
            }
        });
    }

    /**
     * Sends the first profile of a new user that gives only a name and avatar (/user/drawing).
     * The answer goes to callback.onUserDrawingResult.
     */
    public void createUser(CallRecord record, final LoginCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", record.getName());
        params.put("avatar", record.getAvatar());
        params.put("type", record.getType());
        send(HttpRequestCode.HTTPREQUESTCODE_USERDRAWING, params, new ResponseCallback() {
            @Override
            public void onSuccess(ServerHttpResponseBaseEntity response) {
                callback.onUserDrawingResult(response.getResultCode() == 0, getSession() != null && getSession().isNew,
                        (ServerHttpResponseLoginUserDrawingEntity) response);
            }

            @Override
            public void onError(ServerHttpRequestBaseEntity request, int errorCode, String errorMessage) {
                callback.onUserDrawingResult(false, false, null);
            }
        });
    }

    private static ResponseEntity toResponse(int resultCode, String resultMsg) {
        ResponseEntity response = new ResponseEntity(HttpRequestCode.HTTPREQUESTCODE_LOGINUSERUPDATEINFO.ordinal());
        response.setResultCode(resultCode);
        response.setResultMsg(resultMsg);
        return response;
    }

    private static void send(HttpRequestCode code, HashMap<String, Object> params, ResponseCallback callback) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(code.ordinal());
        request.setRequestParams(params);
        HttpRequestHelper.sendRequest(null, request, callback);
    }
}
