/*
 * Supplies two string maps on request, one of headers and one of params.
 */
package com.obdarex.socket.callback;

import java.util.Map;

public interface HeaderProvider {

    Map<String, String> getHeaders();

    Map<String, String> getParams();
}
