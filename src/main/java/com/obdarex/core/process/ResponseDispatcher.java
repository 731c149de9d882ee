/*
 * Turns the outcome of a group-related HTTP request into a response object and hands it to one
 * handler method on owner.owner. The constructor captures the request entity, result code and
 * message, and run maps the request's int code to an HttpRequestCode constant and branches on it.
 * Every branch does the same three steps: build the response with the request's code, copy in the
 * result code, message and request, then call one handler. Enum constants with no case fall out of
 * the switch and nothing is delivered.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupCreateGroupEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupDropOutEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupUsersEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindUserInviteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupGetGroupInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteConfirmEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupInviteMobilesEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeExchangeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteCodeGenEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseInviteWeChatEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Runnable, so the dispatch can be queued and run later. All fields are final and set once in the
 * constructor, so run works on the values captured at construction.
 */
class ResponseDispatcher implements Runnable {
    /**
     * run reaches every handler through this callback's owner field, so both this reference and
     * its owner must be non-null when run executes.
     */
    final GroupPcHttpCallback owner;
    /**
     * Original request. Its getHttpRequestCode selects the branch and is passed to each response
     * constructor, and the entity itself is attached so handlers can read what was asked.
     */
    final ServerHttpRequestBaseEntity requestEntity;
    /**
     * Copied unchanged into whichever response is built. No branch checks it here, so success and
     * failure reach the same handler method.
     */
    final int resultCode;
    final String resultMsg;

