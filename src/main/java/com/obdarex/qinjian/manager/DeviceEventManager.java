/*
 * A single shared instance keeps the last list of device messages and a set of callbacks.
 * setMessages stores a copy and pushes it to every callback, and addCallback replays the stored
 * list to each newcomer. Each callback gets its own copy, so a change one callback makes to its
 * list cannot reach the others or the store.
 */
package com.obdarex.qinjian.manager;

import com.obdarex.core.process.db.entity.DeviceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the devices' unread chat counts to the device pages.
 */
public class DeviceEventManager {

    public interface DeviceEventCallback {
        void onDeviceMessages(List<DeviceMessage> messages);
    }

    private static final DeviceEventManager instance = new DeviceEventManager();
    /**
     * Copy-on-write, so a callback can remove itself while the messages are being delivered
     * without breaking the loop.
     */
    private final List<DeviceEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private List<DeviceMessage> messages = new ArrayList<>();

    public static DeviceEventManager getInstance() {
        return instance;
    }

    /** A new callback gets the counts known so far at once. */
    public void addCallback(DeviceEventCallback callback) {
        // A callback that is already registered is neither added twice nor sent the list again.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            callback.onDeviceMessages(new ArrayList<>(messages));
        }
    }

    public void removeCallback(DeviceEventCallback callback) {
        callbacks.remove(callback);
    }

    public void setMessages(List<DeviceMessage> messages) {
        // Copies the caller's list, so later changes to it do not reach the store; a null list
        // throws here.
        this.messages = new ArrayList<>(messages);
        for (DeviceEventCallback callback : callbacks) {
            callback.onDeviceMessages(new ArrayList<>(messages));
        }
    }
}
