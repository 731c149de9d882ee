/*
 * Turns socket client callbacks into events. Readiness and parsed packets go onto the manager's
 * own EventBus, while the stopped callback posts to the bus from EventBusHolder. Incoming text is
 * decoded by SocketMessageParser.
 */
package com.obdarex.core.socket;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.EventBusHolder;
import com.obdarex.core.process.event.EmptyPacket;
import com.obdarex.core.socket.message.EmptyPayload;
import com.obdarex.core.socket.message.Packet;
import com.obdarex.core.socket.message.PacketHolder;
import com.obdarex.core.socket.message.ResponsePacket;
import com.obdarex.socket.callback.StateListener;

class SocketEventListener implements StateListener {
	
	SocketEventListener(SocketClientManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onReady() {
		Logger.e("SocketClientManager", "已经连接上了");
		// Subscribers for EmptyPayload on the manager's bus learn the connection is up.
		manager.getEventBus().post(new EmptyPayload());
	}

	@Override
	public void onStopped() {
		Logger.e("SocketClientManager", "token 失效，重新登录");
		// This event goes to a different bus than the other callbacks use.
		EventBusHolder.getBus().post(new EmptyPacket());
	}

	@Override
	public void onResult(boolean result, int code, String msg) {
		Logger.e("SocketClientManager", "msgSended");
		// Null for any type the parser does not know, so the holder may carry a null packet
		// alongside the result flag.
		Packet packet = SocketMessageParser.parseSendMessage(msg);
		
		PacketHolder holder = new PacketHolder();
		holder.setValid(result);
		holder.setPacket(packet);
		
		manager.getEventBus().post(holder);
	}

	@Override
	public void onFailed(int code, String msg) {
		Logger.e("SocketClientManager", "msgReceived");
		// May be null for an unknown type or malformed text.
		ResponsePacket packet = SocketMessageParser.parseReceivedMessage(msg);
		
		manager.getEventBus().post(packet);
	}
	
	SocketClientManager manager;

}
