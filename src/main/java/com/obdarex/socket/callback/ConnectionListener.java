/*
 * Callbacks for errors with a code and message, authentication changes, connect and disconnect.
 */
package com.obdarex.socket.callback;

public interface ConnectionListener {

    void onError(int errorCode, String errorMsg);

    void onConnectionChanged(boolean authenticated);

    void onConnected();

    void onDisconnected();

}
