package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * 统一返回处理 发布分享，获取分享列表，点赞，加评论 删分享
 */
class ResponseDispatchTask implements Runnable {

    /**
     * Routes a successful HTTP response to the owner's handler, chosen by the request code the
     * response carries. It runs on workExecutor.
     */
    final HttpResultListener listener;
    final ServerHttpResponseBaseEntity response;

    ResponseDispatchTask(HttpResultListener listener, ServerHttpResponseBaseEntity response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // Codes without a case here are dropped. A new request code needs a case both here and in
        // ResponseEntityTask, or its success or failure never reaches a handler.
        switch (HttpRequestCode.fromOrdinal(response.getHttpRequestCode())) {
            case HTTPREQUESTCODE_FEEDPUBLISH:
                // On success each handler receives the server's own response object. On failure it
                // receives the stub built in ResponseEntityTask, so handlers must accept both.
                listener.owner.handlePublishResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDPULLDATA:
                listener.owner.handlePullDataResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDPULLDATAMORE:
                listener.owner.handlePullDataMoreResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDDETAIL:
                listener.owner.handleDetailResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDUSERLIST:
                listener.owner.handleUserListResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDDELETE:
                listener.owner.handleDeleteResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDPRAISE:
                listener.owner.handlePraiseResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDCOMMENT:
                listener.owner.handleCommentResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDCOMMENTDELETE:
                listener.owner.handleCommentDeleteResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDVOTEUPDATE:
                listener.owner.handleVoteChooseResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDSCHEDULEVIEW:
                listener.owner.handleScheduleViewResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDSCHEDULECHOOSE:
                listener.owner.handleScheduleChooseResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDVOTEADDOPTION:
                listener.owner.handleVoteAddOptionResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDSCHEDULEDELETE:
                listener.owner.handleScheduleDeleteResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOTIFYGET:
                listener.owner.handleNotifyGetResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOTIFYSCHEVOTEGET:
                listener.owner.handleScheVoteGetResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDSHARE:
                listener.owner.handleShareResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOREAD:
                listener.owner.handleNoReadResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOTICEALL:
                listener.owner.handleAllNoticeResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOTICEALLMORE:
                listener.owner.handleAllNoticeMoreResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDREPORT:
                listener.owner.handleReportResponse(response);
                break;
            default:
                break;
        }
    }
}
