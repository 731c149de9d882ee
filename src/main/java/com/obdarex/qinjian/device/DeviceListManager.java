package com.obdarex.qinjian.device;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.ResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's devices: loadDevices asks the back end for them, and each listener gets its own copy
 * of the list (or the last one known with the failure).
 */
public class DeviceListManager implements AckListener {

    /** Called on the thread that delivers the answer. */
    public interface DeviceChangeListener {
        /** The screens name this callback in two ways; a screen overrides one. */
        default void onDevicesLoaded(List<JyQLoveDeviceInfo> devices) {
            onDevicesUpdated(devices);
        }

        default void onDevicesUpdated(List<JyQLoveDeviceInfo> devices) {
        }

        void onDevicesFailed(List<JyQLoveDeviceInfo> devices, int code, String reason);

        /** The invite list's hook for the user's own record; nothing here calls it. */
        default void onContactChanged(Contact mine) {
        }
    }

    private static DeviceListManager instance;
    private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized DeviceListManager getInstance() {
        if (instance == null) {
            instance = new DeviceListManager();
        }
        return instance;
    }

    public void addListener(DeviceChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DeviceChangeListener listener) {
        listeners.remove(listener);
    }

    public void loadDevices() {
        SessionManager.getInstance().getProcessor().registerListener(ContactController.EVENT_DEVICE_LIST, this);
        ContactController.requestDevices();
    }

    /** The list is always asked for again; the flag of the callers that pass one changes nothing. */
    public void loadDevices(boolean refresh) {
        loadDevices();
    }

    public List<JyQLoveDeviceInfo> getDevices() {
        return ContactController.getDevices();
    }

    @Override
    public void onAck(ResponseEntity response) {
        if (!(response instanceof CallEvent)) {
            return;
        }
        CallEvent event = (CallEvent) response;
        for (DeviceChangeListener listener : listeners) {
            List<JyQLoveDeviceInfo> devices = new ArrayList<>(ContactController.getDevices());
            if (event.getError() == null) {
                listener.onDevicesLoaded(devices);
            } else {
                listener.onDevicesFailed(devices, event.getResultCode(), event.getError());
            }
        }
    }
}
