package com.obdarex.qinjian.manager;

import android.os.Handler;
import android.os.Looper;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveCtrlEntity;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Controls sent to one device (Wi-Fi, Bluetooth, time, clearing its cache): the back end hands
 * each to the device, which carries it out and answers; the answer comes back to the listeners.
 */
public class ControlManager {

    /** The control screens' callbacks; a screen overrides the ones it uses. */
    public interface ControlListener {
        default void onCtrlResult(QLoveCtrlEntity entity, int type) {}
        default void onCtrlUpdated(QLoveCtrlEntity entity, int type) {}
        default void onCtrlError(QLoveCtrlEntity entity, int type, int code, String message) {}
        default void onCtrlFailed(QLoveCtrlEntity entity, int type, int code, String message) {}
        default void onBindWatchSuccess(int reset, int unbind, int bind) {}
        default void onBindWatchFailed(int code) {}
        default void onStateUpdated(int wifi, int mobileData, int gps, int power, int pairing, int bluetooth) {}
        default void onMobileDataStateReceived(int state) {}
        default void onGpsStateReceived(int state) {}
        default void onBluetoothStateReceived(int state) {}
    }

    private static final Map<Long, ControlManager> instances = new HashMap<>();

    private final long deviceUid;
    private final List<ControlListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ControlManager getInstance(long deviceUid) {
        ControlManager manager = instances.get(deviceUid);
        if (manager == null) {
            manager = new ControlManager(deviceUid);
            instances.put(deviceUid, manager);
        }
        return manager;
    }

    private ControlManager(long deviceUid) {
        this.deviceUid = deviceUid;
    }

    public ControlManager addListener(ControlListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public void removeListener(ControlListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends the control to the back end for the device, which carries it out and answers with its
     * state (clock, Wi-Fi, Bluetooth, the state numbers); the answer, or the failure (such as
     * "设备不在线" while the device is offline), comes to the listeners on the main thread. A
     * control is named by its type, or by its state where a screen sets only that (the clock and
     * Bluetooth screens).
     */
    public void send(final QLoveCtrlEntity entity) {
        final int type = entity.getType() != 0 ? entity.getType() : entity.getState();
        Map<String, Object> params = new HashMap<>();
        params.put("qloveUid", deviceUid);
        params.put("type", type);
        if (entity.getTime() != null) {
            params.put("time", entity.getTime().toJson().toString());
        }
        if (entity.getConnectedWifi() != null) {
            params.put("wifi", entity.getConnectedWifi().toJson().toString());
        }
        if (entity.getBluetooth() != null) {
            params.put("mac", entity.getBluetooth().getMacAddress());
        }
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_QLOVECTRL.ordinal());
        request.setRequestParams(params);
        HttpRequestHelper.sendRequest(null, request, new ResponseCallback() {
            @Override
            public void onSuccess(ServerHttpResponseBaseEntity response) {
                JSONObject state = response instanceof ServerHttpResponseQLoveCtrlEntity
                        ? ((ServerHttpResponseQLoveCtrlEntity) response).getState() : null;
                if (response.getResultCode() != 0 || state == null) {
                    failed(entity, type, response.getResultCode(), response.getResultMsg());
                } else {
                    answered(new QLoveCtrlEntity(state), type, state);
                }
            }

            @Override
            public void onError(ServerHttpRequestBaseEntity request, int errorCode, String errorMessage) {
                failed(entity, type, errorCode, errorMessage);
            }
        });
    }

    private void answered(final QLoveCtrlEntity answer, final int type, final JSONObject state) {
        answer.setType(type);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ControlListener l : listeners) {
                    l.onCtrlResult(answer, type);
                    l.onCtrlUpdated(answer, type);
                    l.onStateUpdated(state.optInt("wifi"), state.optInt("mobile_data"), state.optInt("gps"),
                            state.optInt("power"), state.optInt("pairing"), state.optInt("bluetooth"));
                }
            }
        });
    }

    private void failed(final QLoveCtrlEntity entity, final int type, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ControlListener l : listeners) {
                    l.onCtrlError(entity, type, code, message);
                    l.onCtrlFailed(entity, type, code, message);
                    l.onBindWatchFailed(code);
                }
            }
        });
    }
}
