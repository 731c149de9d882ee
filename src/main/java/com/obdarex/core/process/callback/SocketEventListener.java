/*
 * Callback contract with two entry points: onSocketEvent takes a received Packet, and
 * onProcessEvent takes RequestParams.
 */
package com.obdarex.core.process.callback;

import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.socket.message.Packet;

/**
 * socket事件listener
 */
public interface SocketEventListener {
    /**
     * 监听socket事件
     * @param pk socket接收到的数据
     */
    void onSocketEvent(Packet pk);

    void onProcessEvent(RequestParams arg);
}
