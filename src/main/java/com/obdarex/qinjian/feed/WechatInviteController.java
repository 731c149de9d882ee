/*
 * Sends a group invite built from the given details, after uploading the avatar first when
 * UrlHelper.isLocalPath rejects its url. The constructor registers for events 4131 and 24578. An
 * upload result (24578) whose key carries this class's prefix either sets the avatar url to the
 * uploaded address and sends the invite, or reports failure. The invite reply (4131) goes to the
 * callback. release must be called to stop listening and drop the callback.
 */
package com.obdarex.qinjian.feed;

import android.text.TextUtils;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.StatusRequest;
import com.obdarex.core.process.event.UploadTaskRequest;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.core.process.sender.UploadTaskSender;
import com.obdarex.core.process.sender.UrlHelper;

public class WechatInviteController implements AckListener {

    public interface InviteCallback {
        public void onInviteResult(boolean succ, String message, int status);
    }

    /**
     * Null after release, and checked before each use, so events that arrive after release are
     * dropped.
     */
    private InviteCallback callback;
    private long groupId;
    private long sourceId;
    private String inviterName;
    private int inviteType;
    private int memberCount;
    private int maxMembers;
    private int level;
    private String avatarUrl;
    private String inviteTitle;
    private String avatarKey;

    public WechatInviteController(InviteCallback callback) {
        this.callback = callback;
        SessionManager.getInstance().getProcessor().registerListener(24578, this);
        SessionManager.getInstance().getProcessor().registerListener(4131, this);

    }

    public void release() {
        this.callback = null;
        SessionManager.getInstance().getProcessor().unregisterListener(24578, this);
        SessionManager.getInstance().getProcessor().unregisterListener(4131, this);
    }

    /**
     * With an avatar already on the server (a download path such as /a/...), the invite is sent at
     * once. A file on the phone is uploaded first and the invite waits for the upload result in
     * handleSyncResponse.
     */
    public void setInviteInfo(long groupId, long sourceId, String inviterName, int inviteType,
                              int memberCount, int maxMembers, int level, String avatarUrl, String inviteTitle) {
        this.groupId = groupId;
        this.sourceId = sourceId;
        this.inviterName = inviterName;
        this.inviteType = inviteType;
        this.memberCount = memberCount;
        this.maxMembers = maxMembers;
        this.level = level;
        this.avatarUrl = avatarUrl;
        this.inviteTitle = inviteTitle;
        if (UrlHelper.isLocalPath(avatarUrl)) {
            sendInvite();
        } else {
            // a local avatar is uploaded first; the invite is sent once the upload finishes
            avatarKey = buildCacheKey(MediaHelper.normalizeUrl(avatarUrl));
            UploadTaskSender.sendUploadTask(avatarKey, avatarUrl, MediaUtils.MediaKind.AVATAR, null);
        }
    }

    private void sendInvite() {
        // Sends whatever avatarUrl holds at that moment, which after an upload is the remote url
        // from the result.
        GroupCommands.requestUserProfileUpdate(groupId, inviteType, memberCount, inviterName, avatarUrl, level, inviteTitle, sourceId);
    }


    /**
     * Example: a normalized path /sdcard/a.jpg gives wechatinvitehelper_/sdcard/a.jpg.
     * handleSyncResponse recognizes replies by the part before the first underscore.
     */
    private String buildCacheKey(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("wechatinvitehelper").append("_");
        stringBuilder.append(filePath);
        return stringBuilder.toString();
    }

    private String[] splitKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            // The key is split on every underscore but only the first part is used, so underscores
            // in the file path do not matter.
            return key.split("_");
        }
        return null;
    }

    private void handleSyncResponse(ResponseEntity requestEntity) {
        if (!(requestEntity instanceof UploadTaskRequest)) {
            return;
        }
        UploadTaskRequest ut = (UploadTaskRequest)requestEntity;
        String[] keyPart = splitKey(ut.getKey());
        String target = "";
        // A null or empty key leaves target empty, so the reply is ignored.
        if(keyPart != null && keyPart.length >=1) {
            target = keyPart [0];
        }
        // Upload results from other senders also arrive as event 24578 and are skipped here.
        if(!"wechatinvitehelper".equals(target)){
            return;
        }
        avatarUrl = ut.getRemoteUrl();
        if (ut.getState() == UploadTaskRequest.TaskState.Finished) {
            avatarUrl = ut.getRemoteUrl();
            sendInvite();
        } else {
            if (this.callback != null) {
                // An upload failure is reported with status 3 and the upload's error message, and
                // no invite is sent.
                this.callback.onInviteResult(false, ut.getErrorMessage(), 3);

            }
        }
    }

    @Override
    public void onAck(ResponseEntity responseEntity) {
        // Every event 4131 is cast to StatusRequest, so its entity must be of that type. Success
        // means result code 0.
        switch (responseEntity.getEventId()) {
            case 4131:
                if (this.callback != null) {
                    this.callback.onInviteResult(responseEntity.getResultCode() == 0, responseEntity.getResultMsg(), ((StatusRequest) responseEntity).getStatus());
                }
                break;
            case 24578:
                handleSyncResponse(responseEntity);
                break;
        }
    }
}
