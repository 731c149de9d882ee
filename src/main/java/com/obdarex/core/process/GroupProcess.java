/*
 * Handles the group side of the program: requests are answered from the local database where
 * possible and otherwise become HTTP calls, and their responses, socket notifications and avatar
 * upload results become result objects passed to dispatchResult. The entry points handleRequest,
 * handleResult, handleSocketPush and onConnected do no group work on the caller's thread; each
 * queues a task on workExecutor, and those tasks reach the package-private methods below. Shared
 * state links the steps: userFetchingGroups marks groups whose member fetch has been sent,
 * pendingGroupIds lists stored groups still without local members, and pendingUploads parks
 * requests until their avatar upload reports back. A delayed message 1 on workHandler drives
 * periodic member checks, and close() clears the group bookkeeping and quits that handler's
 * looper.
 */
package com.obdarex.core.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.event.AlbumActionRequest;
import com.obdarex.core.process.event.DualListResponse;
import com.obdarex.core.process.event.AlbumPhotoRequest;
import com.obdarex.core.process.event.ContactSyncRequest;
import com.obdarex.core.process.event.FileInfoRequest;
import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.GroupChangeResponse;
import com.obdarex.core.process.event.IdListRequest;
import com.obdarex.core.process.event.IdOnlyResponse;
import com.obdarex.core.process.event.InviteCodeExchangeRequest;
import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.core.process.event.MessageRequest;
import com.obdarex.core.process.event.NameListPacket;
import com.obdarex.core.process.event.NamedValueResponse;
import com.obdarex.core.process.event.NicknameRequest;
import com.obdarex.core.process.event.RangeRequest;
import com.obdarex.core.process.event.RemarkRequest;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.HttpEntityResponse;
import com.obdarex.core.process.event.HttpRequestPacket;
import com.obdarex.core.process.event.ResultCodeRequest;
import com.obdarex.core.process.event.ServerInfoPacket;
import com.obdarex.core.process.event.StatusRequest;
import com.obdarex.core.process.event.TagListResponse;
import com.obdarex.core.process.event.TagRequest;
import com.obdarex.core.process.event.UploadTaskRequest;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.httpentity.GroupSettingInfo;
import com.obdarex.core.process.httpentity.GroupSettingRequestEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupCreateGroupEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupDropOutEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupUsersEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindUserInviteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupExtraEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteConfirmEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteMobilesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeExchangeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeGenEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteWeChatEntity;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.socket.message.NotificationResponse;
import com.obdarex.core.socket.message.ResponsePacket;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.core.process.sender.UidListSender;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.core.process.sender.DataChangeFactory;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.NetworkUtil;
import com.obdarex.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 群组逻辑
 */
class GroupProcess extends BaseProcessCenter
{
    /** 群用户信息同步记录 */
    LongSparseArray<Long> userFetchingGroups = new LongSparseArray<>();
    /** 待同步的群组列表 */
    List<Long> pendingGroupIds = new ArrayList<>();
    /** 定时更新任务 */
    Handler workHandler;
    /** 当前群ID */
    long currentGroupId;
    /** 等待头像上传完成的请求 */
    private Map<String, RequestParams> pendingUploads = new HashMap<>();
    /**
     * Every HTTP request in this class is sent with this one callback, built around this instance,
     * so responses are not tied to per-request handlers and have to be told apart by the callback.
     */
    private ResponseCallback httpCallback = new GroupPcHttpCallback(this);

	/**
	 * After the base constructor, a GroupPcThreadStarter holding this instance is queued on
	 * workExecutor, so whatever it does runs asynchronously and may still be pending when the
	 * constructor returns.
	 */
	public GroupProcess(Context context, long userId, SocketEventListener listener) {
		super(context, userId, listener);

        GroupPcThreadStarter starter = new GroupPcThreadStarter(this);
        workExecutor.execute(starter);
	}
	
	@Override
	protected void registerRequestCodes()
	{
        // Twenty-four codes are registered in the inherited requestCodes collection; 65538 and
        // 65567 also appear in handleUploadResult as the request types resumed after an avatar
        // upload.
        requestCodes.add(65550);
        requestCodes.add(65551);
        requestCodes.add(65537);
        requestCodes.add(65538);
        requestCodes.add(65539);
        requestCodes.add(65540);
        requestCodes.add(65541);
        requestCodes.add(65543);
        requestCodes.add(65544);
        requestCodes.add(65546);
        requestCodes.add(65562);
        requestCodes.add(65556);
        requestCodes.add(65557);
        requestCodes.add(65560);
        requestCodes.add(65561);
        requestCodes.add(65563);
        requestCodes.add(65564);
        requestCodes.add(65565);
        requestCodes.add(65566);
        requestCodes.add(65567);
        requestCodes.add(65568);
        requestCodes.add(65569);
        requestCodes.add(65570);
        requestCodes.add(65571);
	}

	@Override
	protected void registerHttpRequestCodes() 
	{
		// Only one HTTP request code and, below, one push event type (25) are registered for this
		// center.
		httpRequestCodes.add(24578);
	}

	@Override
	protected void registerPushEvents() 
	{
		pushEventTypes.add(25);
	}

	@Override
	public void handleRequest(RequestParams params) 
	{
		// A null params is dropped without any reply; otherwise the work runs later on
		// workExecutor, so callers never block on database or network access.
		if(params != null) {
            GroupPcEventTask task = new GroupPcEventTask(this, params);
            workExecutor.execute(task);
        }
	}

	@Override
	public void handleResult(ResponseEntity response) 
	{
		// Same hand-off as handleRequest for incoming ResponseEntity objects; a null response is
		// ignored.
		if(response != null) {
            GroupPcEntityTask task = new GroupPcEntityTask(this, response);
            workExecutor.execute(task);
        }
	}

	@Override
	protected void handleSocketPush(ResponsePacket packet) 
	{
		// Null packets are dropped before a task is created, so GroupPcSocketTask always receives
		// a packet.
		if(packet == null) {
			return;
		}

		GroupPcSocketTask task = new GroupPcSocketTask(this, packet);
        workExecutor.execute(task);
	}
	
	@Override
	protected void onConnected()
	{
		// The base class handles the connection first; a GroupPcResetTask is then queued on every
		// call, including reconnects.
		super.onConnected();

        GroupPcResetTask task = new GroupPcResetTask(this);
        workExecutor.execute(task);
	}
	
	@Override
	public void close() 
	{
		super.close();
		
		// The group-id bookkeeping and currentGroupId are reset after the base close, so a later
		// query treats every group as not yet fetched.
		pendingGroupIds.clear();
		userFetchingGroups.clear();
		this.currentGroupId = 0L;
		
		// The null check covers a handler that was never set; message 1, the delayed member-update
		// tick, is removed before the looper is quit so no new GroupUsersUpdater is queued from
		// it.
		if(workHandler != null && workHandler.getLooper() != null) {
			workHandler.removeMessages(1);
			workHandler.getLooper().quit();
		}
	}

    /**
     * 定时更新群用户信息
     */
    class WorkHandler extends Handler
    {
        /**
         * Explicit reference to the enclosing center, the same object as the implicit outer
         * instance.
         */
        final GroupProcess groupProcess = GroupProcess.this;

        public WorkHandler(Looper looper)
        {
            // Messages are handled on the thread of the looper passed in, not on workExecutor.
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Only what 1 is acted on: it is the delayed tick scheduled by
            // handleFindGroupsResponse, and the work itself goes to a GroupUsersUpdater on
            // workExecutor instead of running on the looper thread; other values are ignored.
            switch(msg.what) {
                case 1:
                    GroupUsersUpdater task = new GroupUsersUpdater(this);
                    workExecutor.execute(task);
                    break;
            }
        }
    }

