package com.obdarex.qinjian.manager;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.socket.entity.QLoveSettingEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One device's settings: loads them from the back end, sends changes, and tells the listening
 * screens (each screen names the callbacks in its own way; every name is called).
 */
public class DeviceConnectionManager implements AckListener {

    /** The settings screens' callbacks; a screen overrides the ones it uses. */
    public interface SettingListener {
        // loaded
        default void onSettingLoaded(QLoveSettingEntity entity) {}
        default void onSettingReceived(QLoveSettingEntity entity) {}
        // the settings as they are now (known, loaded or stored)
        default void onSettingChanged(QLoveSettingEntity entity) {}
        default void onSettingUpdated(QLoveSettingEntity entity) {}
        // a change was stored
        default void onSettingUpdated(QLoveSettingEntity entity, int type) {}
        default void onSettingResult(QLoveSettingEntity entity, int type) {}
        default void onSendResult(QLoveSettingEntity entity, int type) {}
        default void onSettingCompleted(QLoveSettingEntity entity, int type, int code, String message) {}
        default void onCapabilityReported(QLoveSettingEntity entity, int capability) {}
        // failed
        default void onSettingError(int code, String message) {}
        default void onSettingError(QLoveSettingEntity entity, int type, int code, String message) {}
        default void onSettingCtrlError(QLoveSettingEntity entity, int type, int code, String message) {}
        default void onSettingFailed(QLoveSettingEntity entity, int type, int code, String message) {}
        default void onSendFailed(QLoveSettingEntity entity, int type, int code, String message) {}
        default void onSettingFailed(int code, String message) {}
        default void onSettingResult(int code, String message) {}
        default void onError(int code, String message) {}
        default void onFailure(int code, String message) {}
        default void onFailed(int code, String message) {}
    }

    private static final Map<Long, DeviceConnectionManager> instances = new HashMap<>();

    private final long deviceUid;
    private final List<SettingListener> listeners = new CopyOnWriteArrayList<>();
    private QLoveSettingEntity sending;

    public static synchronized DeviceConnectionManager getInstance(long deviceUid) {
        DeviceConnectionManager manager = instances.get(deviceUid);
        if (manager == null) {
            manager = new DeviceConnectionManager(deviceUid);
            instances.put(deviceUid, manager);
        }
        return manager;
    }

    private DeviceConnectionManager(long deviceUid) {
        this.deviceUid = deviceUid;
    }

    /**
     * A new listener gets the settings known so far at once, under each name a screen that asks
     * for none takes them by (the screens opened from the settings or the device's menu).
     */
    public DeviceConnectionManager addListener(SettingListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            QLoveSettingEntity known = ContactController.getSetting(deviceUid);
            if (known != null) {
                listener.onSettingLoaded(known);
                listener.onSettingChanged(known);
                listener.onSettingUpdated(known);
            }
        }
        SessionManager.getInstance().getProcessor().registerListener(ContactController.EVENT_SETTINGS, this);
        return this;
    }

    public void removeListener(SettingListener listener) {
        listeners.remove(listener);
    }

    /** Loads the settings; start does the same for the screens that name it so. */
    public void requestSettings() {
        SessionManager.getInstance().getProcessor().registerListener(ContactController.EVENT_SETTINGS, this);
        ContactController.getDeviceSetting(deviceUid);
    }

    public void stop() {
        listeners.clear();
    }

    public QLoveSettingEntity getSetting() {
        return ContactController.getSetting(deviceUid);
    }

    /** Sends the entity's settings; the answer comes back to the listeners as an update. */
    public void sendSetting(QLoveSettingEntity entity) {
        SessionManager.getInstance().getProcessor().registerListener(ContactController.EVENT_SETTINGS, this);
        sending = entity;
        ContactController.updateSettings(deviceUid, entity.toKeyValues());
    }

    public void setCellularData(QLoveSettingEntity entity, boolean enabled) {
        entity.setCellularDataEnabled(enabled);
        sendSetting(entity);
    }

    /** Whether the device itself is connected now (its last known state). */
    public boolean isOnline() {
        for (JyQLoveDeviceInfo info : ContactController.getDevices()) {
            if (info.getUid() == deviceUid) {
                return info.getInOnline() == 1;
            }
        }
        return false;
    }

    @Override
    public void onAck(ResponseEntity response) {
        if (!(response instanceof CallEvent)) {
            return;
        }
        CallEvent event = (CallEvent) response;
        Object data = event.getData(0);
        QLoveSettingEntity sent = sending;
        int type = sent == null ? 0 : sent.getSettingType();
        if (event.getError() != null) {
            sending = null;
            String message = event.getError();
            int code = event.getResultCode();
            for (SettingListener l : listeners) {
                l.onSettingError(code, message);
                l.onSettingError(sent, type, code, message);
                l.onSettingCtrlError(sent, type, code, message);
                l.onSettingFailed(sent, type, code, message);
                l.onSendFailed(sent, type, code, message);
                l.onSettingFailed(code, message);
                l.onSettingResult(code, message);
                l.onError(code, message);
                l.onFailure(code, message);
                l.onFailed(code, message);
            }
        } else if (data instanceof QLoveSettingEntity) {
            QLoveSettingEntity entity = (QLoveSettingEntity) data;
            sending = null;
            for (SettingListener l : listeners) {
                // a device that reports a capability (a SIM card) says so with its settings
                if (event.getData(1) instanceof Integer && (Integer) event.getData(1) != 0) {
                    l.onCapabilityReported(entity, (Integer) event.getData(1));
                }
                if (sent != null) {
                    l.onSettingUpdated(entity, type);
                    l.onSettingResult(entity, type);
                    l.onSendResult(entity, type);
                    l.onSettingCompleted(entity, type, 0, null);
                } else {
                    l.onSettingLoaded(entity);
                    l.onSettingReceived(entity);
                }
                l.onSettingChanged(entity);
                l.onSettingUpdated(entity);
            }
        }
    }
}
