/*
 * Sends a group member update through GroupCommands and reports its outcome to an InviteCallback.
 * When UrlHelper.isRemotePath reports true for the avatar, the avatar is uploaded first and the
 * update is sent from the ack for that upload. The result arrives on event 4115 and upload
 * progress on event 24578, and both are routed through onAck. Call release when done, so the
 * processor stops calling this object and the callback is dropped.
 */
package com.obdarex.qinjian.feed;

import android.text.TextUtils;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.event.ResultCodeRequest;
import com.obdarex.core.process.event.UploadTaskRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.core.process.sender.UploadTaskSender;
import com.obdarex.core.process.sender.UrlHelper;

public class InviteHelper implements AckListener{
	/**
	 * Set to null by release, and checked before every call, so acks that arrive after release are
	 * dropped.
	 */
	private InviteCallback callback;
	private String avatarKey, avatarPath, message, title;
	/**
	 * These fields keep the last invite() arguments so sendInvite can replay them after the
	 * upload. A second invite before the upload ack overwrites them.
	 */
	private long groupId, targetId;
	private int mode, limit, duration, flags;
	
	public interface InviteCallback {
		void onInviteResult2(boolean success, String errPrompt, int addFlags);
	}
	
	public InviteHelper(InviteCallback cb) {
		callback = cb;
		SessionManager.getInstance().getProcessor().registerListener(24578, this);
		SessionManager.getInstance().getProcessor().registerListener(4115, this);
	}
	
	public void release() {
		callback = null;
		SessionManager.getInstance().getProcessor().unregisterListener(24578, this);
		SessionManager.getInstance().getProcessor().unregisterListener(4115, this);
	}
	
	public void invite(long groupid, long target, String title, int mode, int age,
			int spaceLimit, int remindMiN, String avatar, String msg) {
		groupId = groupid;
		targetId = target;
		this.title = title;
		this.mode = mode;
		limit = age;
		// The parameters are stored under other names (age as limit, spaceLimit as duration,
		// remindMiN as flags) and passed on by position.
		duration = spaceLimit;
		flags = remindMiN;
		avatarPath = avatar;
		message = msg;
		if(!UrlHelper.isRemotePath(avatar)) {
			sendInvite();
		} else {
			/* upload the avatar first; the invite is sent once it finishes. */
			avatarKey = buildInviteTag(MediaHelper
					.normalizeUrl(avatarPath));
			UploadTaskSender.sendUploadTask(
					avatarKey, avatarPath, MediaUtils.MediaKind.AVATAR, null);
		}
	}
	
	private void sendInvite() {
		GroupCommands.requestGroupMemberUpdate(
				groupId, targetId, title, mode, limit, duration, flags, avatarPath, message);
	}
	
	private String buildInviteTag(String src) {
		StringBuilder builder = new StringBuilder();
		builder.append("invitehelper").append("_").append(src);
		return builder.toString();
	}

	private String[] splitInviteTag(String tag) {
		if (!TextUtils.isEmpty(tag))
			return tag.split("_");
		else
			return null;
	}
	
	private void handleInviteMessage(ResponseEntity res) {
		if (res instanceof UploadTaskRequest) {
			UploadTaskRequest req3 = (UploadTaskRequest) res;
			String[] titems = splitInviteTag(req3.getTag());
			// A null or empty tag, or an upload with another prefix, is ignored. The tag does not
			// name the instance, so any InviteHelper matches any invite upload.
			boolean local = "invitehelper".equals(titems == null
					|| titems.length < 1 ? "" : titems[0]);
			if (!local)
				return;

			avatarPath = req3.getUrl();
			// Any state other than Finished is reported to the callback as a failure with addFlags
			// 1.
			if (req3.getState() == UploadTaskRequest.TaskState.Finished) {
				avatarPath = req3.getUrl();
				sendInvite();
			} else {
				if (callback != null) {
					callback.onInviteResult2(false, req3.getErrorMessage(), 1);
				}
			}
		} 
	}
	
	@Override
	public void onAck(ResponseEntity res) {
		switch(res.getEventId()) {
		case 4115:
			if(callback != null) {
				// This cast assumes event 4115 carries a ResultCodeRequest. Success means result
				// code 0, and the request's code is passed as addFlags.
				ResultCodeRequest req = (ResultCodeRequest)res;
				callback.onInviteResult2(res.getResultCode() == 0, res.getResultMsg(), req.getCode());
			}
			break;
		case 24578:
			handleInviteMessage(res);
		}
	}
}
