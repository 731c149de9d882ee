/*
 * Turns a failed HTTP call into a response object so that the same WorldProcess handlers that
 * process successes can also report the failure. WorldHttpListener.onError queues this task on the
 * work executor. run picks the response class from the request's code, fills in the error code and
 * message, attaches the original request and calls the handler. Most handlers read payload fields
 * only when the result code is 0, so a non-zero error code makes them dispatch just the code and
 * message.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldAddFollowEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFeaturedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldNotifyEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchHotwordsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchResultEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldTopListsEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class WorldErrorTask implements Runnable {

	/**
	 * The listener is only used to reach its processor. The request, code and message come
	 * unchanged from onError.
	 */
	final WorldHttpListener listener;
	final ServerHttpRequestBaseEntity request;
	final int resultCode;
	final String resultMsg;

	WorldErrorTask(WorldHttpListener listener, ServerHttpRequestBaseEntity request, int resultCode, String resultMsg) {
		this.listener = listener;
		this.request = request;
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	@Override
	public void run() {
		// The builders in WorldProcess store the request code as an enum ordinal, and it is turned
		// back into a constant here. A constant with no case below is dropped, and no result is
		// dispatched for it.
		switch (HttpRequestCode.fromOrdinal(request.getHttpRequestCode())) {
		case HTTPREQUESTCODE_WORLDSEARCH:
			// Each branch builds the subclass that its handler tests with instanceof. A plain base
			// entity would fail that test, and the handler would then dispatch no event at all.
			ServerHttpResponseWorldSearchResultEntity responseSearch = new ServerHttpResponseWorldSearchResultEntity(
					request.getHttpRequestCode());
			responseSearch.setResultCode(resultCode);
			responseSearch.setResultMsg(resultMsg);
			// Attaching the request lets the handler read back parameters the reply itself lacks,
			// such as "page", "pullType" or the extra param.
			responseSearch.setRequestEntity(request);
			listener.processor.handleSearchResponse(responseSearch);
			break;
		case HTTPREQUESTCODE_WORLDFOLLOW:
			ServerHttpResponseWorldAddFollowEntity responseFollow = new ServerHttpResponseWorldAddFollowEntity(
					request.getHttpRequestCode());
			responseFollow.setResultCode(resultCode);
			responseFollow.setResultMsg(resultMsg);
			responseFollow.setRequestEntity(request);
			listener.processor.handleFollowResponse(responseFollow);
			break;
		case HTTPREQUESTCODE_WORLDFOLLOWDELETE:
			// A base entity is enough here because handleFollowDeleteResponse does no instanceof
			// test and reads the request's "gid" only on success.
			ServerHttpResponseBaseEntity responseFollowDelete = new ServerHttpResponseBaseEntity(
					request.getHttpRequestCode());
			responseFollowDelete.setResultCode(resultCode);
			responseFollowDelete.setResultMsg(resultMsg);
			responseFollowDelete.setRequestEntity(request);
			listener.processor.handleFollowDeleteResponse(responseFollowDelete);
			break;
		case HTTPREQUESTCODE_WORLDFOLLOWLIST:
			ServerHttpResponseWorldFollowListEntity responseFollowList = new ServerHttpResponseWorldFollowListEntity(
					request.getHttpRequestCode());
			responseFollowList.setResultCode(resultCode);
			responseFollowList.setResultMsg(resultMsg);
			responseFollowList.setRequestEntity(request);
			listener.processor.handleFollowListResponse(responseFollowList);
			break;
		case HTTPREQUESTCODE_WORLDSEARCHHOTWORDS:
			ServerHttpResponseWorldSearchHotwordsEntity responseSearchHotwords = new ServerHttpResponseWorldSearchHotwordsEntity(
					request.getHttpRequestCode());
			responseSearchHotwords.setResultCode(resultCode);
			responseSearchHotwords.setResultMsg(resultMsg);
			responseSearchHotwords.setRequestEntity(request);
			listener.processor.handleSearchHotwordsResponse(responseSearchHotwords);
			break;
		case HTTPREQUESTCODE_WORLDTOPLIST:
			ServerHttpResponseWorldTopListsEntity responseTopList = new ServerHttpResponseWorldTopListsEntity(
					request.getHttpRequestCode());
			responseTopList.setResultCode(resultCode);
			responseTopList.setResultMsg(resultMsg);
			responseTopList.setRequestEntity(request);
			listener.processor.handleTopListResponse(responseTopList);
			break;
		case HTTPREQUESTCODE_WORLDNOTIFY:
			ServerHttpResponseWorldNotifyEntity responseNotify = new ServerHttpResponseWorldNotifyEntity(
					request.getHttpRequestCode());
			responseNotify.setResultCode(resultCode);
			responseNotify.setResultMsg(resultMsg);
			responseNotify.setRequestEntity(request);
			listener.processor.handleNotifyResponse(responseNotify);
			break;
		case HTTPREQUESTCODE_WORLDFEATUREDPULLDATA:
			ServerHttpResponseWorldFeaturedPullDataEntity responseFeaturedPull = new ServerHttpResponseWorldFeaturedPullDataEntity(
					request.getHttpRequestCode());
			responseFeaturedPull.setResultCode(resultCode);
			responseFeaturedPull.setResultMsg(resultMsg);
			responseFeaturedPull.setRequestEntity(request);
			listener.processor.handleFeaturedPullResponse(responseFeaturedPull);
			break;
		case HTTPREQUESTCODE_WORLDFOLLOWPULLDATA:
			ServerHttpResponseWorldFollowPullDataEntity responseFollowPull = new ServerHttpResponseWorldFollowPullDataEntity(
					request.getHttpRequestCode());
			responseFollowPull.setResultCode(resultCode);
			responseFollowPull.setResultMsg(resultMsg);
			responseFollowPull.setRequestEntity(request);
			listener.processor.handleFollowPullResponse(responseFollowPull);
			break;
		case HTTPREQUESTCODE_WORLDRECOMMENDPULLDATA:
		case HTTPREQUESTCODE_WORLDRECOMMENDGROUPS:
		case HTTPREQUESTCODE_TOPICLIST:
		case HTTPREQUESTCODE_TOPICHISTORY:
		case HTTPREQUESTCODE_TOPICDETAIL:
		case HTTPREQUESTCODE_TOPICFEEDLIST:
			// All paged request codes share this one failure path. handleRecommendResponse reads
			// the error before any class test, so a base entity is accepted, and the event type
			// comes from the extra param that requestPaged set.
			ServerHttpResponseBaseEntity responseFailed = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
			responseFailed.setResultCode(resultCode);
			responseFailed.setResultMsg(resultMsg);
			responseFailed.setRequestEntity(request);
			listener.processor.handleRecommendResponse(responseFailed);
			break;
		}
	}
}
