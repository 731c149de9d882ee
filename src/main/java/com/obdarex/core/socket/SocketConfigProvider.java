/*
 * Supplies the socket client with headers (session token, device id, fixed device type MOBILE) and
 * params (port and socket IP), read fresh from the session and server config singletons on each
 * call.
 */
package com.obdarex.core.socket;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.login.SessionManager;
import com.obdarex.socket.callback.HeaderProvider;

import java.util.HashMap;
import java.util.Map;

class SocketConfigProvider implements HeaderProvider {

	SocketConfigProvider(SocketClientManager manager) {
		this.manager = manager;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key_token", SessionManager.getInstance().getToken());
		map.put("key_deviceId", SessionManager.getInstance().getDeviceId());
		map.put("key_devtype", "MOBILE");
		return map;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		try {
			// Only the first entry of a comma-separated list is used, so "8080,8081" gives "8080";
			// if this throws, key_port is left out but key_ip is still set.
			map.put("key_port", ServerConfigManager.getInstance().getPort().split(",")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("key_ip", ServerConfigManager.getInstance().getSocketIp());
		
		return map;
	}
	
	SocketClientManager manager;

}
