/*
 * Handles a successful group HTTP response on the work executor by mapping its request code to the
 * matching GroupProcess handler. The int code is turned back into the HttpRequestCode enum, and
 * the whole entity goes to exactly one handler through listener.owner. Codes without a case are
 * ignored, so a new group request needs its own case here to be processed.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class GroupPcResponseTask implements Runnable {
	final ServerHttpResponseBaseEntity entity;
	/**
	 * Used only to reach the GroupProcess that owns the callback.
	 */
	final GroupPcHttpCallback listener;

	GroupPcResponseTask(GroupPcHttpCallback l, ServerHttpResponseBaseEntity e) {
		listener = l;
		entity = e;
	}

	@Override
	public void run() {
		// The entity has already passed the error check in GroupPcHttpCallback.onSuccess before
		// this runs.
		HttpRequestCode req = HttpRequestCode.fromOrdinal(entity.getHttpRequestCode());
		switch (req) {
			case HTTPREQUESTCODE_FINDGROUPS:
				listener.owner.handleFindGroupsResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPGETGROUPINFO:
				listener.owner.handleGroupInfoResponse(entity);
				break;
			case HTTPREQUESTCODE_INVITECONFIRMINVITE:
				listener.owner.handleInviteConfirmResponse(entity);
				break;
			case HTTPREQUESTCODE_INVITECODEGEN:
				listener.owner.handleInviteCodeGenResponse(entity);
				break;
			case HTTPREQUESTCODE_INVITECODEEXCHANGE:
				listener.owner.handleInviteCodeExchangeResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPINVITECODE:
				listener.owner.handleCodeResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPFINDGROUPUSERS:
				listener.owner.handleFindGroupUsersResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPCREATEGROUP:
				listener.owner.handleCreateGroupResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPINVITEMOBILE:
				listener.owner.handleSendSmsResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPINVITEMOBILES:
				listener.owner.handleInviteMobilesResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPINVITEUSERID:
				listener.owner.handleRemoveUserResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPINVITEUIDS:
				// This code is the one routed to notifyCodeResult rather than to a handle method.
				listener.owner.notifyCodeResult(entity);
				break;
			case HTTPREQUESTCODE_GROUPDROPOUT:
				listener.owner.handleDropOutResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPCONFIGGROUP:
				listener.owner.handleConfigGroupResponse(entity);
				break;
			case HTTPREQUESTCODE_BATCHIGNORE:
				listener.owner.handleSimpleResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPMASTERAPPOINT:
				listener.owner.handleAuditResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPAUDIT:
				listener.owner.handleMasterResponse(entity);
				break;
			case HTTPREQUESTCODE_REJECT_GROUPUSER:
				listener.owner.handleRejectUserResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPOPENTAGS:
				listener.owner.handleTagListResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPFINDUSERINVITES:
				listener.owner.handleFindUserInviteResponse(entity);
				break;
			case HTTPREQUESTCODE_APPLYPUBLICGROUP:
				listener.owner.handleGroupDeletedResponse(entity);
				break;
			case HTTPREQUESTCODE_GROUPGETGROUPEXTRA:
				listener.owner.handleGroupExtraResponse(entity);
				break;

			// WeChat invite confirmations have their own handler, separate from the plain invite
			// confirm above.
			case HTTPREQUESTCODE_WECHAT_INVITECONFIRM:
				listener.owner.handleInviteWeChatResponse(entity);
				break;
			// Every other code, album codes included, is dropped with no handler call.
			default:
				break;
		}
	}
}