    ResponseDispatcher(GroupPcHttpCallback owner, ServerHttpRequestBaseEntity requestEntity, int resultCode, String resultMsg) {
        this.owner = owner;
        this.requestEntity = requestEntity;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override
    public void run() {
        // The same int code is converted here for branching and passed again to every response
        // constructor, so a response always carries the code of the request it answers.
        switch (HttpRequestCode.fromOrdinal(requestEntity.getHttpRequestCode())) {
            case HTTPREQUESTCODE_GROUPCREATEGROUP:
                // Create-group results get their own response subclass, so the handler receives
                // that type rather than the plain base entity.
                ServerHttpResponseGroupCreateGroupEntity responseGroupCreate = new ServerHttpResponseGroupCreateGroupEntity(requestEntity.getHttpRequestCode());
                responseGroupCreate.setResultCode(resultCode);
                responseGroupCreate.setResultMsg(resultMsg);
                // Attaching the request lets the handler match the result to the parameters that
                // were sent.
                responseGroupCreate.setRequestEntity(requestEntity);
                // Each branch calls exactly one handler and then breaks, so at most one response
                // is delivered per run.
                owner.owner.handleCreateGroupResponse(responseGroupCreate);
                break;

            case HTTPREQUESTCODE_GROUPDROPOUT:
                ServerHttpResponseGroupDropOutEntity responseGroupDropOut = new ServerHttpResponseGroupDropOutEntity(requestEntity.getHttpRequestCode());
                responseGroupDropOut.setResultCode(resultCode);
                responseGroupDropOut.setResultMsg(resultMsg);
                responseGroupDropOut.setRequestEntity(requestEntity);
                owner.owner.handleDropOutResponse(responseGroupDropOut);
                break;

            case HTTPREQUESTCODE_GROUPCONFIGGROUP:
                // Config-group uses the plain base entity; only result code, message and request
                // are filled here, so the handler gets no typed payload from this dispatcher.
                ServerHttpResponseBaseEntity responseGroupModify = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                responseGroupModify.setResultCode(resultCode);
                responseGroupModify.setResultMsg(resultMsg);
                responseGroupModify.setRequestEntity(requestEntity);
                owner.owner.handleConfigGroupResponse(responseGroupModify);
                break;

            case HTTPREQUESTCODE_FINDGROUPS:
                // Find-groups has a dedicated subclass; as in every branch, only the three shared
                // fields are set here before handing it on.
                ServerHttpResponseGroupFindGroupsEntity responseGroupFindGroups = new ServerHttpResponseGroupFindGroupsEntity(requestEntity.getHttpRequestCode());
                responseGroupFindGroups.setResultCode(resultCode);
                responseGroupFindGroups.setResultMsg(resultMsg);
                responseGroupFindGroups.setRequestEntity(requestEntity);
                owner.owner.handleFindGroupsResponse(responseGroupFindGroups);
                break;

            case HTTPREQUESTCODE_GROUPGETGROUPINFO:
                // Group-info results are wrapped in their own subclass and passed to
                // handleGroupInfoResponse.
                ServerHttpResponseGroupGetGroupInfoEntity responseGroupGetGroupInfo = new ServerHttpResponseGroupGetGroupInfoEntity(requestEntity.getHttpRequestCode());
                responseGroupGetGroupInfo.setResultCode(resultCode);
                responseGroupGetGroupInfo.setResultMsg(resultMsg);
                responseGroupGetGroupInfo.setRequestEntity(requestEntity);
                owner.owner.handleGroupInfoResponse(responseGroupGetGroupInfo);
                break;

            case HTTPREQUESTCODE_GROUPFINDGROUPUSERS:
                // Group-user lookups get a dedicated response type, separate from the group-info
                // branch above.
                ServerHttpResponseGroupFindGroupUsersEntity responseGroupFindGroupUsers = new ServerHttpResponseGroupFindGroupUsersEntity(requestEntity.getHttpRequestCode());
                responseGroupFindGroupUsers.setResultCode(resultCode);
                responseGroupFindGroupUsers.setResultMsg(resultMsg);
                responseGroupFindGroupUsers.setRequestEntity(requestEntity);
                owner.owner.handleFindGroupUsersResponse(responseGroupFindGroupUsers);
                break;

            case HTTPREQUESTCODE_GROUPINVITEMOBILE:
                // The single-mobile invite uses the base entity and is reported through
                // handleSendSmsResponse, while the plural case below has its own subclass and
                // handler.
                ServerHttpResponseBaseEntity responseGroupInviteMobile = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                responseGroupInviteMobile.setResultCode(resultCode);
                responseGroupInviteMobile.setResultMsg(resultMsg);
                responseGroupInviteMobile.setRequestEntity(requestEntity);
                owner.owner.handleSendSmsResponse(responseGroupInviteMobile);
                break;

            case HTTPREQUESTCODE_GROUPINVITEMOBILES:
                // The multi-mobile invite builds its own subclass and goes to
                // handleInviteMobilesResponse, unlike the single-mobile branch above.
                ServerHttpResponseGroupInviteMobilesEntity responseGroupInviteMobiles = new ServerHttpResponseGroupInviteMobilesEntity(requestEntity.getHttpRequestCode());
                responseGroupInviteMobiles.setResultCode(resultCode);
                responseGroupInviteMobiles.setResultMsg(resultMsg);
                responseGroupInviteMobiles.setRequestEntity(requestEntity);
                owner.owner.handleInviteMobilesResponse(responseGroupInviteMobiles);
                break;

            case HTTPREQUESTCODE_GROUPINVITEUSERID:
                // Base entity with only the three shared fields set; it is handed to
                // handleRemoveUserResponse.
                ServerHttpResponseBaseEntity responseGroupInviteUserId = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                responseGroupInviteUserId.setResultCode(resultCode);
                responseGroupInviteUserId.setResultMsg(resultMsg);
                responseGroupInviteUserId.setRequestEntity(requestEntity);
                owner.owner.handleRemoveUserResponse(responseGroupInviteUserId);
                break;

            case HTTPREQUESTCODE_GROUPINVITEUIDS:
                // The uid-list invite also uses the base entity; its result goes to
                // notifyCodeResult, not to a handle-prefixed method.
                ServerHttpResponseBaseEntity responseGroupInviteMember = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                responseGroupInviteMember.setResultCode(resultCode);
                responseGroupInviteMember.setResultMsg(resultMsg);
                responseGroupInviteMember.setRequestEntity(requestEntity);
                owner.owner.notifyCodeResult(responseGroupInviteMember);
                break;

            case HTTPREQUESTCODE_GROUPINVITECODE:
                // The invite-code request carries no typed payload here; the base entity goes to
                // handleCodeResponse.
                ServerHttpResponseBaseEntity getGroupInviteCode = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                getGroupInviteCode.setResultCode(resultCode);
                getGroupInviteCode.setResultMsg(resultMsg);
                getGroupInviteCode.setRequestEntity(requestEntity);
                owner.owner.handleCodeResponse(getGroupInviteCode);
                break;

            case HTTPREQUESTCODE_INVITECONFIRMINVITE:
                // Confirming an invite produces its own subclass, passed to
                // handleInviteConfirmResponse.
                ServerHttpResponseGroupInviteConfirmEntity inviteConfirmInvite = new ServerHttpResponseGroupInviteConfirmEntity(requestEntity.getHttpRequestCode());
                inviteConfirmInvite.setResultCode(resultCode);
                inviteConfirmInvite.setResultMsg(resultMsg);
                inviteConfirmInvite.setRequestEntity(requestEntity);
                owner.owner.handleInviteConfirmResponse(inviteConfirmInvite);
                break;

            case HTTPREQUESTCODE_REJECT_GROUPUSER:
                // Rejecting a group user produces a base entity for handleRejectUserResponse.
                ServerHttpResponseBaseEntity rejectGroupInviteMember = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                rejectGroupInviteMember.setResultCode(resultCode);
                rejectGroupInviteMember.setResultMsg(resultMsg);
                rejectGroupInviteMember.setRequestEntity(requestEntity);
                owner.owner.handleRejectUserResponse(rejectGroupInviteMember);
                break;

            case HTTPREQUESTCODE_BATCHIGNORE:
                // Batch ignore needs only the status, so the base entity goes to
                // handleSimpleResponse.
                ServerHttpResponseBaseEntity batchIgnore = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                batchIgnore.setResultCode(resultCode);
                batchIgnore.setResultMsg(resultMsg);
                batchIgnore.setRequestEntity(requestEntity);
                owner.owner.handleSimpleResponse(batchIgnore);
                break;

            case HTTPREQUESTCODE_GROUPMASTERAPPOINT:
                // Master appointment and audit, the next branch, each build a base entity for
                // their own handler.
                ServerHttpResponseBaseEntity masterAppoint = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                masterAppoint.setResultCode(resultCode);
                masterAppoint.setResultMsg(resultMsg);
                masterAppoint.setRequestEntity(requestEntity);
                owner.owner.handleMasterResponse(masterAppoint);
                break;

            case HTTPREQUESTCODE_GROUPAUDIT:
                ServerHttpResponseBaseEntity groupAudit = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                groupAudit.setResultCode(resultCode);
                groupAudit.setResultMsg(resultMsg);
                groupAudit.setRequestEntity(requestEntity);
                owner.owner.handleAuditResponse(groupAudit);
                break;

            case HTTPREQUESTCODE_GROUPOPENTAGS:
                // Open-tags results are wrapped in the tag-list subclass for
                // handleTagListResponse.
                ServerHttpResponseGroupTagListEntity tagListEntity = new ServerHttpResponseGroupTagListEntity(requestEntity.getHttpRequestCode());
                tagListEntity.setResultCode(resultCode);
                tagListEntity.setResultMsg(resultMsg);
                tagListEntity.setRequestEntity(requestEntity);
                owner.owner.handleTagListResponse(tagListEntity);
                break;

            case HTTPREQUESTCODE_GROUPFINDUSERINVITES:
                // A user's invites are returned through a dedicated subclass to
                // handleFindUserInviteResponse.
                ServerHttpResponseGroupFindUserInviteEntity userInviteEntity = new ServerHttpResponseGroupFindUserInviteEntity(requestEntity.getHttpRequestCode());
                userInviteEntity.setResultCode(resultCode);
                userInviteEntity.setResultMsg(resultMsg);
                userInviteEntity.setRequestEntity(requestEntity);
                owner.owner.handleFindUserInviteResponse(userInviteEntity);
                break;

            case HTTPREQUESTCODE_APPLYPUBLICGROUP:
                // Applying to a public group builds a base entity; its result is handed to
                // handleGroupDeletedResponse.
                ServerHttpResponseBaseEntity applyPublicGroup = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                applyPublicGroup.setResultCode(resultCode);
                applyPublicGroup.setResultMsg(resultMsg);
                applyPublicGroup.setRequestEntity(requestEntity);
                owner.owner.handleGroupDeletedResponse(applyPublicGroup);
                break;

            case HTTPREQUESTCODE_INVITECODEGEN:
                // Generating and exchanging invite codes, in this branch and the next, each have
                // their own response subclass and handler.
                ServerHttpResponseInviteCodeGenEntity inviteCodeGenEntity = new ServerHttpResponseInviteCodeGenEntity(requestEntity.getHttpRequestCode());
                inviteCodeGenEntity.setResultCode(resultCode);
                inviteCodeGenEntity.setResultMsg(resultMsg);
                inviteCodeGenEntity.setRequestEntity(requestEntity);
                owner.owner.handleInviteCodeGenResponse(inviteCodeGenEntity);
                break;

            case HTTPREQUESTCODE_INVITECODEEXCHANGE:
                ServerHttpResponseInviteCodeExchangeEntity inviteCodeExchangeEntity = new ServerHttpResponseInviteCodeExchangeEntity(requestEntity.getHttpRequestCode());
                inviteCodeExchangeEntity.setResultCode(resultCode);
                inviteCodeExchangeEntity.setResultMsg(resultMsg);
                inviteCodeExchangeEntity.setRequestEntity(requestEntity);
                owner.owner.handleInviteCodeExchangeResponse(inviteCodeExchangeEntity);
                break;

            case HTTPREQUESTCODE_WECHAT_INVITECONFIRM:
                // The variable is declared as the base type but holds the WeChat subclass; only
                // base setters are called, and the handler receives the subclass object.
                ServerHttpResponseBaseEntity wxInviteConfirm = new ServerHttpResponseInviteWeChatEntity(requestEntity.getHttpRequestCode());
                wxInviteConfirm.setResultCode(resultCode);
                wxInviteConfirm.setResultMsg(resultMsg);
                wxInviteConfirm.setRequestEntity(requestEntity);
                owner.owner.handleInviteWeChatResponse(wxInviteConfirm);
                break;
        }
    }
}
