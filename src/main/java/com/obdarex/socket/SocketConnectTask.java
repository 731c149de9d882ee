/*
 * Runs one connect attempt on a separate thread, holding the client's lock so it cannot interleave
 * with connectSocket or releaseResources.
 */
package com.obdarex.socket;

import com.obdarex.socket.log.Logger;

import java.net.InetSocketAddress;

class SocketConnectTask implements Runnable {

    private final int connectorHash;

    private final String ip;

    private final SocketClient client;

    private final String port;

    SocketConnectTask(SocketClient client, int hashcode, String ip, String port) {

        this.client = client;
        this.connectorHash = hashcode;
        this.ip = ip;
        this.port = port;

    }

    @Override
    public void run() {
        synchronized (client) {
            Logger.warn("socket connector connect out");
            // The hash check skips the attempt when the connector was disposed or replaced after
            // this task was created.
            if (client.connector != null && client.connector.hashCode() == connectorHash) {
                Logger.warn("socket connector connect in");
                client.connector.connect(new InetSocketAddress(ip, Integer.valueOf(port)));
            }
        }
    }
}
