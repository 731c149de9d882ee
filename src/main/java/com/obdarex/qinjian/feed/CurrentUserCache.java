/*
 * Keeps the signed-in user's own contact record, which is filled in asynchronously. The
 * constructor registers for acks with code 8193 and then asks for the session uid. When a
 * successful AlbumMapRequest comes back, onAck stores that uid's entry. Until then, getProfile
 * returns null. The singleton is created lazily. destroy unregisters it and drops it, so the next
 * getInstance registers again and requests again.
 */
package com.obdarex.qinjian.feed;

import android.text.TextUtils;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.UidListSender;

public class CurrentUserCache implements AckListener {
	private static CurrentUserCache instance = null;
	private ContactInfo profile;

	public static CurrentUserCache getInstance() {
		if(instance == null) {
			instance = new CurrentUserCache();
		}
		return instance;
	}

	public void destroy() {
		if(instance != null) {
			SessionManager.getInstance().getProcessor().unregisterListener(8193, instance);
			instance = null;
		}
	}

	private CurrentUserCache() {
		// Registering before the request is sent means the reply cannot arrive while no listener
		// is registered.
		SessionManager.getInstance().getProcessor().registerListener(8193, this);
                UidListSender.sendSingleUidRequest(SessionManager.getInstance().getUid());
	}

	@Override
	public synchronized void onAck(ResponseEntity body) {
		if(body.getResultCode() != 0) {
			return;
		}
		if(body instanceof AlbumMapRequest) {
			AlbumMapRequest request = (AlbumMapRequest)body;
			// If the reply lacks the current uid, the earlier profile is kept, because this method
			// never sets profile back to null.
			if(request.getResultCode() == 0 && request.getContactMap() != null && request.getContactMap().get(SessionManager.getInstance().getUid()) != null) {
				profile = request.getContactMap().get(SessionManager.getInstance().getUid());
			}
		} 
	}

	public synchronized boolean hasProfile() {
		// A profile whose name or avatar is empty counts as absent, even though getProfile would
		// still return it.
		return profile != null && !TextUtils.isEmpty(profile.getName()) && !TextUtils.isEmpty(profile.getAvatar());
	}

	public synchronized ContactInfo getProfile() {
		return profile;
	}
}
