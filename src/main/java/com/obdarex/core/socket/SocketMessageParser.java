/*
 * Maps JSON text to a packet class by its integer "t" field. parseSendMessage knows only type 1, a
 * chat packet. parseReceivedMessage knows types 2, 3, 4, 21, 23 and 25. The chosen packet then
 * fills itself from the same full text via fromJson. Unknown types, a missing "t" (read as 0) and
 * malformed JSON all give null.
 */
package com.obdarex.core.socket;

import com.obdarex.core.socket.message.ChatPacket;
import com.obdarex.core.socket.message.MediaInfoResponse;
import com.obdarex.core.socket.message.MessageResponse;
import com.obdarex.core.socket.message.NotificationResponse;
import com.obdarex.core.socket.message.Packet;
import com.obdarex.core.socket.message.ResponsePacket;
import com.obdarex.core.socket.message.SettingsResponse;
import com.obdarex.core.socket.message.SettingsUpdateResponse;
import com.obdarex.core.socket.message.StatusResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMessageParser {
	
	public static Packet parseSendMessage(String message){
		Packet packet = null;
		try {
			JSONObject jo = new JSONObject(message);
			int type = jo.optInt("t");
			switch (type) {
			case 1:
				packet = new ChatPacket();
				break;
			default:
				break;
			}
			// The text is parsed twice, once here to read the type and again by fromJson.
			if (packet != null) {
				packet.fromJson(message);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			packet = null;
		}
		return packet;
	}
	
	/**
	 * For example {"t":21,...} yields a SettingsUpdateResponse, while {"t":1,...} yields null
	 * here.
	 */
	public static ResponsePacket parseReceivedMessage(String message){
		ResponsePacket packet = null;
		try {
			JSONObject jo = new JSONObject(message);
			int type = jo.optInt("t");
			switch (type) {
			case 2:
				packet = new MessageResponse();
				break;
			case 3:
				packet = new SettingsResponse();
				break;
			case 4:
				packet = new MediaInfoResponse();
				break;
			case 21:
				packet = new SettingsUpdateResponse();
				break;
			case 23:
				packet = new StatusResponse();
				break;
			case 25:
				packet = new NotificationResponse();
				break;
			default:
				break;
			}
			
			if (packet != null) {
				packet.fromJson(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			packet = null;
		}
		return packet;
	}

}
