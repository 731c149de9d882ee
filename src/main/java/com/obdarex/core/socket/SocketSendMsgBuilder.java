/*
 * Serializes a Packet to its JSON text and wraps it in a SocketSendMsgEntity, as
 * SocketClientManager.sendMessage uses it.
 */
package com.obdarex.core.socket;

import com.obdarex.core.socket.message.Packet;

public class SocketSendMsgBuilder {
	
	public static SocketSendMsgEntity toSendEntity(Packet packet) {
		SocketSendMsgEntity entity = new SocketSendMsgEntity();
		entity.setMessage(packet.toJson());
		return entity;
	}

}