    /**
     * 查询群信息，如果本地没有就从服务器上拉取
     */
    void handleGroupInfoQuery(RequestParams params)
    {
        // A stored group is answered at once as a MessageRequest keyed by the group id; otherwise
        // nothing is dispatched here and the answer comes from handleGroupInfoResponse after
        // fetchGroupInfo's call succeeds, so a failed fetch leaves the caller without a reply.
        Group group = getDatabase().getGroupDao().getMainGroup(params.getGroupId());
        if(group != null) {
            MessageRequest request = new MessageRequest();
            request.setUserId(userId);
            request.setMessageId(params.getGroupId());
            request.setMessage(group);
            dispatchResult(request);
        } else {
            fetchGroupInfo(params.getGroupId());
        }
    }

    void requestGroupExtra(RequestParams params)
    {
        // No local lookup is made first, so every call reaches the server; only the gid is sent,
        // and handleGroupExtraResponse reads it back from the request params to find the stored
        // group.
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPGETGROUPEXTRA.ordinal());
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("gid", params.getGroupId());
        httpEntity.setRequestParams(arguments);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }


    /**
     * 获取群成员信息
     */
    void handleGroupUsersQuery(RequestParams params)
    {
        long gid = params.getGroupId();
        // currentGroupId records the last group whose members were queried; close() resets it to
        // 0.
        currentGroupId = gid;
        List<Contact> users = getDatabase().getGroupDao().getGroupUsers(gid);
        // Cached members are sent at once and a refresh is started only when userFetchingGroups
        // has no marker for the group, so repeated queries send one HTTP request until a failed or
        // forced fetch clears the marker; with no cached members fetchGroupUsers applies the same
        // marker check.
        if(users != null && users.size() > 0) {
            //group exists
            TagRequest request = new TagRequest();
            request.setUserId(userId);
            request.setTagId(gid);
            request.setTags(users);
            dispatchResult(request);
            if(userFetchingGroups.get(gid) == null) {
                //get latest users
                fetchGroupUsers(gid, false);
            }
        } else {
            fetchGroupUsers(gid, false);
        }
    }

    /**
     * 获取本地群列表
     */
    void queryAllGroups(RequestParams params)
    {
        List<Group> groups = getDatabase().getGroupDao().getGroups();
        // With no stored groups nothing is dispatched here; the list arrives through
        // handleFindGroupsResponse, which also sends an empty list when the server reports none.
        if (groups != null && groups.size() > 0) {
            MessageListRequest request = new MessageListRequest();
            request.setUserId(userId);
            request.setMessages(groups);
            dispatchResult(request);
        } else {
            requestFindGroups();
        }
    }

    /**
     * 创建群
     */
    void createGroup(RequestParams params)
    {
        // A picture accepted by isRemotePath is uploaded first; handleUploadResult rebuilds the
        // request through GroupCommands.buildGroupCreate with the uploaded URL and calls
        // createGroup again, which sends only if isRemotePath rejects that URL, otherwise it
        // uploads once more.
        if(UrlHelper.isRemotePath(params.getAvatar())) {
            //need upload avatar
            uploadAvatar(params.getAvatar(), params);
        } else {
            ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPCREATEGROUP.ordinal());
            HashMap<String, Object> args = new HashMap<>();
            args.put("name", params.getName());
            args.put("avatar", params.getAvatar());
            args.put("verifyType", params.getGroupVerifyType());
            args.put("verify", params.getVerify());
            args.put("description", params.getDescription());
            // A tag id of -1 means no category: the c1 key is left out of the request instead of
            // being sent as -1.
            if (params.getGroupTagId() != -1)
            {
                args.put("c1", params.getGroupTagId());
            }

            args.put("publicDiscuss", params.getPublicDiscuss());
            httpEntity.setRequestParams(args);
            HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
        }
    }
    
    /**
     * 通过手机号码邀请一人加入群
     */
    void inviteMobile(RequestParams params)
    {
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEMOBILE.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        // The gid is sent as a string here, while the other invite calls put the long value.
        args.put("gid", String.valueOf(params.getGroupId()));
        args.put("mobile", params.getMobile());
        // A null or empty remark is omitted from the request.
        if (!TextUtils.isEmpty(params.getRemark()))
            args.put("remark", params.getRemark());
        httpEntity.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }
    
    /**
     * 通过手机号码邀请多人加入群
     */
    void inviteMobiles(RequestParams params)
    {
    	// Only a NameListPacket carries the mobile list; any other params type, or a null or empty
    	// list, sends nothing and dispatches nothing, so the caller gets no reply.
    	if(params instanceof NameListPacket) {
    		NameListPacket packet = (NameListPacket)params;
    		if(packet.getNames() != null && packet.getNames().size() != 0) {
    			ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEMOBILES.ordinal());
    	        HashMap<String, Object> args = new HashMap<>();
    	        args.put("gid", packet.getGroupId());
    	        // The list object itself is stored in the params; handleInviteMobilesResponse
    	        // reads it back and pairs each number with a status code by position.
    	        args.put("mobiles", packet.getNames());
    	        httpEntity.setRequestParams(args);
    	        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    		}
    	}
    }

    /**
     * 直接通过用户ID加入群
     */
    void inviteUser(RequestParams params)
    {
        // Single-uid variant: no filtering against current members is done, unlike inviteUids.
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEUSERID.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        args.put("gid", params.getGroupId());
        args.put("uid", params.getUid());
        httpEntity.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    /**
     * 直接通过用户ID列表加入群
     */
    void inviteUids(RequestParams params)
    {
        long[] suids = params.getUids();
        // An empty or null uid array never reaches the server; notifyCodeResult dispatches a
        // locally built entity in place of a server reply.
        if (suids == null || suids.length == 0)
            //emulate invite success, none to be added
        {
            notifyCodeResult(new ServerHttpResponseBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEUIDS.ordinal()));
        }
        else
        {
            // Duplicate uids collapse in the set; for an existing group (gid above 0) the stored
            // members are then removed. Example: uids [5, 7, 7, 9] with stored member 7 leave {5,
            // 9}; if every uid is already a member the set empties and the same local reply as for
            // no uids is sent.
            Set<Long> invites = new HashSet<>(suids.length);
            for(long suid : suids)
            {
                invites.add(suid);
            }

            long gid = params.getGroupId();
            if (gid > 0L)
            { //already in group, filter outs those in group
                List<Contact> tags = getDatabase().getGroupDao().getGroupUsers(gid);
                if (tags != null && tags.size() > 0)
                {
                    for(Contact user : tags)
                    {
                        invites.remove(user.getUid());
                    }
                }
            }

            if (invites.isEmpty())
            {
                //emulate invite success, none to be added
                notifyCodeResult(new ServerHttpResponseBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEUIDS.ordinal()));
            }
            else
            {
                ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPINVITEUIDS.ordinal());
                HashMap<String, Object> args = new HashMap<>();
                args.put("gid", params.getGroupId());
                // The set is copied into a list for the request, so the uid order follows HashSet
                // iteration, not the input order.
                args.put("uids", new ArrayList<>(invites));
                httpEntity.setRequestParams(args);
                HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
            }
        }
    }

    /**
     * 更改群设置
     */
    void configGroup(RequestParams params)
    {
        // Only HttpEntityResponse params carry a GroupSettingInfo; any other params type is
        // ignored without a reply.
        if(params instanceof HttpEntityResponse) {
            HttpEntityResponse request = (HttpEntityResponse)params;
            GroupSettingInfo settings = request.getHttpEntity();
            // Two setting types can carry a local picture: type 2 with avatarType 1 for the group
            // avatar and type 13 with userAvatarType 1 for the member's own avatar. Either is
            // uploaded first, and the same request object is resumed in handleUploadResult once
            // the returned URL is written back into the settings.
            if(settings.getType() == 2 && settings.getAvatarType() == 1 &&
                    UrlHelper.isRemotePath(settings.getAvatar())) {
                //titled avatar should be uploaded
                uploadAvatar(settings.getAvatar(), request);
            } else if(settings.getType() == 13 &&
                    settings.getUserAvatarType() == 1 && UrlHelper.isRemotePath(settings.getUserAvatar())) {
                //user titled avatar should be uploaded
                uploadAvatar(settings.getUserAvatar(), request);
            } else {
                // A GroupSettingRequestEntity is used instead of the base entity so that
                // handleConfigGroupResponse can take the settings back from the response's request
                // entity.
                GroupSettingRequestEntity httpEntity = new GroupSettingRequestEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPCONFIGGROUP.ordinal());
                httpEntity.setSettings(settings);
                httpEntity.setRequestParams(httpEntity.buildParams());
                HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
            }
        }
    }

    /**
     * 获取群成员信息
     */
    void getGroupUserInfo(RequestParams params)
    {
        // Answers from local data only: a stored member goes out as event 8202 with the stored
        // ContactInfo, which may be null; in that case a single-uid request is sent through
        // UidListSender after the reply has already been dispatched without the details. An
        // unknown member is only logged, so the caller gets no reply.
        Contact user = getDatabase().getGroupDao().getGroupUser(params.getGroupId(), params.getUid());

        if(user != null) {
            // sync avatar/nickname-info
            AlbumActionRequest response = new AlbumActionRequest(8202);
            response.setUserId(userId);
            response.setGroupId(params.getGroupId());
            response.setUid(params.getUid());
            response.setContact(user);

            ContactInfo info = getDatabase().getContactDao().queryByUid(response.getUid());
            response.setContactInfo(info);
            dispatchResult(response);

            if(info == null) {
                UidListSender.sendSingleUidRequest(response.getUid());
            }
        } else {
            Logger.i(tag, "getGroupUserInfoProcess not find groupuser(" + params.getGroupId() + "," + params.getUid() + ")");
        }
    }

    /**
     * 退出群
     */
    void dropOutGroup(RequestParams params)
    {
        // handleDropOutResponse reads this gid back and deletes the local group only when the
        // server reports result code 0.
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPDROPOUT.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        args.put("gid", params.getGroupId());
        httpEntity.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    /**
     * 返回本地的群邀请和审核列表
     */
    void syncGroupData(RequestParams params)
    {
        // Served from the local DAOs only: valid invites go into the albums slot and audits into
        // the photos slot of DualListResponse, so the data is as fresh as the last
        // requestGroupInvites result.
        DualListResponse request = new DualListResponse();
        request.setUserId(userId);
        request.setAlbums(getDatabase().getInviteDao().getValidGroupInviteList());
        request.setPhotos(getDatabase().getAuditDao().getGroupAuditList());
        dispatchResult(request);
    }

    void confirmInvite(RequestParams params)
    {
        // A confirm value of -1 never reaches the server; any other value is sent with the profile
        // fields, and handleInviteConfirmResponse then updates or deletes the local invite by the
        // returned status.
        if(params.getConfirm() == -1) { // local operation to ignore
            getDatabase().getInviteDao().setInviteDeleted(params.getGroupId(), params.getUid());
            dispatchResult(DataChangeFactory.GroupFactory.createInviteAuditChange());
        } else {
            ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_INVITECONFIRMINVITE.ordinal());
            HashMap<String, Object> args = new HashMap<>();
            args.put("gid", params.getGroupId());
            args.put("uid", params.getUid());
            args.put("publicBirthday", params.getPublicBirthday());
            args.put("publicMobile", params.getPublicMobile());
            args.put("confirm", params.getConfirm());
            args.put("avatarType", params.getAvatarType());
            args.put("avatar", params.getAvatar());
            args.put("nickname", params.getNickname());
            args.put("content", params.getVerifyContent());
            httpEntity.setRequestParams(args);
            HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
        }
    }

    public void rejectGroupUser(RequestParams params)
    {
        // On success handleRejectUserResponse reads gid and toUid back from these params to remove
        // the member locally.
        if(params != null) {
            ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_REJECT_GROUPUSER.ordinal());
            HashMap<String, Object> args = new HashMap<>();
            args.put("gid", params.getGroupId());
            args.put("toUid", params.getToUid());
            httpEntity.setRequestParams(args);
            HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
        }
    }


    void batchIgnore(RequestParams params) {
        if (params != null) {
            // A null gids list sends nothing, while an empty list is still sent.
            ArrayList<String> gids = params.getGids();
            if(gids != null)
            {
                ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_BATCHIGNORE.ordinal());
                HashMap<String, Object> args = new HashMap<>();
                args.put("gids", gids);
                httpEntity.setRequestParams(args);
                HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
            }
        }
    }

    void appointMaster(RequestParams params) {
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPMASTERAPPOINT.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        args.put("gid", params.getGroupId());
        args.put("uid", params.getUid());
        httpEntity.setRequestParams(args);
        // The originating event is attached as extra param through EventDataUtil.fromEvent, so the
        // response handler can read the requesting userId back from it.
        httpEntity.setExtraParam(EventDataUtil.fromEvent(params));
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    void auditUser(RequestParams params) {
        // Sends pid, gid, toUid and status, and attaches the event as extra param in the same way
        // as appointMaster.
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPAUDIT.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        args.put("pid", params.getPid());
        args.put("gid", params.getGroupId());
        args.put("toUid", params.getToUid());
        args.put("status", params.getStatus());
        httpEntity.setRequestParams(args);
        httpEntity.setExtraParam(EventDataUtil.fromEvent(params));
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    void openTags(RequestParams params) {
        // No request params are set; only the event travels, as extra param.
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPOPENTAGS.ordinal());
        httpEntity.setExtraParam(EventDataUtil.fromEvent(params));
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    void applyPublicGroup(RequestParams params) {
        if (UrlHelper.isRemotePath(params.getAvatar())) {
            // a picture on the phone is uploaded first, as for a new group; handleUploadResult
            // applies again with the uploaded path
            uploadAvatar(params.getAvatar(), params);
            return;
        }
        // Reached only when isRemotePath rejects the avatar; the fields match confirmWeChatInvite
        // except that no uid is sent.
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_APPLYPUBLICGROUP.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        args.put("gid", params.getGroupId());
        args.put("publicBirthday", params.getPublicBirthday());
        args.put("publicMobile", params.getPublicMobile());
        args.put("nickname", params.getNickname());
        args.put("avatar", params.getAvatar());
        args.put("avatarType", params.getAvatarType());
        args.put("content", params.getVerifyContent());
        httpEntity.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }


    /**
     * 生成邀请码
     */
    final void genInviteCode(RequestParams params)
    {
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_INVITECODEGEN.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        // The code type comes from the avatarType accessor; handleInviteCodeGenResponse reads the
        // gid back from these params.
        args.put("type", params.getAvatarType());
        args.put("gid", params.getGroupId());
        httpEntity.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    /**
     * 邀请码兑换
     */
    final void exchangeInviteCode(RequestParams params)
    {
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_INVITECODEEXCHANGE.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        // The code comes from the params' content and is echoed back to the caller by
        // handleInviteCodeExchangeResponse.
        args.put("code", params.getContent());
        httpEntity.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    final void confirmWeChatInvite(RequestParams params)
    {
        // Same profile fields as applyPublicGroup plus the uid; handleInviteWeChatResponse acts
        // further only when the returned invite status is 3.
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_WECHAT_INVITECONFIRM.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        args.put("gid", params.getGroupId());
        args.put("publicBirthday", params.getPublicBirthday());
        args.put("publicMobile", params.getPublicMobile());
        args.put("nickname", params.getNickname());
        args.put("avatar", params.getAvatar());
        args.put("avatarType", params.getAvatarType());
        args.put("content", params.getVerifyContent());
        args.put("uid", params.getUid());
        httpEntity.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    final void queryGroupList(RequestParams params)
    {
        // The DAO lookup is given userId as its argument; a null result is replaced by an empty
        // list so the session user's entry can still be prepended.
        List<Contact> tags = getDatabase().getGroupDao().getGroupUsersByGid(userId);
        AlbumPhotoRequest request = new AlbumPhotoRequest();
        if(tags == null) {
            tags = new ArrayList<>();
        }

        List<Long> uids	= new ArrayList<>();
        uids.add(SessionManager.getInstance().getUid());

        // When the session user's ContactInfo is stored locally, a synthetic Contact with group id
        // 0 carrying it is inserted at index 0, ahead of the DAO rows; otherwise the list is sent
        // without it.
        List<ContactInfo> users = getDatabase().getContactDao().queryByUids(uids);
        if(users != null && users.size() > 0) {
            Contact tag	= new Contact();
            tag.setGroupId(0L);
            tag.setUid(users.get(0).getUid());
            tag.setDetail(users.get(0));
            tags.add(0, tag);
        }
        request.setPhotos(tags);

        // Groups are indexed by id so a receiver can resolve each contact's group; with no stored
        // groups the map is left unset rather than set empty.
        List<Group> groups = getDatabase().getGroupDao().getGroups();
        if(groups != null && !groups.isEmpty()) {
            LongSparseArray<Group> groupMap = new LongSparseArray<>();
            for(Group group : groups) {
                groupMap.put(group.getGroupId(), group);
            }
            request.setPhotoMap(groupMap);
        }
        dispatchResult(request);
    }



	void handleUploadResult(ResponseEntity response)
    {
    	// Resumes a request parked by uploadAvatar. The first '_'-separated part of the key must
    	// be grouppc: for example grouppc_/sdcard/a_b.jpg splits into grouppc, /sdcard/a and
    	// b.jpg, so paths with underscores still match, while the whole key is used for the map
    	// lookup.
    	if(response instanceof UploadTaskRequest) {
    		UploadTaskRequest request = (UploadTaskRequest)response;
    		String key = request.getKey();
    		String[] parts = splitUploadKey(key);
    		String category = parts != null && parts.length >= 1 ? parts[0] : "";
    		if("grouppc".equals(category)) {
    			RequestParams params = null;
    			// Removing under the map's own lock means a parked request is resumed at most
    			// once; a key not in the map yields null, which falls through every branch without
    			// any reply.
    			synchronized(pendingUploads) {
    				params = pendingUploads.remove(key);
    			}
    			if(params instanceof HttpEntityResponse) {
    				//configgroup
    				HttpEntityResponse pending = (HttpEntityResponse)params;
    				// A finished upload writes the URL into the settings (type 2 into the group
    				// avatar, any other type into the member avatar) and re-enters configGroup; a
    				// failed one reports result code 1000 with the upload's error message and the
    				// original settings.
    				if(request.getState() == UploadTaskRequest.TaskState.Finished) {
    					GroupSettingInfo settings = pending.getHttpEntity();
    					//avatar is uploaded, update settings
    					if(settings.getType() == 2) {
    						settings.setAvatar(request.getUrl());
    					} else {
    						settings.setUserAvatar(request.getUrl());
    					}
    					configGroup(pending);
    				} else {
    					ServerInfoPacket packet = new ServerInfoPacket();
						packet.setResultCode(1000);
						packet.setResultMsg(request.getErrorMsg());
						packet.setInfo(pending.getHttpEntity());
						dispatchResult(packet);
    				}
    			} else if(params != null && params.getType() == 65538) {
    				//create group
        	   		if(request.getState() == UploadTaskRequest.TaskState.Finished) {
        	   			// The original create fields are rebuilt into a new request with the
        	   			// uploaded URL as avatar and sent through createGroup.
        	   			createGroup(GroupCommands.buildGroupCreate(params.getName(), request.getUrl(), params.getGroupVerifyType(), params.getVerify(),
        	   					params.getDescription(), params.getGroupTagId(), params.getPublicDiscuss()));
        	   		} else {
        	   			// A failed upload is reported as a NamedValueResponse with result code 1,
        	   			// and no group request is sent.
        	   			NamedValueResponse result = new NamedValueResponse();
        	   			result.setUserId(userId);
        	   			result.setResultCode(1);
        	   			result.setResultMsg("头像上传失败");
        	   			dispatchResult(result);
        	   		}
    			} else if(params != null && params.getType() == 65567) {
    				//apply to a public group
    				if(request.getState() == UploadTaskRequest.TaskState.Finished) {
    					// For type 65567 a finished upload is passed to
    					// GroupCommands.requestGroupProfileUpdate with the uploaded URL; a failed
    					// one is reported as an IdOnlyResponse with code 1000 and the group id.
    					GroupCommands.requestGroupProfileUpdate(params.getGroupId(), params.getPublicBirthday(), params.getPublicMobile(),
    							params.getNickname(), request.getUrl(), params.getAvatarType(), params.getVerifyContent());
    				} else {
    					IdOnlyResponse result = new IdOnlyResponse();
    					result.setResultCode(1000);
    					result.setResultMsg(request.getErrorMsg());
    					result.setId(params.getGroupId());
    					dispatchResult(result);
    				}
    			}
    		} else {
    			// Upload keys of any other category are only logged.
    			Logger.e(tag, "upload not belong group processcenter");
    		}
    	}
    }

    void handleGroupInfoResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseGroupGetGroupInfoEntity) {
            ServerHttpResponseGroupGetGroupInfoEntity result = (ServerHttpResponseGroupGetGroupInfoEntity)response;
            ServerHttpRequestBaseEntity requestEntity = result.getRequestEntity();
            if(requestEntity != null) {
                Map<String, Object> args = result.getRequestEntity().getRequestParams();
                // The gid cast relies on fetchGroupInfo having stored it as a long.
                long gid = (long)args.get("gid");

                // Only a successful, non-null result is saved and announced, both as the single
                // group and as the full list reread from the database; a failure dispatches
                // nothing.
                if(result.getResultCode() == 0) {
                    Group group = result.getGroupInfo();
                    if(group != null) {
                        //save new group
                        getDatabase().getGroupDao().updateGroup(group);
                        notifyGroupInfo(gid, group);
                        notifyGroupList(null);
                    }
                }
            }
        }
    }

    void handleGroupExtraResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseGroupGetGroupExtraEntity) {
            ServerHttpResponseGroupGetGroupExtraEntity result = (ServerHttpResponseGroupGetGroupExtraEntity)response;
            ServerHttpRequestBaseEntity requestEntity = result.getRequestEntity();
            if(requestEntity != null) {
                Map<String, Object> args = result.getRequestEntity().getRequestParams();
                long gid = (long)args.get("gid");

                if(result.getResultCode() == 0) {
                    Group group = result.getGroupExtra();
                    if(group != null) {
                        // Extra data is merged field by field into the stored group: a differing
                        // description is saved and announced, a differing tag name is set on the
                        // same object and announced, so a response that changes both sends two
                        // GroupChangeResponse events. Without a stored group the extra result
                        // itself is saved.
                        Group current = getDatabase().getGroupDao().getMainGroup(gid);
                        if(current != null)
                        {
                            //try to find if anything changed
                            if(!TextUtils.equals(group.getDescription(), current.getDescription()))
                            {
                                current.setDescription(group.getDescription());
                                getDatabase().getGroupDao().updateGroup(current);
                                notifyGroupChanged(gid, current);
                            }
                            if(!TextUtils.equals(group.getTagName(), current.getTagName()))
                            {
                                current.setTagName(group.getTagName());
                                notifyGroupChanged(gid, current);
                            }
                        }
                        else {
                            getDatabase().getGroupDao().updateGroup(group);
                            notifyGroupChanged(gid, group);
                        }
                    }
                }
            }
        }
    }

    private void notifyGroupChanged(long gid, Group group)
    {
        // Shared by both change branches of handleGroupExtraResponse; the group passed in is sent
        // as is, without rereading the database.
        GroupChangeResponse notify = new GroupChangeResponse();
        notify.setUserId(userId);
        notify.setId(gid);
        notify.setGroup(group);
        dispatchResult(notify);
    }
    
    void handleDropOutResponse(ServerHttpResponseBaseEntity response)
    {
    	if(response instanceof ServerHttpResponseGroupDropOutEntity) {
    		ServerHttpResponseGroupDropOutEntity result = (ServerHttpResponseGroupDropOutEntity)response;
    		ServerHttpRequestBaseEntity requestEntity = result.getRequestEntity();
    		if(requestEntity != null) {
    			Map<String, Object> args = requestEntity.getRequestParams();
    			long gid = (long)args.get("gid");

    			// The FlagResponse carries the server code and message for the gid and is
    			// dispatched whenever the request entity is present; the local group is deleted
    			// only on result code 0.
    			FlagResponse res = new FlagResponse();
    			res.setUserId(userId);
    			res.setResultCode(result.getResultCode());
    			res.setResultMsg(result.getResultMsg());
    			res.setId(gid);

    	    	if(result.getResultCode() == 0) {
    	    		getDatabase().getGroupDao().deleteGroup(gid);
    	    	}

    	    	dispatchResult(res);
    		}
    	}
    }

    void handleSendSmsResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseBaseEntity) {
            ServerHttpResponseBaseEntity result = response;
            ServerHttpRequestBaseEntity requestEntity = result.getRequestEntity();
            if(requestEntity != null) {
                Map<String, Object> args = requestEntity.getRequestParams();
                // The mobile is echoed back from the request params together with the server
                // result; no local data changes.
                String mobile = (String)args.get("mobile");

                NicknameRequest res = new NicknameRequest();
                res.setUserId(userId);
                res.setResultCode(result.getResultCode());
                res.setResultMsg(result.getResultMsg());
                res.setMobile(mobile);

                dispatchResult(res);
            }
        }
    }


    void handleRemoveUserResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseBaseEntity) {
            ServerHttpResponseBaseEntity result = response;
            ServerHttpRequestBaseEntity requestEntity = result.getRequestEntity();
            if(requestEntity != null) {
                Map<String, Object> args = requestEntity.getRequestParams();
                // Reads gid, and the member under key uid, from the request params and returns
                // them with the result; no local data changes here.
                long gid = (long)args.get("gid");
                long toUid = (long)args.get("uid");

                RangeRequest res = new RangeRequest();
                res.setUserId(userId);
                res.setResultCode(result.getResultCode());
                res.setResultMsg(result.getResultMsg());
                res.setGroupId(gid);
                res.setUid(toUid);

                dispatchResult(res);
            }
        }
    }

    void notifyCodeResult(ServerHttpResponseBaseEntity response)
    {
        // Shared by real responses and by the entity inviteUids builds locally, so callers receive
        // both in the same form.
        ResponseEntity notify = new ResponseEntity(4124);
        notify.setUserId(userId);
        notify.setResultCode(response.getResultCode());
        notify.setResultMsg(response.getResultMsg());
        dispatchResult(notify);
    }

    void handleCodeResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseBaseEntity) {
            ServerHttpResponseBaseEntity result = response;
            ServerHttpRequestBaseEntity requestEntity = result.getRequestEntity();
            if(requestEntity != null) {
                Map<String, Object> args = requestEntity.getRequestParams();
                // The code string sent in the request is returned as the remark of a
                // RemarkRequest, together with the server result.
                String code	= (String)args.get("code");
                RemarkRequest res = new RemarkRequest();
                res.setUserId(userId);
                res.setResultCode(result.getResultCode());
                res.setResultMsg(result.getResultMsg());
                res.setRemark(code);
                dispatchResult(res);
            }
        }
    }

    void handleFindGroupsResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseGroupFindGroupsEntity) {
            ServerHttpResponseGroupFindGroupsEntity result = (ServerHttpResponseGroupFindGroupsEntity)response;
            if(result.getResultCode() == 0) {
                List<Group> groups = result.getGroups();
                List<Group> current = null;
                // Only a non-empty server list is written: it is stored with the response's
                // lastAccessTime, the full list is reread and sent, and then every returned group
                // whose isActive() is true is reported through notifyGroupDeleted.
                if(groups != null && groups.size() > 0) {
                    Set<Long> removes = new HashSet<>();
                    for(Group group : groups) {
                        if(group.isActive()) {
                            removes.add(group.getGroupId());
                        }
                    }
                    getDatabase().getGroupDao().updateGroups(result.getLastAccessTime(), groups);
                    current = getDatabase().getGroupDao().getGroups();
                    //callback to session
                    notifyGroupList(current);
                    if(removes.size() > 0) {
                        for(long id : removes) {
                            notifyGroupDeleted(id);
                        }
                    }
                }
                // When nothing was written, the stored list is read so the id list and the member
                // check below still run.
                if(current == null) {
                    current = getDatabase().getGroupDao().getGroups();
                }
                if(current != null && current.size() > 0) {
                    List<Long> gids = new ArrayList<>();
                    for(Group group : current) {
                        gids.add(group.getGroupId());
                    }

                    IdListRequest notify = new IdListRequest();
                    notify.setIds(gids);
                    dispatchResult(notify);

                    //fetch users for group which is empty
                    pendingGroupIds.clear();
                    for(Group group : current) {
                        List<Contact> tags = getDatabase().getGroupDao().getGroupUsers(group.getGroupId());
                        if(tags == null || tags.size() == 0) {
                            pendingGroupIds.add(group.getGroupId());
                        }
                    }
                    //periodic check for group emptyness
                    workHandler.removeMessages(1);
                    workHandler.sendEmptyMessageDelayed(1, 10000L);
                } else {
                    // With no groups at all, an explicit empty list is sent so receivers can clear
                    // theirs.
                    notifyGroupList(new ArrayList<Group>());
                }
            }
        }
    }

    void handleFindGroupUsersResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseGroupFindGroupUsersEntity) {
            ServerHttpResponseGroupFindGroupUsersEntity result = (ServerHttpResponseGroupFindGroupUsersEntity)response;
            Map<String, Object> args = result.getRequestEntity().getRequestParams();
            long gid = (long)args.get("gid");
            // A gid of -1 skips all handling; a group that is not stored locally is only logged.
            if(gid != -1L) {
                Group group = getDatabase().getGroupDao().getMainGroup(gid);
                if(group == null) {
                    Logger.i(tag, "groupHttpFindGroupUsersServerResponse group not existed!");
                } else {
                    // Success with members refreshes the stored list and sends it reread from the
                    // database; success with no members sends nothing. The userFetchingGroups
                    // marker stays after success and is removed only on failure, so
                    // handleGroupUsersQuery retries a failed group on its next call.
                    if(result.getResultCode() == 0) {
                        List<Contact> users = result.getUsers();
                        Logger.i(tag, "groupHttpFindGroupUsersServerResponse groupsize(" + gid + ") : " + (users != null ? users.size() : 0));
                        if(users != null && users.size() > 0) {
                            getDatabase().getGroupDao().refreshGroupUsers(gid, result.getLastAccessTime(), users);
                            List<Contact> tags = getDatabase().getGroupDao().getGroupUsers(gid);
                            notifyGroupUsers(gid, tags);
                        }
                    } else {
                        userFetchingGroups.remove(gid);
                        Logger.e(tag, "groupFindGroupUsersServerResponse error : " + result.getResultMsg());
                    }
                }
            }
        }
    }

    void handleCreateGroupResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseGroupCreateGroupEntity) {
            ServerHttpResponseGroupCreateGroupEntity result = (ServerHttpResponseGroupCreateGroupEntity)response;
            NamedValueResponse notify = new NamedValueResponse();
            Map<String, Object> args = result.getRequestEntity().getRequestParams();
            String name = (String)args.get("name");
            String avatar = (String)args.get("avatar");

            notify.setUserId(userId);
            notify.setResultCode(result.getResultCode());
            notify.setResultMsg(result.getResultMsg());
            notify.setName(name);

            // On success a minimal Group is built from the name and avatar sent in the request,
            // since only the new id is read from the response; members are fetched, the group
            // stored and the list sent, then fetchGroupInfo requests the full record. The
            // NamedValueResponse is dispatched either way, with the id as value only on success.
            if(result.getResultCode() == 0) {
                long gid = result.getGroupId();
                notify.setValue(gid);

                Group group = new Group();
                group.setGroupId(gid);
                group.setName(name);
                group.setAvatar(avatar);
                fetchGroupUsers(group.getGroupId(), false);

                getDatabase().getGroupDao().updateGroup(group);
                notifyGroupList(null);

                //fetch group profile
                fetchGroupInfo(group.getGroupId());
            } else {
                Logger.e(tag, "creategroup error : " + result.getResultMsg());
            }
            dispatchResult(notify);
        }
    }

    /**
     * 修改群设置
     */
    void handleConfigGroupResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseBaseEntity) {
            ServerHttpResponseBaseEntity result = response;
            ServerInfoPacket packet = new ServerInfoPacket();
            packet.setUserId(userId);
            packet.setResultCode(result.getResultCode());
            packet.setResultMsg(result.getResultMsg());
            GroupSettingRequestEntity httpEntity = null;
            ServerHttpRequestBaseEntity requestEntity = result.getRequestEntity();
            if(requestEntity instanceof GroupSettingRequestEntity) {
                httpEntity = (GroupSettingRequestEntity)requestEntity;
                packet.setInfo(httpEntity.getSettings());
            }
            // Local data changes only when the request entity is a GroupSettingRequestEntity and
            // the result code is 0; the ServerInfoPacket is dispatched in every case, with the
            // settings attached when they were found.
            if(httpEntity == null || result.getResultCode() != 0) {
                Logger.e(tag, "http configgroup error : " + result.getResultMsg());
            } else {
                GroupSettingInfo settings = httpEntity.getSettings();
                // Types 1, 2, 3, 5, 7, 8, 15 and 16 change the group record, types 4 and 9 to 13
                // change the current user's member row, and any other type changes nothing
                // locally.
                switch(settings.getType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 15:
                    case 16: {
                        // update local group
                        Group group = getDatabase().getGroupDao().getMainGroup(settings.getGid());
                        if(group != null) {
                            GroupSettingInfo.applyGroupSettings(group, settings);
                            getDatabase().getGroupDao().updateGroup(group);
                            // Passing null makes notifyGroupInfo reread the group just saved.
                            notifyGroupInfo(group.getGroupId(), null);
                        }
                    }
                    break;
                    case 4:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13: {
                        // update local groupuser
                        Contact tag = getDatabase().getGroupDao().getGroupUser(settings.getGid(), userId);
                        if(tag != null) {
                            GroupSettingInfo.applyUserSettings(tag, settings);
                            List<Contact> tags = new ArrayList<>();
                            tags.add(tag);
                            getDatabase().getGroupDao().updateGroupUsers(settings.getGid(), tags);
                            notifyGroupUsers(settings.getGid(), (List<Contact>)null);
                            notifyGroupUserChanged(settings.getGid(), tag);
                        }
                    }
                    break;
                }

            }
            dispatchResult(packet);
        }
    }

    void handleInviteMobilesResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseGroupInviteMobilesEntity) {
            ServerHttpResponseGroupInviteMobilesEntity result = (ServerHttpResponseGroupInviteMobilesEntity)response;
            ServerHttpRequestBaseEntity requestEntity = result.getRequestEntity();
            if(requestEntity != null) {
                Map<String, Object> args = requestEntity.getRequestParams();
                long gid = (long)args.get("gid");
                @SuppressWarnings("unchecked")
                List<String> mobiles = (List<String>)args.get("mobiles");

                // A failed call reports only the gid and the server result; a success without a
                // status array is logged and dispatches nothing.
                if(result.getResultCode() != 0) {
                    ContactSyncRequest packet = new ContactSyncRequest();
                    packet.setUserId2(gid);
                    packet.setResultCode(result.getResultCode());
                    packet.setResultMsg(result.getResultMsg());
                    dispatchResult(packet);
                } else {
                    ContactSyncRequest packet = new ContactSyncRequest();
                    if(result.getMobileStatuses() == null) {
                        Logger.i(tag, "groupInviteMobilesServerResponse result null");
                    } else {
                        List<String> successes = new ArrayList<>();
                        List<String> failures = new ArrayList<>();
                        SparseIntArray codes = result.getMobileStatuses();
                        // Statuses are matched to numbers by list position: code 1 is a success
                        // and anything else, including a missing index that SparseIntArray reads
                        // as 0, a failure. Example: mobiles [a, b, c] with codes {0: 1, 2: 1} give
                        // successes [a, c] and failures [b].
                        for(int i=0; i<mobiles.size(); i++) {
                            if(codes.get(i) == 1) {
                                successes.add(mobiles.get(i));
                            } else {
                                failures.add(mobiles.get(i));
                            }
                        }

                        packet.setUserId2(gid);
                        packet.setAddNames(successes);
                        packet.setRemoveNames(failures);
                        dispatchResult(packet);
                    }
                }
            }
        }
    }

    void handleInviteConfirmResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseGroupInviteConfirmEntity) {
            ServerHttpResponseGroupInviteConfirmEntity result = (ServerHttpResponseGroupInviteConfirmEntity)response;
            // The result is dispatched before the local invite changes, so receivers see it ahead
            // of the invite/audit change event.
            ResultCodeRequest codePacket = new ResultCodeRequest();
            codePacket.setResultCode(result.getResultCode());
            codePacket.setResultMsg(result.getResultMsg());
            codePacket.setCode(result.getInviteStatus());
            dispatchResult(codePacket);

            if(codePacket.getResultCode() == 0) {
                // gid and uid are parsed from their string form, so any numeric type stored in the
                // params is accepted.
                long gid = Long.valueOf(result.getRequestEntity().getRequestParams().get("gid").toString());
                long uid = Long.valueOf(result.getRequestEntity().getRequestParams().get("uid").toString());

                // Status 3 deletes the invite and fetches the group and its members; status 1 or 4
                // stores status 1 on the invite; every other status deletes it. Example: status 4
                // stores 1, status 2 deletes.
                if(result.getInviteStatus() == 3) {
                    //added as group user
                    getDatabase().getInviteDao().setInviteDeleted(gid, uid);
                    //fetch new group
                    fetchGroupInfo(gid);
                    //fetch group users
                    fetchGroupUsers(gid, false);
                } else if(result.getInviteStatus() != 1 && result.getInviteStatus() != 4) {
                    getDatabase().getInviteDao().setInviteDeleted(gid, uid);
                } else {
                    getDatabase().getInviteDao().updateInviteStatus(gid, uid, 1);
                }
                dispatchResult(DataChangeFactory.GroupFactory.createInviteAuditChange());
            }
        }
    }

    void handleRejectUserResponse(ServerHttpResponseBaseEntity result)
    {
        ResponseEntity res = new ResponseEntity(4120);
        res.setUserId(userId);
        res.setResultCode(result.getResultCode());
        res.setResultMsg(result.getResultMsg());
        // On success the member is removed locally, the member list is resent from the database
        // and the group list requested again; the ResponseEntity is dispatched last, after these
        // changes.
        if(result.getResultCode() == 0) {
            Map<String, Object> args = (HashMap<String, Object>) result.getRequestEntity().getRequestParams();
            long gid = (long)args.get("gid");
            long toUid = (long)args.get("toUid");
            getDatabase().getGroupDao().deleteGroupUser(gid, toUid);
            notifyGroupUsers(gid, (List<Contact>)null);
            requestFindGroups();
        }
        dispatchResult(res);
    }

    void handleSimpleResponse(ServerHttpResponseBaseEntity result)
    {
        // Carries only the server code and message under event 4121; no local data is touched.
        ResponseEntity res = new ResponseEntity(4121);
        res.setUserId(userId);
        res.setResultCode(result.getResultCode());
        res.setResultMsg(result.getResultMsg());
        dispatchResult(res);
    }

    /**
     * Set by requestGroupInvites and cleared on any ServerHttpResponseGroupFindUserInviteEntity,
     * successful or not, so at most one invite query is in flight at a time.
     */
    private boolean findingInvites;

    void handleFindUserInviteResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseGroupFindUserInviteEntity) {
            findingInvites = false;
            ServerHttpResponseGroupFindUserInviteEntity result = (ServerHttpResponseGroupFindUserInviteEntity)response;
            if(result.getResultCode() == 0) {
                // Both refresh calls receive the last-access times returned by the server; the
                // change event is sent only when either list is non-empty, so an empty incremental
                // result stays silent.
                getDatabase().getInviteDao().refreshGroupInviteList(result.getInviteLat(), result.getInvites());
                getDatabase().getAuditDao().refreshGroupAuditList(result.getAuditLat(), result.getAudits());

                if((result.getInvites() != null && result.getInvites().size() > 0) || (result.getAudits() != null && result.getAudits().size() > 0)) {
                    dispatchResult(DataChangeFactory.GroupFactory.createInviteAuditChange());
                }
            }
        }
    }

    void handleAuditResponse(ServerHttpResponseBaseEntity response)
    {
        ResponseEntity res = new ResponseEntity(4122);
        res.setResultCode(response.getResultCode());
        res.setResultMsg(response.getResultMsg());
        // The userId comes from the extra param attached with EventDataUtil.fromEvent when the
        // request was built, not from this center's userId.
        res.setUserId(EventDataUtil.fromObject(response.getRequestEntity().getExtraParam()).userId);
        dispatchResult(res);

        // On success the gid and uid params are parsed and passed to appointGroupMaster, then the
        // member list is resent from the database.
        if(res.getResultCode() == 0) {
            long gid = Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString());
            long uid = Long.valueOf(response.getRequestEntity().getRequestParams().get("uid").toString());
            getDatabase().getGroupDao().appointGroupMaster(gid, uid);
            notifyGroupUsers(gid, (List<Contact>)null);
        }
    }

    void handleMasterResponse(ServerHttpResponseBaseEntity response)
    {
        // On success the audit whose pid was sent is deleted and an invite/audit change sent
        // before the result itself; the result is dispatched in every case with the userId from
        // the extra param.
        if(response.getResultCode() == 0) {
            long id = Long.valueOf(response.getRequestEntity().getRequestParams().get("pid").toString());
            // update auditinfo then
            getDatabase().getAuditDao().deleteAuditByPid(id);
            dispatchResult(DataChangeFactory.GroupFactory.createInviteAuditChange());
        }

        ResponseEntity res = new ResponseEntity(4123);
        res.setResultCode(response.getResultCode());
        res.setResultMsg(response.getResultMsg());
        res.setUserId(EventDataUtil.fromObject(response.getRequestEntity().getExtraParam()).userId);
        dispatchResult(res);
    }

    void handleTagListResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseGroupTagListEntity)
        {
            // The server's group tags and result code are passed through without being stored.
            ServerHttpResponseGroupTagListEntity tagsResponse = (ServerHttpResponseGroupTagListEntity)response;

            TagListResponse resRequest = new TagListResponse();
            resRequest.setTags(tagsResponse.getGroupTags());
            resRequest.setResultCode(tagsResponse.getResultCode());
            dispatchResult(resRequest);
        }
    }

    void handleGroupDeletedResponse(ServerHttpResponseBaseEntity response)
    {
        // Only reports the gid from the request with the server result; no local record is deleted
        // here.
        IdOnlyResponse resRequest = new IdOnlyResponse();
        resRequest.setResultCode(response.getResultCode());
        resRequest.setResultMsg(response.getResultMsg());
        resRequest.setId(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()));
        dispatchResult(resRequest);
    }

    void handleInviteCodeGenResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseInviteCodeGenEntity) {
            ServerHttpResponseInviteCodeGenEntity result = (ServerHttpResponseInviteCodeGenEntity)response;
            long gid = Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString());

            // FileInfoRequest serves as a carrier: fileId holds the gid, fileName the returned URL
            // and fileSize the deadline.
            FileInfoRequest res = new FileInfoRequest();
            res.setUserId(userId);
            res.setResultCode(result.getResultCode());
            res.setResultMsg(result.getResultMsg());
            res.setFileId(gid);
            res.setFileName(result.getUrl());
            res.setFileSize(result.getDeadline());
            dispatchResult(res);
        }
    }

    void handleInviteCodeExchangeResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseInviteCodeExchangeEntity) {
            ServerHttpResponseInviteCodeExchangeEntity result = (ServerHttpResponseInviteCodeExchangeEntity)response;
            // The exchanged code is taken from the request params and returned with the server's
            // exchange info.
            String content = response.getRequestEntity().getRequestParams().get("code").toString();

            InviteCodeExchangeRequest res = new InviteCodeExchangeRequest();
            res.setUserId(userId);
            res.setResultCode(result.getResultCode());
            res.setResultMsg(result.getResultMsg());
            res.setInviteCode(content);
            res.setExchangeInfo(result.getExchangeInfo());
            dispatchResult(res);
        }
    }

    void handleInviteWeChatResponse(ServerHttpResponseBaseEntity response)
    {
        if(response instanceof ServerHttpResponseInviteWeChatEntity) {
            ServerHttpResponseInviteWeChatEntity result = (ServerHttpResponseInviteWeChatEntity)response;

            StatusRequest res = new StatusRequest();
            res.setResultCode(response.getResultCode());
            res.setResultMsg(response.getResultMsg());
            long gid = Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString());
            res.setId(gid);
            res.setStatus(result.getInviteStatus());
            dispatchResult(res);

            if(result.getInviteStatus() == 3) // uid group invited
            {
                // Status 3 refreshes the group list and the invites and forces a member fetch for
                // the gid even if one is already recorded.
                requestFindGroups();
                requestGroupInvites();
                fetchGroupUsers(gid, true);
            }
        }
    }

    //------------------------通用通知------------------------------
    void handleSocketEvent(ResponsePacket response)
    {
        if(response instanceof NotificationResponse) {
            NotificationResponse.Notification notify = ((NotificationResponse) response).getNotification();
            if(notify != null) {
                // Each content type triggers refreshes rather than applying data carried in the
                // notification: 2000 to 2003, 2013 and 2017 refresh invites, 2004 refreshes
                // groups, invites and members, and the remaining handled types are dealt with case
                // by case; unlisted types such as 2008 are ignored.
                switch(notify.getContentType()) {
                    case 2000:
                    case 2001:
                    case 2002:
                    case 2003:
                    case 2013:
	                    case 2017: {
                        requestGroupInvites();
                    }
                    break;
                    case 2004: {
                        requestFindGroups();
                        requestGroupInvites();
                        fetchGroupUsers(notify.getGroupId(), true);
                    }
                    break;
                    case 2005: {
                        // When the sender is the current user the group is dropped locally without
                        // a server call; otherwise members are force-fetched and the group list
                        // refreshed.
                        if(notify.getFromUser() == userId) {
                            getDatabase().getGroupDao().deleteGroup(notify.getGroupId());
                            notifyGroupDeleted(notify.getGroupId());
                        } else {
                            fetchGroupUsers(notify.getGroupId(), true);
                            requestFindGroups();
                        }
                    }
                    break;
                    case 2006: {
                        // fetch to update db
                        fetchGroupInfo(notify.getGroupId());
                    }
                    break;
                    case 2007:
                    case 2016: {
                        // force clears the fetch marker, so a new member request is sent even if
                        // one was recorded earlier.
                        fetchGroupUsers(notify.getGroupId(), true);
                    }
                    break;
                    case 2010: {
                        requestFindGroups();
                    }
                    break;
                    case 2011: {
                        handleGroupDeleted(notify);
                    }
                    break;
                    case 2012: {
                        handleGroupSync(notify);
                    }
                    break;


                }
            }
        }
    }


    private void handleGroupDeleted(NotificationResponse.Notification notify)
    {
        // Acts only when the notification data is all digits; the kick event needs the group name,
        // so it is sent only for a group still stored locally, while the group list is refreshed
        // in either case.
        if(StringUtils.isAllDigits(notify.getData())) {
            long tagId = notify.getGroupId();
            Group group = getDatabase().getGroupDao().getMainGroup(tagId);
            if(group != null) {
                dispatchResult(DataChangeFactory.GroupFactory.createKickedChange(group.getName()));
            }
            // fetch group list
            requestFindGroups();
        }
    }


    private void handleGroupSync(NotificationResponse.Notification notify)
    {
        // fetch GroupUser
        if(notify.getGroupId() > 0L) {
            // Group ids of 0 or below are ignored, so neither fetch is sent for them.
            fetchGroupUsers(notify.getGroupId(), true);
            requestFindGroups();
        }
    }

    final void requestFindGroups()
    {
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FINDGROUPS.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        // The stored accesstime_findgroups value is sent with the query; handleFindGroupsResponse
        // passes the returned lastAccessTime to updateGroups.
        args.put("lastAccessTime", getDatabase().getLong("accesstime_findgroups"));
        httpEntity.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    /**
     * 获取群信息
     */
    private void fetchGroupInfo(long groupId)
    {
        ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPGETGROUPINFO.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        // The gid is stored as a long, which is what handleGroupInfoResponse casts it back to.
        args.put("gid", groupId);
        httpEntity.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
    }

    /**
     * 获取群组成员信息
     */
    void fetchGroupUsers(long groupId, boolean force)
    {
        // force removes the marker so the check below passes. The marker (value 0) is set before
        // sending, so further calls for the same group send nothing until a failed or forced fetch
        // clears it.
        if(force) {
            userFetchingGroups.remove(groupId);
        }
        if(userFetchingGroups.get(groupId) == null) {
            pendingGroupIds.remove(Long.valueOf(groupId));
            userFetchingGroups.put(groupId, 0L);
            ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPFINDGROUPUSERS.ordinal());
            HashMap<String, Object> args = new HashMap<>();
            args.put("gid", groupId);
            // The stored last access time is raised to at least 1: a group stored with 0 is
            // requested with 1, while 1500 would be sent unchanged.
            args.put("lastAccessTime", Math.max(getDatabase().getGroupDao().getGroupLastAccessTime(groupId), 1L));
            httpEntity.setRequestParams(args);
            HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
        }
    }

    final void requestGroupInvites()
    {
        // Skipped while an invite query is pending or when NetworkUtil reports no network; in the
        // latter case findingInvites stays false, so a later call can try again.
        if(!findingInvites && NetworkUtil.isNetworkAvailable(context)) {
            findingInvites = true;
            ServerHttpRequestBaseEntity httpEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPFINDUSERINVITES.ordinal());
            HashMap<String, Object> args = new HashMap<>();
            // Invites and audits each send their own stored last-access time.
            args.put("inviteLat", getDatabase().getLong("inviteLat"));
            args.put("auditLat", getDatabase().getLong("auditLat"));
            httpEntity.setRequestParams(args);
            HttpRequestHelper.sendRequest(httpExecutor, httpEntity, httpCallback);
        }
    }

    private void notifyGroupInfo(long gid, Group group)
    {
        // A null group is reread from the database; if it is still not found, nothing is
        // dispatched.
        if(group == null) {
            group = getDatabase().getGroupDao().getMainGroup(gid);
        }
        if(group != null) {
            MessageRequest res = new MessageRequest();
            res.setUserId(userId);
            res.setMessageId(gid);
            res.setMessage(group);
            dispatchResult(res);
        }
    }

    private void notifyGroupList(List<Group> groups)
    {
        // A null list is reread from the database, and the result is dispatched even if that read
        // also returns null.
        if(groups == null) {
            groups = getDatabase().getGroupDao().getGroups();
        }
        MessageListRequest notify = new MessageListRequest();
        notify.setUserId(userId);
        notify.setMessages(groups);
        notify.setUserId(userId);
        dispatchResult(notify);
    }

    private void notifyGroupDeleted(long groupId)
    {
        // Sends a FlagResponse with only the user and group id set, the same type
        // handleDropOutResponse sends with a server result.
        FlagResponse response = new FlagResponse();
        response.setUserId(userId);
        response.setId(groupId);
        dispatchResult(response);
    }

    private void notifyGroupUsers(long gid, List<Contact> tags)
    {
        // Null members are reread from the database; nothing is sent when that read returns null
        // as well.
        if(tags == null) {
            tags = getDatabase().getGroupDao().getGroupUsers(gid);
        }
        if(tags != null) {
            TagRequest notify = new TagRequest();
            notify.setTagId(gid);
            notify.setTags(tags);
            notify.setUserId(userId);
            dispatchResult(notify);
        }
    }

    private void notifyGroupUserChanged(long gid, Contact tag)
    {
        // Same event 8202 that getGroupUserInfo sends, with stored ContactInfo that may be null;
        // tag must not be null, since its uid is read.
        AlbumActionRequest notify = new AlbumActionRequest(8202);
        notify.setUserId(userId);
        notify.setGroupId(gid);
        notify.setUid(tag.getUid());
        notify.setContact(tag);

        ContactInfo info = getDatabase().getContactDao().queryByUid(notify.getUid());
        notify.setContactInfo(info);

        dispatchResult(notify);
    }


    /**
     * Uploads an avatar of the pending request; handleUploadResult takes the request up again once
     * the upload is done.
     */
    private void uploadAvatar(String avatar, RequestParams pending)
    {
        // The request is stored under the key before the upload is dispatched, so even a quick
        // result finds it. Two uploads of the same normalized path share one key, and the later
        // request replaces the earlier one in the map.
        String key = buildUploadKey(MediaHelper.normalizeUrl(avatar));
        synchronized(pendingUploads) {
            pendingUploads.put(key, pending);
        }
        HttpRequestPacket upload = new HttpRequestPacket();
        // The key travels in the packet's url field and the original avatar path in its method
        // field.
        upload.setUrl(key);
        upload.setMethod(avatar);
        upload.setMediaKind(MediaUtils.MediaKind.AVATAR);
        dispatchRequest(upload);
    }

    /**
     * upload-key = grouppc_path
     *
     * @param path local/http path
     * @return upload key
     */
    private String buildUploadKey(String path)
    {
        // Example: the path /sdcard/a.jpg gives grouppc_/sdcard/a.jpg; handleUploadResult checks
        // only the part before the first underscore.
        StringBuilder builder = new StringBuilder();
        builder.append("grouppc").append("_").append(path);
        return builder.toString();
    }

    /**
     * upload-key = grouppc_path
     *
     * @param uploadKey
     * @return parts split by "_", or null for an empty key
     */
    private String[] splitUploadKey(String uploadKey) {
        // A null or empty key gives null, which handleUploadResult turns into an empty category
        // that is only logged.
        return !TextUtils.isEmpty(uploadKey) ? uploadKey.split("_") : null;
    }
    
}
