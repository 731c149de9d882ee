/*
 * Stores each new message list on the device page, then posts message 1 to the page's uiHandler so
 * the redraw happens there rather than on the callback's thread.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.DeviceMessage;
import com.obdarex.qinjian.manager.DeviceEventManager;

import java.util.List;

/** Takes the unread counts into the device page and redraws it. */
class DeviceEventHandler implements DeviceEventManager.DeviceEventCallback {
    private final DevicePagerNewFragment fragment;

    DeviceEventHandler(DevicePagerNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceMessages(List<DeviceMessage> messages) {
        // The list is assigned before the message is sent, so the redraw reads the new list.
        fragment.messageList = messages;
        fragment.uiHandler.sendEmptyMessage(1);
    }
}
