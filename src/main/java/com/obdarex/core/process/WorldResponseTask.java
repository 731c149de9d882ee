/*
 * Runs on the work executor after a successful HTTP call and routes the response to the
 * WorldProcess handler for its request code. The routing mirrors WorldErrorTask, so a request code
 * reaches its handler on both success and failure only if it has a case in each. Each handler then
 * checks the response class itself before building its event.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class WorldResponseTask implements Runnable {

	final WorldHttpListener listener;
	final ServerHttpResponseBaseEntity response;

	WorldResponseTask(WorldHttpListener listener, ServerHttpResponseBaseEntity response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		// The response carries the request code it was created with. A code with no case here is
		// dropped, and no event is dispatched.
		switch (HttpRequestCode.fromOrdinal(response.getHttpRequestCode())) {
		case HTTPREQUESTCODE_WORLDSEARCH:
			listener.processor.handleSearchResponse(response);
			break;
		case HTTPREQUESTCODE_WORLDFOLLOW:
			listener.processor.handleFollowResponse(response);
			break;
		case HTTPREQUESTCODE_WORLDFOLLOWDELETE:
			listener.processor.handleFollowDeleteResponse(response);
			break;
		case HTTPREQUESTCODE_WORLDFOLLOWLIST:
			listener.processor.handleFollowListResponse(response);
			break;
		case HTTPREQUESTCODE_WORLDSEARCHHOTWORDS:
			listener.processor.handleSearchHotwordsResponse(response);
			break;
		case HTTPREQUESTCODE_WORLDTOPLIST:
			listener.processor.handleTopListResponse(response);
			break;
		case HTTPREQUESTCODE_WORLDNOTIFY:
			listener.processor.handleNotifyResponse(response);
			break;
		case HTTPREQUESTCODE_WORLDFEATUREDPULLDATA:
			listener.processor.handleFeaturedPullResponse(response);
			break;
		case HTTPREQUESTCODE_WORLDFOLLOWPULLDATA:
			listener.processor.handleFollowPullResponse(response);
			break;
		case HTTPREQUESTCODE_WORLDRECOMMENDPULLDATA:
		// The six paged codes share one handler, which tells them apart by response class and by
		// the command type stored as the request's extra param.
		case HTTPREQUESTCODE_WORLDRECOMMENDGROUPS:
		case HTTPREQUESTCODE_TOPICLIST:
		case HTTPREQUESTCODE_TOPICHISTORY:
		case HTTPREQUESTCODE_TOPICDETAIL:
		case HTTPREQUESTCODE_TOPICFEEDLIST:
			listener.processor.handleRecommendResponse(response);
			break;
		}
	}
}
