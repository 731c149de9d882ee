/*
 * Routes a successful HTTP response to the TaskProcessor callback that matches the kind of request
 * it answers. HttpResultListener.onSuccess creates it and queues it on the owner's work executor.
 * The response's integer request code is turned back into an HttpRequestCode constant, and each
 * listed constant leads to exactly one on...Response call on listener.owner. Codes with no case
 * reach no handler.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * 统一返回处理 发布分享，获取分享列表，点赞，加评论 删分享
 */
class ResponseDispatchTask implements Runnable {

    /**
     * Held only to reach listener.owner; no method of the listener itself is called back.
     */
    final HttpResultListener listener;
    /**
     * Passed to the owner unchanged in every branch; this task neither reads nor alters its
     * contents.
     */
    final ServerHttpResponseBaseEntity response;

    ResponseDispatchTask(HttpResultListener listener, ServerHttpResponseBaseEntity response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // fromOrdinal maps the stored int back to an enum constant. If it ever returned null,
        // switching on it would throw NullPointerException before any case ran.
        switch (HttpRequestCode.fromOrdinal(response.getHttpRequestCode())) {
            case HTTPREQUESTCODE_FEEDPUBLISH:
                listener.owner.onPublishResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDPULLDATA:
                listener.owner.onPullDataResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDPULLDATAMORE:
                listener.owner.onPullDataMoreResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDDETAIL:
                listener.owner.onDetailResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDUSERLIST:
                listener.owner.onUserListResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDDELETE:
                listener.owner.onDeleteResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDPRAISE:
                listener.owner.onPraiseResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDCOMMENT:
                listener.owner.onCommentResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDCOMMENTDELETE:
                listener.owner.onCommentDeleteResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDVOTEUPDATE:
                listener.owner.onVoteChooseResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDSCHEDULEVIEW:
                listener.owner.onScheduleViewResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDSCHEDULECHOOSE:
                listener.owner.onScheduleChooseResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDVOTEADDOPTION:
                listener.owner.onVoteAddOptionResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDSCHEDULEDELETE:
                listener.owner.onScheduleDeleteResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOTIFYGET:
                listener.owner.onNotifyGetResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOTIFYSCHEVOTEGET:
                listener.owner.onScheVoteGetResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDSHARE:
                listener.owner.onShareResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOREAD:
                listener.owner.onNoReadResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOTICEALL:
                listener.owner.onAllNoticeResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDNOTICEALLMORE:
                listener.owner.onAllNoticeMoreResponse(response);
                break;
            case HTTPREQUESTCODE_FEEDREPORT:
                listener.owner.onReportResponse(response);
                break;
            // Unlisted codes are ignored silently. A new request kind needs a case here and one in
            // ResponseEntityTask, so that both its success and its failure reach the owner.
            default:
                break;
        }
    }
}
