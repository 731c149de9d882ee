/*
 * Sends the picked place as a chat message. It builds a JyMessage from the POI title, the marker
 * coordinates and the recipient fields, wraps it in a MessageListPacket and hands it to the
 * session processor. Then it closes the screen.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class LocationSelSendClickListener implements View.OnClickListener {

	final LocationSelActivity activity;

	LocationSelSendClickListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A click that isQuickClick flags does nothing at all, not even the toast.
		if (!activity.isQuickClick(v)) {
			// Until locationInfo is set, nothing is sent and a wait toast shows instead.
			if (activity.locationInfo != null) {
				MessageListPacket msgList = new MessageListPacket();
				JyMessage message = new JyMessage();
				message.setMsgContent(activity.poiTitle);
				message.setLatitude(activity.markerLatitude);
				message.setLongitude(activity.markerLongitude);
				message.setToId(activity.toId);
				message.setGroupId(activity.groupId);
				message.setToType(activity.sendType);
				message.setMsgType(7);
                msgList.setMessage(message);
				SessionManager.getInstance().getProcessor().send(msgList);
				// finish runs right after send, without waiting for any reply.
				activity.finish();
			} else {
				ToastUtils.show(R.string.location_send_waitting);
			}
		}
	}
}
