package com.obdarex.socket.util;

import com.obdarex.socket.log.Logger;

/**
 * Log line of the socket's broadcast relays, written through the socket's own Logger.
 */
public class SocketLog {

    public static void log(String msg) {
        Logger.verbose(msg);
    }
}
