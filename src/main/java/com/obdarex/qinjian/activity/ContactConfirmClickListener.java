/*
 * Sends the selected phone list for the current group to the server when the confirm control is
 * tapped, then shows the loading state.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.NameListPacket;

import java.util.ArrayList;

class ContactConfirmClickListener implements android.view.View.OnClickListener {

	final ContactActivity activity;

	ContactConfirmClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.isQuickClick(view))
			return;
		// Nothing is sent while the selection is null or empty. The packet gets a new ArrayList
		// copied from the selection rather than the activity's own list.
		if (activity.names != null && activity.names.size() > 0) {
			NameListPacket packet = new NameListPacket();
			packet.setId(activity.groupId.longValue());
			packet.setNames(new ArrayList(activity.names));
			SessionManager.getInstance().getProcessor().send(packet);
			activity.showLoading();
		}
	}
}
