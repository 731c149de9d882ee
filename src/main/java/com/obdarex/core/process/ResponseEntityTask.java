/*
 * Turns a failed HTTP request into a response entity typed for that request and delivers it to one
 * of the TaskProcessor's on...Response handlers. HttpResultListener.onError creates the task with
 * the request, the error code and the message, and the owner's work executor runs it. run maps the
 * request's integer code to an HttpRequestCode constant. Each case then builds the entity class
 * for that request, copies in the error code, the message and the original request, and calls one
 * handler on listener.owner. A request whose code has no case gets no callback at all.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseAllNoticeMoreEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedAllNoticeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedCommentEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedDeleteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedDetailEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedNoReadEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedNotifyGetEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPraiseEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPublishEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedPullDataMoreEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedScheVoteGetEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedShareEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseFeedUserListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleChooseEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleViewEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseVoteAddOptionEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseVoteChooseEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * 请求失败时构造对应的回复并分发
 */
class ResponseEntityTask implements Runnable {

    /**
     * Used only to reach the owning TaskProcessor through listener.owner.
     */
    final HttpResultListener listener;
    /**
     * The request that failed; its request code picks the case, and it is attached to the built
     * response so a handler can read what was asked.
     */
    final ServerHttpRequestBaseEntity request;
    /**
     * Error code given to onError; every case stores it into the built response with
     * setResultCode.
     */
    final int resultCode;
    /**
     * Error text given to onError; every case copies it into the built response with setResultMsg.
     */
    final String resultMsg;

