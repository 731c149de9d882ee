/*
 * Serves the world search, follow, notification, feed and topic requests for one user.
 * handleRequest queues each command as a WorldCommandTask on the work executor. That task calls a
 * request builder here, which puts the command's fields into a parameter map and sends it through
 * HttpRequestHelper on the HTTP executor with the shared WorldHttpListener. The listener queues
 * the reply back onto the work executor, where a handle method turns it into an event carrying the
 * result code, message and payload and passes it to dispatchResult. Values needed when the reply
 * arrives travel with the request entity, in its parameter map or its extra param.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.db.entity.GroupMessage;
import com.obdarex.core.process.event.AlbumDetailRequest;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.AlbumIdRequest;
import com.obdarex.core.process.event.AlbumInfoRequest;
import com.obdarex.core.process.event.AlbumsResultRequest;
import com.obdarex.core.process.event.FeedPublishRequest;
import com.obdarex.core.process.event.FeedSyncRequest;
import com.obdarex.core.process.event.LabelListRequest;
import com.obdarex.core.process.event.MemberListRequest;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.StringListRequest;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicDetailEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicFeedListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseTopicHistoryEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldAddFollowEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFeaturedPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldFollowPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldNotifyEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldRecommendGroupsPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldRecommendPullDataEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchHotwordsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldSearchResultEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseWorldTopListsEntity;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WorldProcess extends BaseProcessCenter {

	/**
	 * One listener serves every request from this processor. It holds the processor so that
	 * replies route back to these handlers.
	 */
	private ResponseCallback httpListener;

	public WorldProcess(Context context, long userId, SocketEventListener callback) {
		super(context, userId, callback);
		httpListener = new WorldHttpListener(this);
	}

	@Override
	protected void onConnected() {
		super.onConnected();

	}

	@Override
	protected void registerRequestCodes() {
		// Each number added here has a matching case in WorldCommandTask.run, which is where it
		// becomes an HTTP request.
		requestCodes.add(36865);
		requestCodes.add(36866);
		requestCodes.add(36867);
		requestCodes.add(36868);
		requestCodes.add(36869);
		requestCodes.add(36870);
		requestCodes.add(36871);
		requestCodes.add(36872);
		requestCodes.add(36873);
		requestCodes.add(36874);
		requestCodes.add(36875);
		requestCodes.add(45058);
		requestCodes.add(45059);
		requestCodes.add(45060);
	}

	@Override
	public void handleRequest(RequestParams params) {
		// A null command is ignored. Otherwise the work moves to the work executor, so the
		// caller's thread neither builds nor sends the request.
		if (null == params) {
			return;
		}
		WorldCommandTask task = new WorldCommandTask(this, params);
		workExecutor.execute(task);
	}

	void requestSearch(RequestParams params) {
		String q = params.getContent();
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_WORLDSEARCH.ordinal());
		HashMap<String, Object> requestDataMap = new HashMap<String, Object>();
		// The search text goes out as "q", and handleSearchResponse reads it back from the request
		// to label a successful result.
		requestDataMap.put("q", q);
		requestEntity.setRequestParams(requestDataMap);
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	void requestFollow(RequestParams params) {
		long gid = params.getGroupId();
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_WORLDFOLLOW.ordinal());
		HashMap<String, Object> requestDataMap = new HashMap<String, Object>();
		// The long is boxed into the map, and handleFollowResponse reads it back with toString and
		// Long.valueOf, so "gid" must stay numeric.
		requestDataMap.put("gid", gid);
		requestEntity.setRequestParams(requestDataMap);
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	void requestFollowDelete(RequestParams params) {
		long gid = params.getGroupId();
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_WORLDFOLLOWDELETE.ordinal());
		HashMap<String, Object> requestDataMap = new HashMap<String, Object>();
		// handleFollowDeleteResponse reads "gid" back the same way to report which group was
		// unfollowed.
		requestDataMap.put("gid", gid);
		requestEntity.setRequestParams(requestDataMap);
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	void requestFollowList(RequestParams params) {
		// Sends no parameters, and nothing is read from the command.
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_WORLDFOLLOWLIST.ordinal());
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	void requestSearchHotwords(RequestParams params) {
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_WORLDSEARCHHOTWORDS.ordinal());
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	void requestTopList(RequestParams params) {
		long c1 = params.getToId();
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_WORLDTOPLIST.ordinal());
		HashMap<String, Object> requestDataMap = new HashMap<String, Object>();
		// The to-id is sent as "c1". handleTopListResponse copies it back as the result's to-id,
		// so the caller can match the list to its request.
		requestDataMap.put("c1", c1);
		requestEntity.setRequestParams(requestDataMap);
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	final void requestNotify(RequestParams params) {
		int pullType = params.getPullType();
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_WORLDNOTIFY.ordinal());
		HashMap<String, Object> requestDataMap = new HashMap<String, Object>();
		// Pull type 1 sends an empty map. Type 4 adds the stored "world_notify_time" only when it
		// is above 0, so the first type 4 request, made before any reply has been stored, also
		// sends an empty map. Any other type sends an empty map too.
		switch (pullType) {
		case 1:
			// timestamp作为参数默认为0
			break;
		case 4:
			// timestamp作为参数
			long timestamp = getDatabase().getLong("world_notify_time");
			if(timestamp > 0){
				requestDataMap.put("timestamp", timestamp);
			}				
			break;
		}
		requestEntity.setRequestParams(requestDataMap);
		// The pull type travels as the extra param because handleNotifyResponse needs it as the
		// event type but cannot get it from the map.
		requestEntity.setExtraParam(pullType);
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	final void requestFeaturedPullData(RequestParams params) {
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_WORLDFEATUREDPULLDATA.ordinal());
		HashMap<String, Object> requestDataMap = new HashMap<String, Object>();
		// handleFeaturedPullResponse parses "page" back out of this map and reports it as the
		// event's type.
		requestDataMap.put("page", params.getPage());
		requestEntity.setRequestParams(requestDataMap);
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	final void requestFollowPullData(RequestParams params) {
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_WORLDFOLLOWPULLDATA.ordinal());
		HashMap<String, Object> requestDataMap = new HashMap<String, Object>();
		// handleFollowPullResponse reports "pullType" back as the event's type. "time" and "size"
		// only go to the server.
		requestDataMap.put("time", params.getTime());
		requestDataMap.put("size", params.getPullSize());
		requestDataMap.put("pullType", params.getPullType());
		requestEntity.setRequestParams(requestDataMap);
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	/**
	 * A response of any other class is dropped with no event. On result code 0 the event also gets
	 * the query, the result list and the total, and the total is stored in the event's time field.
	 */
	void handleSearchResponse(ServerHttpResponseBaseEntity response) {
		if (response instanceof ServerHttpResponseWorldSearchResultEntity) {
			ServerHttpResponseWorldSearchResultEntity realResponse = (ServerHttpResponseWorldSearchResultEntity) response;

			FeedPublishRequest realRequest = new FeedPublishRequest();
			realRequest.setUserId(userId);
			realRequest.setResultCode(realResponse.getResultCode());
			realRequest.setResultMsg(realResponse.getResultMsg());

			if (0 == realResponse.getResultCode()) {

				realRequest.setContent(String.valueOf(response.getRequestEntity().getRequestParams().get("q").toString()));

				realRequest.setSummaries(realResponse.getResults());
				realRequest.setTime(realResponse.getTotal());
			}

			dispatchResult(realRequest);
		}
	}

	void handleFollowResponse(ServerHttpResponseBaseEntity response) {
		// The group id (parsed from the request's "gid") and the followed group's detail are set
		// only on success. A failure carries just the code and message.
		if (response instanceof ServerHttpResponseWorldAddFollowEntity) {
			ServerHttpResponseWorldAddFollowEntity realResponse = (ServerHttpResponseWorldAddFollowEntity) response;

			AlbumInfoRequest realRequest = new AlbumInfoRequest();
			realRequest.setUserId(userId);
			realRequest.setResultCode(realResponse.getResultCode());
			realRequest.setResultMsg(realResponse.getResultMsg());

			if (0 == realResponse.getResultCode()) {

				realRequest.setGroupId(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()));
				realRequest.setGroupDetail(realResponse.getFollow());
			}

			dispatchResult(realRequest);
		}
	}

	void handleFollowDeleteResponse(ServerHttpResponseBaseEntity response) {
		// No class test is made, so any response, including the base entity built by
		// WorldErrorTask, yields an event.
		AlbumIdRequest realRequest = new AlbumIdRequest();
		realRequest.setUserId(userId);
		realRequest.setResultCode(response.getResultCode());
		realRequest.setResultMsg(response.getResultMsg());

		if (0 == response.getResultCode()) {

			realRequest.setGroupId(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()));
		}

		dispatchResult(realRequest);
	}

	void handleFollowListResponse(ServerHttpResponseBaseEntity response) {
		// On success the event carries the follow list, and on failure only the code and message.
		if (response instanceof ServerHttpResponseWorldFollowListEntity) {
			ServerHttpResponseWorldFollowListEntity realResponse = (ServerHttpResponseWorldFollowListEntity) response;

			AlbumsResultRequest realRequest = new AlbumsResultRequest();
			realRequest.setUserId(userId);
			realRequest.setResultCode(response.getResultCode());
			realRequest.setResultMsg(response.getResultMsg());

			if (0 == realResponse.getResultCode()) {

				realRequest.setGroupDetails(realResponse.getFollows());
			}

			dispatchResult(realRequest);
		}
	}

	void handleSearchHotwordsResponse(ServerHttpResponseBaseEntity response) {
		// On success the hotwords become the event's string list.
		if (response instanceof ServerHttpResponseWorldSearchHotwordsEntity) {
			ServerHttpResponseWorldSearchHotwordsEntity realResponse = (ServerHttpResponseWorldSearchHotwordsEntity) response;

			StringListRequest realRequest = new StringListRequest();
			realRequest.setUserId(userId);
			realRequest.setResultCode(response.getResultCode());
			realRequest.setResultMsg(response.getResultMsg());

			if (0 == realResponse.getResultCode()) {

				realRequest.setStrings(realResponse.getHotwords());
			}

			dispatchResult(realRequest);
		}
	}

	void handleTopListResponse(ServerHttpResponseBaseEntity response) {
		if (response instanceof ServerHttpResponseWorldTopListsEntity) {
			ServerHttpResponseWorldTopListsEntity realResponse = (ServerHttpResponseWorldTopListsEntity) response;
			FeedSyncRequest realRequest = new FeedSyncRequest();
			realRequest.setUserId(userId);
			realRequest.setResultCode(response.getResultCode());
			realRequest.setResultMsg(response.getResultMsg());

			// On success the event carries the top lists and tags, plus the request's "c1" value
			// parsed back as its to-id.
			if (0 == realResponse.getResultCode()) {

				realRequest.setGroupBriefs(realResponse.getTopLists());
				realRequest.setIdNames(realResponse.getTags());
				realRequest.setToId(Long.valueOf(response.getRequestEntity().getRequestParams().get("c1").toString()));
			}
			dispatchResult(realRequest);
		}
	}

	void handleNotifyResponse(ServerHttpResponseBaseEntity response) {
		if (response instanceof ServerHttpResponseWorldNotifyEntity) {
			ServerHttpResponseWorldNotifyEntity realResponse = (ServerHttpResponseWorldNotifyEntity) response;

			LabelListRequest realRequest = new LabelListRequest();
			realRequest.setUserId(userId);
			realRequest.setResultCode(response.getResultCode());
			realRequest.setResultMsg(response.getResultMsg());

			if (0 == realResponse.getResultCode()) {
				// When the list is null or empty, nothing is stored, so the next pullType 4
				// request resends the earlier timestamp.
				List<GroupMessage> tempList = realResponse.getNotifications();
				if(null != tempList && !tempList.isEmpty()){
					realRequest.setGroupMessages(tempList);
					
					// This sorts in place with GroupMessage.comparator. The first element in that
					// order gives the timestamp that the next pullType 4 request sends.
					Collections.sort(tempList, GroupMessage.comparator);
					getDatabase().putLong("world_notify_time", tempList.get(0).getCreateTime());
				}
				// The cast depends on requestNotify having stored the pull type as the extra
				// param, and that value becomes the event type so the caller can tell a type 1
				// reply from a type 4 reply.
				realRequest.setType(((Integer) response.getRequestEntity().getExtraParam()).intValue());
			}

			dispatchResult(realRequest);
		}
	}

	void handleFeaturedPullResponse(ServerHttpResponseBaseEntity response) {
		if (response instanceof ServerHttpResponseWorldFeaturedPullDataEntity) {
			// Unlike most handlers here, this one copies the payload lists and the request's
			// "page" whatever the result code is.
			ServerHttpResponseWorldFeaturedPullDataEntity realResponse = (ServerHttpResponseWorldFeaturedPullDataEntity) response;

			AlbumDetailRequest realRequest = new AlbumDetailRequest();
			realRequest.setResultCode(realResponse.getResultCode());
			realRequest.setResultMsg(realResponse.getResultMsg());
			realRequest.setNewsItems(realResponse.getFeatured());
			realRequest.setGroupNewsList(realResponse.getActivity());
			realRequest.setGroupLists(realResponse.getGroupChoices());
			// The page was stored as a number and is parsed back from its string form. For
			// example, page 2 sent gives an event type of 2.
			realRequest.setType(Integer.valueOf(response.getRequestEntity().getRequestParams().get("page").toString()));

			dispatchResult(realRequest);
		}
	}

	void handleFollowPullResponse(ServerHttpResponseBaseEntity response) {
		// Like the featured handler, this one copies the feeds and the request's "pullType"
		// whatever the result code is.
		if (response instanceof ServerHttpResponseWorldFollowPullDataEntity) {
			ServerHttpResponseWorldFollowPullDataEntity realResponse = (ServerHttpResponseWorldFollowPullDataEntity) response;

			MemberListRequest realRequest = new MemberListRequest();
			realRequest.setResultCode(realResponse.getResultCode());
			realRequest.setResultMsg(realResponse.getResultMsg());
			realRequest.setNewsItems(realResponse.getFeeds());
			realRequest.setType(Integer.valueOf(response.getRequestEntity().getRequestParams().get("pullType").toString()));

			dispatchResult(realRequest);
		}
	}

	/**
	 * The recommendation, recommended-group and topic requests: one HTTP request each, with "page"
	 * or "id" as the screen gives it. The reply comes back as a CallEvent of the request's own type.
	 */
	final void requestPaged(RequestParams params, HttpRequestCode code, long id) {
		ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(code.ordinal());
		HashMap<String, Object> requestDataMap = new HashMap<String, Object>();
		requestDataMap.put("page", params.getPage());
		// An id of 0 leaves "id" out of the map. For example, a topic detail for to-id 57 sends
		// page and id 57, while a recommendation pull sends only page.
		if (id != 0) {
			requestDataMap.put("id", id);
		}
		requestEntity.setRequestParams(requestDataMap);
		// The command type is kept so that the reply's CallEvent has the same type as the command
		// that asked for it, for example 45059 in and 45059 out.
		requestEntity.setExtraParam(params.getType());
		HttpRequestHelper.sendRequest(httpExecutor, requestEntity, httpListener);
	}

	/**
	 * The event carries the reply's payload in param (null on failure) and the failure message as
	 * its error.
	 */
	void handleRecommendResponse(ServerHttpResponseBaseEntity response) {
		// The same path serves both success and failure, so the type must come from the request
		// entity rather than from the reply.
		CallEvent event = new CallEvent(((Integer) response.getRequestEntity().getExtraParam()).intValue());
		// The id the request named (0 when none), so a block's screen takes only its own groups.
		Object id = response.getRequestEntity().getRequestParams().get("id");
		// requestPaged puts a long, which boxes to Long. When "id" was left out, get returns null
		// and the group id is 0.
		event.setGroupId(id instanceof Long ? ((Long) id).longValue() : 0);
		event.setResultCode(response.getResultCode());
		event.setResultMsg(response.getResultMsg());
		// Failure is checked first, so no payload is read. A null message becomes an empty error
		// string.
		if (0 != response.getResultCode()) {
			event.setError(response.getResultMsg() == null ? "" : response.getResultMsg());
		} else if (response instanceof ServerHttpResponseWorldRecommendPullDataEntity) {
			ServerHttpResponseWorldRecommendPullDataEntity realResponse = (ServerHttpResponseWorldRecommendPullDataEntity) response;
			event.param = realResponse.getRecommendations();
			// Only the recommendation pull also fills data, using its activity list.
			event.setData(realResponse.getActivityList());
		} else if (response instanceof ServerHttpResponseWorldRecommendGroupsPullDataEntity) {
			event.param = ((ServerHttpResponseWorldRecommendGroupsPullDataEntity) response).getGroups();
		} else if (response instanceof ServerHttpResponseTopicHistoryEntity) {
			event.param = ((ServerHttpResponseTopicHistoryEntity) response).getHistory();
		} else if (response instanceof ServerHttpResponseTopicDetailEntity) {
			event.param = ((ServerHttpResponseTopicDetailEntity) response).getTopic();
		} else if (response instanceof ServerHttpResponseTopicFeedListEntity) {
			event.param = ((ServerHttpResponseTopicFeedListEntity) response).getTopics();
		}
		dispatchResult(event);
	}
}
