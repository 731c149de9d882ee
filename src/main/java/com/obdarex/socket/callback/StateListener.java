/*
 * Callbacks for readiness, a result with code and message, failure and stop.
 */
package com.obdarex.socket.callback;

public interface StateListener {

    void onReady();

    void onResult(boolean result, int code, String msg);

    void onFailed(int code, String msg);

    void onStopped();
}
