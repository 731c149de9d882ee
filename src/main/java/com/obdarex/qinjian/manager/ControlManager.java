package com.obdarex.qinjian.manager;

import android.os.Handler;
import android.os.Looper;

import com.obdarex.core.socket.entity.QLoveCtrlEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Controls sent to one device (Wi-Fi, Bluetooth, time, clearing its cache): only the device itself
 * can carry them out and answer. The device is not part of this program; while it is not
 * connected each control comes back to the listeners as failed with "设备不在线".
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

    public static final int ERROR_OFFLINE = -1;
    public static final String OFFLINE_MESSAGE = "设备不在线";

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

    /** The answer comes after the caller has shown its progress, as a device's answer would. */
    public void send(final QLoveCtrlEntity entity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ControlListener l : listeners) {
                    l.onCtrlError(entity, entity.getType(), ERROR_OFFLINE, OFFLINE_MESSAGE);
                    l.onCtrlFailed(entity, entity.getType(), ERROR_OFFLINE, OFFLINE_MESSAGE);
                    l.onBindWatchFailed(ERROR_OFFLINE);
                }
            }
        });
    }
}
