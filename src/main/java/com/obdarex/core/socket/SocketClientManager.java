/*
 * Process-wide singleton around a socket client, with its own EventBus and a header provider and
 * state listener that both point back to this manager. Public calls forward to the client under
 * the instance lock. destroy clears the client and the singleton, so the next getInstance builds a
 * new manager. The configProvider and callback field initializers run before the constructor body,
 * so both exist when the client is created.
 */
package com.obdarex.core.socket;

import android.content.Context;

import com.obdarex.core.log.Logger;
import com.obdarex.core.socket.message.Packet;
import com.obdarex.socket.SocketClient;
import com.obdarex.socket.callback.ConnectionListener;
import com.obdarex.socket.callback.HeaderProvider;
import com.obdarex.socket.callback.StateListener;

import de.greenrobot.event.EventBus;

public class SocketClientManager {

	private SocketClientManager(Context context) {
		this.context = context;
		// A separate bus, not the default one, so subscribers must register through getEventBus.
		this.eventBus = EventBus.builder().build();
		this.socketClient = new SocketClient(this.context, configProvider,callback);
	}

	public static SocketClientManager getInstance(Context context) {
		synchronized (SocketClientManager.class) {
			if(instance == null){
				// Only the first caller's context is kept; contexts passed later are ignored.
				instance = new SocketClientManager(context);
			}
			return instance;
		}
	}

	/**
	 * 建立socket连接
	 */
	synchronized public void startClient() {
		if (socketClient != null) {
			socketClient.onConnected();
		}
	}

	/**
	 * 给服务端发送消息
	 */
	synchronized public void sendMessage(Packet request) {
		Logger.e("SocketClientManager", "doCmd");
		if (socketClient != null) {
			// The packet is serialized to JSON text, which is handed to the client with code 1.
			SocketSendMsgEntity entity = SocketSendMsgBuilder.toSendEntity(request);
			socketClient.onError(1, entity.getMessage());
		}
	}

	/**
	 * 连接的时候调用
	 */
	synchronized public void connectSocket() {
		Logger.e("SocketClientManager", "connectSocket");
		if (socketClient != null) {
			socketClient.onConnectionChanged(true);
		}
	}

	/**
	 * 断开的时候调用
	 */
	synchronized public void disconnectSocket() {
		Logger.e("SocketClientManager", "disConnentSocket");
		if (socketClient != null) {
			socketClient.onConnectionChanged(false);
		}
	}
	
	synchronized public void destroy() {
		if (socketClient != null) {
			socketClient.onDisconnected();
			// Lock order is instance lock then class lock, the reverse of nothing else here, so
			// getInstance cannot deadlock with it.
			synchronized (SocketClientManager.class) {
				instance = null;
			}
			// Once null, every later call on this old manager does nothing.
			socketClient = null;
		}
	}
	
	public EventBus getEventBus() { return eventBus; }

	private static SocketClientManager instance;
	private Context context;
	private EventBus eventBus;
	private ConnectionListener socketClient;
	private HeaderProvider configProvider = new SocketConfigProvider(this);
	private StateListener callback = new SocketEventListener(this);
}