    /**
     * Nothing is validated here; a null request only fails in run, when getHttpRequestCode() is
     * called on it.
     */
    ResponseEntityTask(HttpResultListener listener, ServerHttpRequestBaseEntity entity, int resultCode, String resultMsg) {
        this.listener = listener;
        this.request = entity;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    /**
     * Runs on the owner's work executor; a matched code leads to exactly one handler call, and an
     * unmatched code leads to none.
     */
    @Override
    public void run() {
        // The code comes from the request because no server reply exists on this path. The same
        // int is also passed to each entity constructor, so the built response reports the request
        // code it answers.
        switch (HttpRequestCode.fromOrdinal(request.getHttpRequestCode())) {
            case HTTPREQUESTCODE_FEEDPUBLISH: {
                // Each case repeats four steps: construct the entity with the request code, set
                // the result code and message from the error, attach the request, and hand the
                // entity to the owner. A new case needs all four, or its handler gets a response
                // without the failure data.
                ServerHttpResponseFeedPublishEntity response = new ServerHttpResponseFeedPublishEntity(request.getHttpRequestCode());
                response.setResultCode(resultCode);
                response.setResultMsg(resultMsg);
                // Attaching the request lets the handler read the original request's parameters,
                // since the failure itself carries only a code and a message.
                response.setRequestEntity(request);
                listener.owner.onPublishResponse(response);
                break;
            }
            case HTTPREQUESTCODE_FEEDPULLDATA: {
                // Only the code, message and request are set. Other fields of the entity keep
                // whatever its constructor leaves, so handlers cannot rely on list data on this
                // path.
                ServerHttpResponseFeedPullDataEntity response = new ServerHttpResponseFeedPullDataEntity(request.getHttpRequestCode());
                response.setResultCode(resultCode);
                response.setResultMsg(resultMsg);
                response.setRequestEntity(request);
                listener.owner.onPullDataResponse(response);
                break;
            }
            case HTTPREQUESTCODE_FEEDPULLDATAMORE: {
                ServerHttpResponseFeedPullDataMoreEntity response = new ServerHttpResponseFeedPullDataMoreEntity(request.getHttpRequestCode());
                response.setResultCode(resultCode);
                response.setResultMsg(resultMsg);
                response.setRequestEntity(request);
                listener.owner.onPullDataResponse(response);
                break;
            }
            case HTTPREQUESTCODE_FEEDDETAIL:
                // This case has no braces, so response stays in scope until the end of the switch.
                // No later case may therefore declare another local named response, and the later
                // cases use retEntity or retEntity1 instead.
                ServerHttpResponseFeedDetailEntity response = new ServerHttpResponseFeedDetailEntity(request.getHttpRequestCode());
                response.setResultCode(resultCode);
                response.setResultMsg(resultMsg);
                response.setRequestEntity(request);
                listener.owner.onDetailResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDUSERLIST: {
                ServerHttpResponseFeedUserListEntity retEntity = new ServerHttpResponseFeedUserListEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onUserListResponse(retEntity);
                break;
            }
            // The delete, praise and comment failures below follow the same four steps, each with
            // its own entity class.
            case HTTPREQUESTCODE_FEEDDELETE: {
                ServerHttpResponseFeedDeleteEntity retEntity = new ServerHttpResponseFeedDeleteEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onDeleteResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDPRAISE: {
                ServerHttpResponseFeedPraiseEntity retEntity = new ServerHttpResponseFeedPraiseEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onPraiseResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDCOMMENT: {
                ServerHttpResponseFeedCommentEntity retEntity = new ServerHttpResponseFeedCommentEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onCommentResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDCOMMENTDELETE: {
                // No typed entity is used here: the handler receives a plain
                // ServerHttpResponseBaseEntity that carries only the code, the message and the
                // request.
                ServerHttpResponseBaseEntity retEntity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onCommentDeleteResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDVOTEUPDATE: {
                // A vote-update failure is built as the vote-choose entity and sent to
                // onVoteChooseResponse, the same handler ResponseDispatchTask uses for a
                // successful reply to this code.
                ServerHttpResponseVoteChooseEntity retEntity = new ServerHttpResponseVoteChooseEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onVoteChooseResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDSCHEDULEVIEW: {
                ServerHttpResponseScheduleViewEntity retEntity = new ServerHttpResponseScheduleViewEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onScheduleChooseResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDSCHEDULECHOOSE: {
                ServerHttpResponseScheduleChooseEntity retEntity = new ServerHttpResponseScheduleChooseEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onScheduleChooseResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDVOTEADDOPTION: {
                ServerHttpResponseVoteAddOptionEntity retEntity = new ServerHttpResponseVoteAddOptionEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onVoteAddOptionResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDSCHEDULEDELETE: {
                ServerHttpResponseVoteAddOptionEntity retEntity = new ServerHttpResponseVoteAddOptionEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onScheduleDeleteResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDNOTIFYGET: {
                // The notification fetch and the schedule/vote notification fetch in the next case
                // each have their own entity class and handler.
                ServerHttpResponseFeedNotifyGetEntity retEntity = new ServerHttpResponseFeedNotifyGetEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onNotifyGetResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDNOTIFYSCHEVOTEGET: {
                ServerHttpResponseFeedScheVoteGetEntity retEntity = new ServerHttpResponseFeedScheVoteGetEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onScheVoteGetResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDSHARE: {
                ServerHttpResponseFeedShareEntity retEntity = new ServerHttpResponseFeedShareEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onShareResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDNOREAD: {//未读数目
                ServerHttpResponseFeedNoReadEntity retEntity = new ServerHttpResponseFeedNoReadEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onNoReadResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDNOTICEALL: {//获取相册公告列表
                // The two notice-list cases differ only in entity class and handler: the ALL code
                // goes to onAllNoticeResponse and the ALLMORE code to onAllNoticeMoreResponse.
                ServerHttpResponseFeedAllNoticeEntity retEntity = new ServerHttpResponseFeedAllNoticeEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onAllNoticeResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDNOTICEALLMORE: {//获取相册公告列表
                ServerHttpResponseAllNoticeMoreEntity retEntity = new ServerHttpResponseAllNoticeMoreEntity(request.getHttpRequestCode());
                retEntity.setResultCode(resultCode);
                retEntity.setResultMsg(resultMsg);
                retEntity.setRequestEntity(request);
                listener.owner.onAllNoticeMoreResponse(retEntity);
                break;
            }
            case HTTPREQUESTCODE_FEEDREPORT:
                // Like comment deletion, a report failure is delivered as a plain base entity.
                // Declared without braces, retEntity1 stays in scope until the end of the switch.
                ServerHttpResponseBaseEntity retEntity1 = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                retEntity1.setResultCode(resultCode);
                retEntity1.setResultMsg(resultMsg);
                retEntity1.setRequestEntity(request);
                listener.owner.onReportResponse(retEntity1);
            // Codes that reach here produce no callback, so the owner is never told about that
            // failure.
            default:
                break;
        }
    }
}
