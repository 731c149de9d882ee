package com.obdarex.core.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.config.MediaPaths;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupNews;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupAlbum2;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.db.entity.ImageElement;
import com.obdarex.core.process.db.entity.MessageEnvelope;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.core.process.event.CounterResponse;
import com.obdarex.core.process.event.EmptyResponse;
import com.obdarex.core.process.event.EntityListResponse;
import com.obdarex.core.process.event.GroupMemberRequest;
import com.obdarex.core.process.event.GroupedEntityListResponse;
import com.obdarex.core.process.event.IdPairResponse;
import com.obdarex.core.process.event.IdResponse;
import com.obdarex.core.process.event.IntResponse;
import com.obdarex.core.process.event.ItemUpdateResponse;
import com.obdarex.core.process.event.ListLongResponse;
import com.obdarex.core.process.event.ListResponse;
import com.obdarex.core.process.event.LongListResponse;
import com.obdarex.core.process.event.LongPairResponse;
import com.obdarex.core.process.event.MediaRequestPacket;
import com.obdarex.core.process.event.MessageBatchResponse;
import com.obdarex.core.process.event.MessageInfoResponse;
import com.obdarex.core.process.event.MessageListResponse;
import com.obdarex.core.process.event.ObjectLongResponse;
import com.obdarex.core.process.event.RangePacket;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.SetMapResponse;
import com.obdarex.core.process.event.SparseArrayResponse;
import com.obdarex.core.process.event.SparseIntResponse;
import com.obdarex.core.process.event.TimestampPairResponse;
import com.obdarex.core.process.event.TripleLongResponse;
import com.obdarex.core.process.event.UploadTaskRequest;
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
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.DataChangeFactory;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.core.process.sender.IdGenerator;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.core.socket.message.NotificationResponse;
import com.obdarex.core.socket.message.ResponsePacket;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Feed processor: it queues feed publishes and comments as persisted envelopes, runs feed HTTP
 * requests, and turns server replies and socket pushes into results. Requests, HTTP results and
 * pushes are handed to workExecutor instead of being handled on the caller's thread.
 */
public class TaskProcessor
  extends BaseProcessCenter
{
  /**
   * Message 1 on this handler starts one pass of the task queue on workExecutor. Retries post the
   * same message with a delay. The field can be null, and onConnected checks for that.
   */
  Handler handler;
  /**
   * Guards requestNoRead so that only one unread-count request is in flight. It is cleared when
   * the reply arrives, or right away when there are no groups.
   */
  private boolean noReadRequesting = false;
  /**
   * Group ids whose notifications were fetched successfully. loadNotifies skips the network for
   * these until a socket push removes the id.
   */
  LongSparseArray<Long> notifyLoadedGroups = new LongSparseArray<>();
  /**
   * Per group, the time of the last successful schedule/vote fetch. loadNotifies uses it for its
   * refetch interval.
   */
  LongSparseArray<Long> scheVoteLoadTimes = new LongSparseArray<>();
  /**
   * Group ids with a notification request in flight. This stops duplicate requests. The reply
   * clears the id whether it succeeded or not.
   */
  private LongSparseArray<Long> notifyRequestingGroups = new LongSparseArray<>();
  /**
   * Group ids with a schedule/vote request in flight. The reply clears the id whether it succeeded
   * or not.
   */
  private LongSparseArray<Long> scheVoteRequestingGroups = new LongSparseArray<>();
  /**
   * Outgoing feeds and comments. Each entry is also saved through the envelope DAO, so the list
   * and the database must be changed together. onUploadResult only looks at the head entry.
   */
  List<MessageEnvelope> pendingTasks = new ArrayList<>();
  /**
   * Per feed id, the praises sent but not yet answered by the server. Example: two taps of 1 give
   * 2; each reply subtracts 1, and the entry is removed at 0 or below.
   */
  private LongSparseArray<Long> pendingPraises = new LongSparseArray<>();
  /**
   * One callback for every feed HTTP request. Replies are told apart by the response entity type.
   */
  private ResponseCallback httpCallback = new HttpResultListener(this);
  
  public TaskProcessor(Context context, long uid, SocketEventListener onSocketEventListener) {
    super(context, uid, onSocketEventListener);
    // Loading is moved onto workExecutor, so the constructor does not touch the database on the
    // caller's thread.
    InnerThreadStarter localLoadPendingTask = new InnerThreadStarter(this);
    workExecutor.execute(localLoadPendingTask);
  }
  
  @Override
  protected void onConnected() {
    super.onConnected();
    // After a reconnect, start a queue pass so envelopes left waiting are sent again.
    if (this.handler != null) {
      this.handler.sendEmptyMessage(1);
    }
    CacheClearTask localClearTask = new CacheClearTask(this);
    workExecutor.execute(localClearTask);
  }
  
  /**
   * Appends the envelopes saved in the database to the in-memory queue. A null or empty result
   * leaves the queue as it is.
   */
  final void loadPendingTasks() {
    List<MessageEnvelope> localList = getDatabase().getEnvelopeDao().getAllFeedSends();
    if ((localList != null) && (!localList.isEmpty())) {
      pendingTasks.addAll(localList);
    }
  }
  
  @Override
  protected void registerRequestCodes() {
    requestCodes.add(61441);
    requestCodes.add(61442);
    requestCodes.add(61443);
    requestCodes.add(61444);
    requestCodes.add(61445);
    requestCodes.add(61446);
    requestCodes.add(61447);
    requestCodes.add(61448);
    requestCodes.add(61449);
    requestCodes.add(61451);
    requestCodes.add(61450);
    requestCodes.add(61452);
    requestCodes.add(61453);
    requestCodes.add(61454);
    requestCodes.add(61455);
    requestCodes.add(61456);
    requestCodes.add(61457);
    requestCodes.add(61458);
    requestCodes.add(61459);
    requestCodes.add(61461);
    requestCodes.add(61462);
    requestCodes.add(61463);
  }
  
  @Override
  protected void registerHttpRequestCodes() {
    httpRequestCodes.add(24578);
  }
  
  @Override
  protected void registerPushEvents() {
    pushEventTypes.add(25);
  }
  
  /**
   * Null params are ignored. All other requests run later on workExecutor.
   */
  @Override
  public void handleRequest(RequestParams param) {
    if (param != null) {
      CommandDispatchTask localCommandDispatchTask = new CommandDispatchTask(this, param);
      workExecutor.execute(localCommandDispatchTask);
    }
  }
  
  /**
   * Null results are ignored. All other results run later on workExecutor.
   */
  @Override
  public void handleResult(ResponseEntity entity) {
    if (entity != null) {
      MessageDispatchTask localMessageDispatchTask = new MessageDispatchTask(this, entity);
      workExecutor.execute(localMessageDispatchTask);
    }
  }
  
  @Override
  public void close() {
    super.close();
    // Drop any queue pass that has not run yet, then stop the handler's looper. Messages posted
    // after this are not handled.
    if ((handler != null) && (handler.getLooper() != null)) {
      handler.removeMessages(1);
      handler.getLooper().quit();
    }
  }
  
  /**
   * Answers from memory with the feeds still waiting to publish to this group. Only feed envelopes
   * (content type 0) are included. The uid must be 0 or the current user, otherwise an empty list
   * is sent.
   */
  void loadPendingFeeds(RequestParams paramRequestParams) {
    long l1 = paramRequestParams.getUid();
    long l2 = paramRequestParams.getGroupId();
    List<NewsItem> localArrayList = new ArrayList<>();
    if ((l1 == 0L) || ((l1 > 0L) && (l1 == userId))) {
      for (MessageEnvelope localMessageEnvelope : pendingTasks) {
        if ((localMessageEnvelope.getContentType() == 0) && 
          (localMessageEnvelope.getIds().contains(l2))) {
          NewsItem localNewsItem = localMessageEnvelope.getLocationMessage();
          localNewsItem.setGroupId(l2);
          localNewsItem.setUserId(userId);
          // Insert time is set to now on every call, not kept from when the feed was created.
          localNewsItem.setInsertTime(System.currentTimeMillis());
          localArrayList.add(localNewsItem);
        }
      }
    }
    MessageListResponse localMessageListResponse = new MessageListResponse();
    localMessageListResponse.setUserId(userId);
    localMessageListResponse.setMessages(localArrayList);
    dispatchResult(localMessageListResponse);
  }
  
  /**
   * Queues a new feed. Only a GroupMemberRequest is handled; any other param is ignored.
   */
  void addPublishTask(RequestParams param) {
    if ((param instanceof GroupMemberRequest)) {
      GroupMemberRequest localGroupMemberRequest = (GroupMemberRequest)param;
      NewsItem localNewsItem = localGroupMemberRequest.getMember();
      // Group and user are filled in only when the feed goes to exactly one group. For several
      // groups they stay as the request gave them.
      if (localGroupMemberRequest.getIds().size() == 1) {
        localNewsItem.setGroupId(localGroupMemberRequest.getIds().get(0).longValue());
        localNewsItem.setUserId(userId);
      }
      // The local id is assigned before the envelope is saved, so the stored copy has it.
      localNewsItem.setLocalId(IdGenerator.generateSessionId());
      MessageEnvelope localMessageEnvelope = new MessageEnvelope();
      localMessageEnvelope.setLocation(localNewsItem);
      localMessageEnvelope.setIds(localGroupMemberRequest.getIds());
      // Memory and database are updated before the UI is told, so a queue pass started next can
      // already see the envelope.
      pendingTasks.add(localMessageEnvelope);
      getDatabase().getEnvelopeDao().saveFeedSend(localMessageEnvelope);
      SetMapResponse localSetMapResponse = new SetMapResponse();
      HashSet<Long> localHashSet = new HashSet<>();
      localHashSet.addAll(localMessageEnvelope.getIds());
      localSetMapResponse.setIdSet(localHashSet);
      localNewsItem.setInsertTime(System.currentTimeMillis());
      localSetMapResponse.setEntity(localNewsItem);
      dispatchResult(localSetMapResponse);
      // Start a queue pass at once, so the first upload or the publish begins without waiting for
      // a reconnect.
      handler.sendEmptyMessage(1);
    }
  }
  
  // Uploads the first local media file of the feed; once none is left, the feed itself is published.
  void processFeedTask(MessageEnvelope paramMessageEnvelope) {
    NewsItem localNewsItem = paramMessageEnvelope.getLocationMessage();
    List<Long> localList = paramMessageEnvelope.getIds();
    // This label lets the photo scan move on to the next content part when an album has no local
    // photo left.
    contents:
    for (ContentPart localContentPart : localNewsItem.getContents()) {
      if ((localContentPart.getType() == 2) && (localContentPart instanceof GroupAlbum2)) {
        GroupAlbum2 localGroupAlbum = (GroupAlbum2)localContentPart;
        // An album with no photos has nothing to upload.
        if ((localGroupAlbum.getPhotos() == null) || (localGroupAlbum.getPhotos().isEmpty())) {
          continue;
        }
        Iterator<GroupPhoto> localIterator = localGroupAlbum.getPhotos().iterator();
        GroupPhoto localGroupPhoto;
        do {
          if (!localIterator.hasNext()) {
            continue contents;
          }
          localGroupPhoto = localIterator.next();
        } while ((TextUtils.isEmpty(localGroupPhoto.getImgUrl())) || (!UrlHelper.isRemotePath(localGroupPhoto.getImgUrl())));
        // The local file is gone, so the feed cannot be completed. The whole envelope is dropped
        // and a failure is reported; it is not retried.
        if (!FileUtils.isFile(localGroupPhoto.getImgUrl())) {
          pendingTasks.remove(paramMessageEnvelope);
          getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(paramMessageEnvelope.getTimestamp());
          notifyPublishFailed(paramMessageEnvelope);
          handler.sendEmptyMessage(1);
        } else {
          // The upload uses the first target group only, even when the feed goes to several
          // groups.
          uploadFeedMedia(paramMessageEnvelope, localGroupPhoto, localGroupPhoto.getImgUrl(), localList.get(0).longValue(), MediaUtils.MediaKind.IMAGE);
        }
      } else if ((localContentPart.getType() == 3) && (localContentPart instanceof TextElement)) {
        TextElement localTextElement = (TextElement)localContentPart;
        if ((TextUtils.isEmpty(localTextElement.getBackImgUrl())) || (!UrlHelper.isRemotePath(localTextElement.getBackImgUrl()))) {
          continue;
        }
        if (!FileUtils.isFile(localTextElement.getBackImgUrl())) {
          pendingTasks.remove(paramMessageEnvelope);
          getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(paramMessageEnvelope.getTimestamp());
          notifyPublishFailed(paramMessageEnvelope);
          handler.sendEmptyMessage(1);
        } else {
          uploadFeedMedia(paramMessageEnvelope, localTextElement, localTextElement.getBackImgUrl(), localList.get(0).longValue(), MediaUtils.MediaKind.IMAGE);
        }
      } else {
        if ((localContentPart.getType() != 5) || !(localContentPart instanceof ImageElement)) {
          continue;
        }
        ImageElement localImageElement = (ImageElement)localContentPart;
        // For a video part, url2 (the video) is uploaded first. Only when url2 is no longer local
        // is imgUrl uploaded as an image.
        if ((!TextUtils.isEmpty(localImageElement.getUrl())) && (UrlHelper.isRemotePath(localImageElement.getUrl()))) {
          if (!FileUtils.isFile(localImageElement.getUrl())) {
            pendingTasks.remove(paramMessageEnvelope);
            getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(paramMessageEnvelope.getTimestamp());
            notifyPublishFailed(paramMessageEnvelope);
            handler.sendEmptyMessage(1);
          } else {
            uploadFeedMedia(paramMessageEnvelope, localImageElement, localImageElement.getUrl(), localList.get(0).longValue(), MediaUtils.MediaKind.VIDEO);
          }
        } else {
          if ((TextUtils.isEmpty(localImageElement.getImgUrl())) || (!UrlHelper.isRemotePath(localImageElement.getImgUrl()))) {
            continue;
          }
          if (!FileUtils.isFile(localImageElement.getImgUrl())) {
            pendingTasks.remove(paramMessageEnvelope);
            getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(paramMessageEnvelope.getTimestamp());
            notifyPublishFailed(paramMessageEnvelope);
            handler.sendEmptyMessage(1);
          } else {
            uploadFeedMedia(paramMessageEnvelope, localImageElement, localImageElement.getImgUrl(), localList.get(0).longValue(), MediaUtils.MediaKind.IMAGE);
          }
        }
      }
      // Reached only after one upload was started or the envelope was dropped. Each upload result
      // calls this method again, and it moves on to the next local file.
      return;
    }
    // Every content part now holds remote URLs, so the feed can be published.
    sendPublishRequest(paramMessageEnvelope);
  }
  
  /**
   * Failure result for a feed envelope. It has the same shape as the failure sent from
   * onUploadResult.
   */
  private void notifyPublishFailed(MessageEnvelope paramMessageEnvelope) {
    SetMapResponse localSetMapResponse = new SetMapResponse();
    HashSet<Long> localHashSet = new HashSet<>();
    localHashSet.addAll(paramMessageEnvelope.getIds());
    localSetMapResponse.setIdSet(localHashSet);
    localSetMapResponse.setEntity(paramMessageEnvelope.getLocationMessage());
    localSetMapResponse.setResultCode(1000);
    localSetMapResponse.setResultMsg(ErrorHelper.getErrorMessage(3));
    dispatchResult(localSetMapResponse);
  }
  
  private void sendPublishRequest(MessageEnvelope paramMessageEnvelope) {
    NewsItem localNewsItem1 = paramMessageEnvelope.getLocationMessage();
    ServerHttpRequestBaseEntity localObject = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDPUBLISH.ordinal());
    HashMap<String, Object> localNewsItem2 = new HashMap<>();
    // The whole target group list goes out as gid, so one publish covers every group.
    localNewsItem2.put("gid", paramMessageEnvelope.getIds());
    localNewsItem2.put("news_json", localNewsItem1.toJson(false));
    localNewsItem2.put("address", localNewsItem1.getAddress());
    localNewsItem2.put("longitude", localNewsItem1.getLongitude());
    localNewsItem2.put("latitude", localNewsItem1.getLatitude());
    localNewsItem2.put("at_uids", localNewsItem1.getAtUids());
    // The envelope rides along as the extra param, so onPublishResponse can find it to remove or
    // retry it.
    localObject.setExtraParam(paramMessageEnvelope);
    localObject.setRequestParams(localNewsItem2);
    HttpRequestHelper.sendRequest(httpExecutor, localObject, httpCallback);
  }
  
  /**
   * Starts the upload of one local file. The task key is "feedpc_" plus the normalized path.
   */
  private void uploadFeedMedia(MessageEnvelope paramMessageEnvelope, ContentPart paramContentPart, String paramString, long paramLong, MediaUtils.MediaKind paramMediaKind) {
    String localKey = buildFeedKey(MediaHelper.normalizeUrl(paramString));
    // The key and the part are kept on the envelope. onUploadResult uses the key to match the
    // result and the part to store the uploaded URL.
    paramMessageEnvelope.setSummary(localKey);
    paramMessageEnvelope.setMessage(paramContentPart);
    MediaRequestPacket localMediaRequestPacket = new MediaRequestPacket();
    localMediaRequestPacket.setTaskKey(localKey);
    localMediaRequestPacket.setFilePath(paramString);
    localMediaRequestPacket.setMediaType(paramMediaKind);
    Map<String, String> localHashMap = new HashMap<>();
    localHashMap.put("gid", String.valueOf(paramLong));
    localMediaRequestPacket.setParams(localHashMap);
    dispatchRequest(localMediaRequestPacket);
  }
  
  void pullFeeds(RequestParams param) {
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDPULLDATA.ordinal());
    HashMap<String, Object> localHashMap = new HashMap<>();
    localHashMap.put("gid", param.getGroupId());
    localHashMap.put("time", param.getTime());
    localHashMap.put("size", param.getPullSize());
    localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  void pullMoreFeeds(RequestParams param) {
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDPULLDATAMORE.ordinal());
    HashMap<String, Object> localHashMap = new HashMap<>();
    localHashMap.put("gid", param.getGroupId());
    localHashMap.put("time", param.getTime());
    localHashMap.put("size", param.getPullSize());
    localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  void requestFeedDetail(RequestParams param) {
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDDETAIL.ordinal());
    HashMap<String, Object> localHashMap = new HashMap<>();
    localHashMap.put("gid", param.getGroupId());
    localHashMap.put("news_id", param.getFeedId());
    localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  void requestUserFeeds(RequestParams param) {
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDUSERLIST.ordinal());
    HashMap<String, Object> localHashMap = new HashMap<>();
    localHashMap.put("gid", param.getGroupId());
    localHashMap.put("touid", param.getUid());
    localHashMap.put("size", param.getPullSize());
    localHashMap.put("time", param.getTime());
    localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  void deleteFeed(RequestParams paramRequestParams) {
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDDELETE.ordinal());
    HashMap<String, Object> localHashMap = new HashMap<>();
    localHashMap.put("gid", paramRequestParams.getGroupId());
    localHashMap.put("news_id", paramRequestParams.getFeedId());
    localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  /**
   * Praise is shown before the server answers. A feed id of 0 is ignored.
   */
  void praiseFeed(RequestParams paramRequestParams) {
    if (paramRequestParams.getFeedId() != 0L) {
      if (pendingPraises.get(paramRequestParams.getFeedId()) == null) {
        pendingPraises.put(paramRequestParams.getFeedId(), Long.valueOf(0L));
      }
      long l = pendingPraises.get(paramRequestParams.getFeedId()).longValue();
      // Accumulated per feed, so feeds fetched before the reply still include this praise through
      // mergeLocalState.
      pendingPraises.put(paramRequestParams.getFeedId(), Long.valueOf(l + paramRequestParams.getFeedPraiseNums()));
      LongPairResponse localLongPairResponse = new LongPairResponse();
      localLongPairResponse.setUserId(userId);
      localLongPairResponse.setSecondId(paramRequestParams.getFeedId());
      localLongPairResponse.setFirstId(paramRequestParams.getFeedPraiseNums());
      // Dispatched before the HTTP request, so the count appears at once. A failed reply is sent
      // back through onPraiseResponse.
      dispatchResult(localLongPairResponse);
      ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity( HttpRequestCode.HTTPREQUESTCODE_FEEDPRAISE.ordinal());
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("news_id", Long.valueOf(paramRequestParams.getFeedId()));
      localHashMap.put("gid", Long.valueOf(paramRequestParams.getGroupId()));
      localHashMap.put("praise_nums", Long.valueOf(paramRequestParams.getFeedPraiseNums()));
      localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
      HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
    }
  }
  
  /**
   * Returns null for a null or empty key. Example: "feedpc_x_y" gives ["feedpc", "x", "y"].
   * Callers read only the first element, so underscores in the path do not matter.
   */
  private String[] splitTaskKey(String paramString) {
    return !TextUtils.isEmpty(paramString) ? paramString.split("_") : null;
  }
  
  /**
   * Comment uploads use the same prefix as feed uploads. onUploadResult tells them apart by the
   * content type of the head envelope.
   */
  private String buildCommentKey(String paramString, GroupChatMessage paramGroupChatMessage) {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("feedpc").append("_").append(paramString);
    return localStringBuilder.toString();
  }
  
  private String buildFeedKey(String paramString) {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("feedpc").append("_").append(paramString);
    return localStringBuilder.toString();
  }
  
  /**
   * Queued comments for one feed. Each returned comment has its time reset to now.
   */
  private List<GroupChatMessage> getPendingComments(long paramLong) {
    List<GroupChatMessage> localArrayList = new ArrayList<>();
    if (!pendingTasks.isEmpty()) {
      for (MessageEnvelope localMessageEnvelope : pendingTasks) {
        GroupChatMessage localGroupChatMessage = localMessageEnvelope.getReplyMessage();
        if ((localGroupChatMessage != null) && (localGroupChatMessage.getContentId() == paramLong)) {
          localGroupChatMessage.setTime(System.currentTimeMillis());
          localArrayList.add(localGroupChatMessage);
        }
      }
    }
    return localArrayList;
  }
  
  private void sendCommentRequest(MessageEnvelope paramMessageEnvelope) {
    GroupChatMessage localGroupChatMessage = paramMessageEnvelope.getReplyMessage();
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDCOMMENT.ordinal());
    HashMap<String, Object> localHashMap = new HashMap<>();
    localHashMap.put("news_id", Long.valueOf(localGroupChatMessage.getContentId()));
    localHashMap.put("gid", Long.valueOf(localGroupChatMessage.getOwnerId()));
    localHashMap.put("type", Integer.valueOf(localGroupChatMessage.getMsgType()));
    localHashMap.put("cont", localGroupChatMessage.toContentJson(false));
    // reply_uid is sent only for a positive uid, meaning a reply to a particular user.
    if (localGroupChatMessage.getReplyUid() > 0L) {
      localHashMap.put("reply_uid", Long.valueOf(localGroupChatMessage.getReplyUid()));
    }
    localHashMap.put("img_size", localGroupChatMessage.getImgSize());
    localHashMap.put("at_uids", localGroupChatMessage.getAtUids());
    localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
    localServerHttpRequestBaseEntity.setExtraParam(paramMessageEnvelope);
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  // Adds the comments still waiting to be sent and the praises not yet confirmed by the server.
  private void mergeLocalState(NewsItem paramNewsItem) {
    paramNewsItem.addComments(getPendingComments(paramNewsItem.getNewsId()));
    if (pendingPraises.get(paramNewsItem.getNewsId()) != null) {
      long l = pendingPraises.get(paramNewsItem.getNewsId()).longValue();
      // Zero or negative leftovers add no praise.
      if (l > 0L) {
        paramNewsItem.addPraise(userId, l);
      }
    }
  }
  
  /**
   * Queues a comment. A comment whose news id is 0 is ignored.
   */
  void addCommentTask(RequestParams paramRequestParams) {
    if (paramRequestParams.getFeedComment().getContentId() != 0L) {
      GroupChatMessage localGroupChatMessage = paramRequestParams.getFeedComment();
      localGroupChatMessage.setSourceId(IdGenerator.generateRequestId());
      MessageEnvelope localMessageEnvelope = new MessageEnvelope();
      localMessageEnvelope.setReply(localGroupChatMessage);
      pendingTasks.add(localMessageEnvelope);
      getDatabase().getEnvelopeDao().saveFeedSend(localMessageEnvelope);
      ObjectLongResponse localObjectLongResponse = new ObjectLongResponse();
      // The UI gets the comment right away under its feed id, before anything is sent.
      localObjectLongResponse.setEntityId(localGroupChatMessage.getContentId());
      localGroupChatMessage.setTime(System.currentTimeMillis());
      localObjectLongResponse.setEntity(localGroupChatMessage);
      dispatchResult(localObjectLongResponse);
      // Start a queue pass so the upload or the send begins at once.
      handler.sendEmptyMessage(1);
    }
  }
  
  // Image and voice comments with a local file are uploaded first; all others are sent right away.
  void processCommentTask(MessageEnvelope paramMessageEnvelope) {
    GroupChatMessage localGroupChatMessage = paramMessageEnvelope.getReplyMessage();
    // Comments of type 2 and type 4 whose content is a local path need an upload first. All other
    // comments, including those with a remote content URL, go straight to the server.
    if (((localGroupChatMessage.getMsgType() != 2) && (localGroupChatMessage.getMsgType() != 4)) || (!UrlHelper.isRemotePath(localGroupChatMessage.getContent())))
    {
      sendCommentRequest(paramMessageEnvelope);
    }
    else if (!FileUtils.isFile(localGroupChatMessage.getContent()))
    {
      // The local file is gone. The comment is dropped from memory and the database and reported
      // as failed, without a retry.
      pendingTasks.remove(paramMessageEnvelope);
      getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(paramMessageEnvelope.getTimestamp());
      ObjectLongResponse localObjectLongResponse = new ObjectLongResponse();
      localObjectLongResponse.setEntityId(localGroupChatMessage.getContentId());
      localObjectLongResponse.setEntity(localGroupChatMessage);
      localObjectLongResponse.setResultCode(1000);
      localObjectLongResponse.setResultMsg(ErrorHelper.getErrorMessage(3));
      dispatchResult(localObjectLongResponse);
      this.handler.sendEmptyMessage(1);
    }
    else
    {
      // The local path is kept here because the content is replaced by the uploaded URL once the
      // upload succeeds.
      localGroupChatMessage.setLocalPath(localGroupChatMessage.getContent());
      String str = buildCommentKey(MediaHelper.normalizeUrl(localGroupChatMessage.getContent()), localGroupChatMessage);
      paramMessageEnvelope.setSummary(str);
      MediaRequestPacket localMediaRequestPacket = new MediaRequestPacket();
      localMediaRequestPacket.setTaskKey(str);
      localMediaRequestPacket.setFilePath(localGroupChatMessage.getContent());
      if (localGroupChatMessage.getMsgType() == 2) {
        localMediaRequestPacket.setMediaType(MediaUtils.MediaKind.IMAGE);
      } else if (localGroupChatMessage.getMsgType() == 4) {
        localMediaRequestPacket.setMediaType(MediaUtils.MediaKind.SOUND);
      }
      Map<String, String> localHashMap = new HashMap<>();
      localHashMap.put("gid", String.valueOf(localGroupChatMessage.getOwnerId()));
      localMediaRequestPacket.setParams(localHashMap);
      dispatchRequest(localMediaRequestPacket);
    }
  }
  
  /**
   * A comment id of 0 is ignored.
   */
  void deleteComment(RequestParams paramRequestParams) {
    if (paramRequestParams.getFeedCommentId() != 0L) {
      ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDCOMMENTDELETE.ordinal());
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("comment_id", paramRequestParams.getFeedCommentId());
      localHashMap.put("news_id", paramRequestParams.getFeedId());
      localHashMap.put("gid", paramRequestParams.getGroupId());
      localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
      HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
    }
  }
  
  /**
   * A feed id of 0 is ignored. The same rule holds for viewSchedule, updateVote, addVoteOption and
   * shareFeed.
   */
  void chooseSchedule(RequestParams paramRequestParams) {
    if (paramRequestParams.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDSCHEDULECHOOSE.ordinal());
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("news_id", Long.valueOf(paramRequestParams.getFeedId()));
      localHashMap.put("gid", Long.valueOf(paramRequestParams.getGroupId()));
      localHashMap.put("type", Integer.valueOf(paramRequestParams.getScheduleChooseType()));
      localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
      HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
    }
  }
  
  void viewSchedule(RequestParams paramRequestParams) {
    if (paramRequestParams.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDSCHEDULEVIEW.ordinal());
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("news_id", Long.valueOf(paramRequestParams.getFeedId()));
      localHashMap.put("gid", Long.valueOf(paramRequestParams.getGroupId()));
      localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
      HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
    }
  }
  
  void updateVote(RequestParams paramRequestParams) {
    if (paramRequestParams.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDVOTEUPDATE.ordinal());
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("news_id", Long.valueOf(paramRequestParams.getFeedId()));
      localHashMap.put("gid", Long.valueOf(paramRequestParams.getGroupId()));
      localHashMap.put("order_id", Long.valueOf(paramRequestParams.getVoteOrderId()));
      localHashMap.put("is_select", Integer.valueOf(paramRequestParams.getVoteIsSelect()));
      localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
      HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
    }
  }
  
  void addVoteOption(RequestParams paramRequestParams) {
    if (paramRequestParams.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDVOTEADDOPTION.ordinal());
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("news_id", Long.valueOf(paramRequestParams.getFeedId()));
      localHashMap.put("gid", Long.valueOf(paramRequestParams.getGroupId()));
      localHashMap.put("title", paramRequestParams.getVoteOptionTitle());
      localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
      HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
    }
  }
  
  void deleteSchedule(RequestParams paramRequestParams) {
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity( HttpRequestCode.HTTPREQUESTCODE_FEEDSCHEDULEDELETE.ordinal());
    HashMap<String, Object> localHashMap = new HashMap<>();
    localHashMap.put("news_id", paramRequestParams.getFeedId());
    localHashMap.put("gid", paramRequestParams.getGroupId());
    localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  /**
   * Always answers from the local database right away. Network fetches started here only refresh
   * the database, and their replies are dispatched separately.
   */
  void loadNotifies(RequestParams paramRequestParams) {
    long l = paramRequestParams.getGroupId();
    // Fetch notifications only if this group has none loaded and none in flight.
    if ((notifyLoadedGroups.get(l) == null) && (notifyRequestingGroups.get(l) == null)) {
      // Marked before sending so that a second call made before the reply does not send again.
      notifyRequestingGroups.put(l, Long.valueOf(l));
      ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDNOTIFYGET.ordinal());
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("gid", paramRequestParams.getGroupId());
      long lastPullTime = getDatabase().getNewsDao().getLatestCreateTime(paramRequestParams.getGroupId());
      // timestamp is sent only when an earlier pull is recorded, so the first pull for a group has
      // no timestamp.
      if (lastPullTime > 0L) {
        localHashMap.put("timestamp", lastPullTime);
      }
      localHashMap.put("pullType", 4);
      localHashMap.put("size", 1000);
      localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
      localServerHttpRequestBaseEntity.setExtraParam(paramRequestParams.getPullType());
      HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
    }
    // schedules and votes are fetched again at most every 15 minutes
    if (((scheVoteLoadTimes.get(l) == null) || (System.currentTimeMillis() - scheVoteLoadTimes.get(l).longValue() >= 900000L)) && (scheVoteRequestingGroups.get(l) == null)) {
      // The load time is stored only on success, so a failed fetch is tried again on the next
      // call, without waiting for the interval.
      scheVoteRequestingGroups.put(l, Long.valueOf(l));
      ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDNOTIFYSCHEVOTEGET.ordinal());
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("gid", paramRequestParams.getGroupId());
      localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
      HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
    }
    ListResponse localListResponse = new ListResponse();
    localListResponse.setUserId(userId);
    localListResponse.setId(paramRequestParams.getGroupId());
    localListResponse.setResultCode(0);
    List<GroupNews> localList;
    // Pull type 4 queries with false; every other pull type queries with true.
    if (paramRequestParams.getPullType() == 4) {
      localList = getDatabase().getNewsDao().queryNotifies(false, paramRequestParams.getGroupId(), userId);
    } else {
      localList = getDatabase().getNewsDao().queryNotifies(true, paramRequestParams.getGroupId(), userId);
    }
    for (int i = 0; i < localList.size(); i++) {
      long l2 = getDatabase().getLong("time_firstinstall");
      // A notice created after the first-install time is unread, and older ones count as read.
      // Example: install time 1000 with createTime 1500 is unread; createTime 900 is read.
      if (localList.get(i).getCreateTime() > l2) {
        localList.get(i).setRead(false);
      } else {
        localList.get(i).setRead(true);
      }
    }
    localListResponse.setItems(localList);
    localListResponse.setPullType(paramRequestParams.getPullType());
    dispatchResult(localListResponse);
  }
  
  void clearNotifies(RequestParams paramRequestParams) {
    getDatabase().getNewsDao().markAllRead(paramRequestParams.getGroupId());
    EmptyResponse localEmptyResponse = new EmptyResponse();
    localEmptyResponse.setUserId(userId);
    localEmptyResponse.setResultCode(0);
    dispatchResult(localEmptyResponse);
  }
  
  /**
   * Asks for unread counts of all groups in one request. Nothing is sent while an earlier request
   * is still waiting.
   */
  void requestNoRead(RequestParams paramRequestParams) {
    if (!noReadRequesting) {
      noReadRequesting = true;
      List<Group> localList = getDatabase().getGroupDao().getGroups();
      if ((localList != null) && (localList.size() > 0)) {
        // gid and time are parallel lists; index i in both belongs to the same group.
        List<Long> localArrayList1 = new ArrayList<>(localList.size());
        List<Long> localArrayList2 = new ArrayList<>(localList.size());
        for (Group localGroup : localList) {
          localArrayList1.add(Long.valueOf(localGroup.getGroupId()));
          // The time sent is the latest of four values: the last pull, the group's sort order, the
          // first-install time, and when the user joined the group. Example: 100, 300, 200 and 250
          // give 300.
          long l1 = getDatabase().getNewsDao().getLatestCreateTime(localGroup.getGroupId());
          l1 = Math.max(l1, localGroup.getSortOrder());
          long l2 = getDatabase().getLong("time_firstinstall");
          l1 = Math.max(l1, l2);
          Contact contact = getDatabase().getGroupDao().getGroupUser(localGroup.getGroupId(), userId);
          if (contact != null) {
            l1 = Math.max(l1, contact.getCreateTime());
          }
          localArrayList2.add(Long.valueOf(l1));
        }
        ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity( HttpRequestCode.HTTPREQUESTCODE_FEEDNOREAD.ordinal());
        HashMap<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("gid", localArrayList1);
        localHashMap.put("time", localArrayList2);
        localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
        HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
      }
      else
      {
        // No groups means no request, so the guard is released here or later calls would never
        // send.
        noReadRequesting = false;
      }
    }
  }
  
  final void shareFeed(RequestParams paramRequestParams) {
    if (paramRequestParams.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDSHARE.ordinal());
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("news_id", Long.valueOf(paramRequestParams.getFeedId()));
      localHashMap.put("gid", Long.valueOf(paramRequestParams.getGroupId()));
      localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
      HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
    }
  }
  
  final void requestAllNotice() {
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDNOTICEALL.ordinal());
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  /**
   * Fixed page of 11 notices with pull type 2. The caller's pull type travels as the extra param.
   */
  final void requestAllNoticeMore(RequestParams paramRequestParams) {
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDNOTICEALLMORE.ordinal());
    HashMap<String, Object> localHashMap = new HashMap<>();
    localHashMap.put("gid", Long.valueOf(paramRequestParams.getGroupId()));
    localHashMap.put("timestamp", Long.valueOf(paramRequestParams.getTime()));
    localHashMap.put("pullType", 2);
    localHashMap.put("size", 11);
    localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
    localServerHttpRequestBaseEntity.setExtraParam(Integer.valueOf(paramRequestParams.getPullType()));
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  /**
   * Ids are sent only when positive, so a report can target a feed, a group or a user.
   * onReportResponse reads back whichever of them were sent.
   */
  final void reportFeed(RequestParams paramRequestParams) {
    ServerHttpRequestBaseEntity localServerHttpRequestBaseEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDREPORT.ordinal());
    HashMap<String, Object> localHashMap = new HashMap<>();
    if (paramRequestParams.getFeedId() > 0L) {
      localHashMap.put("news_id", Long.valueOf(paramRequestParams.getFeedId()));
    }
    if (paramRequestParams.getGroupId() > 0L) {
      localHashMap.put("gid", Long.valueOf(paramRequestParams.getGroupId()));
    }
    if (paramRequestParams.getUid() > 0L) {
      localHashMap.put("user_id", Long.valueOf(paramRequestParams.getUid()));
    }
    localHashMap.put("type", Integer.valueOf(paramRequestParams.getAvatarType()));
    if (!TextUtils.isEmpty(paramRequestParams.getContent())) {
      localHashMap.put("cont", paramRequestParams.getContent());
    }
    localServerHttpRequestBaseEntity.setRequestParams(localHashMap);
    HttpRequestHelper.sendRequest(httpExecutor, localServerHttpRequestBaseEntity, httpCallback);
  }
  
  // Result of a media upload started by this processor; failed uploads are retried up to three times.
  void onUploadResult(ResponseEntity entity) {
    if ((entity instanceof UploadTaskRequest)) {
      UploadTaskRequest localUploadTaskRequest = (UploadTaskRequest)entity;
      String taskKey = localUploadTaskRequest.getTaskKey();
      String[] keyParts = splitTaskKey(taskKey);
      String keyPrefix = "";
      if ((keyParts != null) && (keyParts.length >= 1)) {
        keyPrefix = keyParts[0];
      }
      if (!"feedpc".equals(keyPrefix))
      {
        Logger.w(tag, "upload not belong feed processcenter");
      }
      else {
        // Only the head envelope is compared with the key. A result for any other envelope matches
        // nothing and is dropped.
        MessageEnvelope localMessageEnvelope = pendingTasks.get(0);
        if (1 == localMessageEnvelope.getContentType()) {
          GroupChatMessage localGroupChatMessage = localMessageEnvelope.getReplyMessage();
          if ((localGroupChatMessage != null) && (taskKey.equals(localMessageEnvelope.getSummary()))) {
            if (localUploadTaskRequest.getStatus() == 0) {
              // The uploaded URL replaces the local path before the comment is sent. The envelope
              // is then saved, so a restart does not upload again.
              localGroupChatMessage.setContent(localUploadTaskRequest.getUploadedUrl());
              sendCommentRequest(localMessageEnvelope);
              localMessageEnvelope.setReply(localGroupChatMessage);
              getDatabase().getEnvelopeDao().updateFeedSendContent(localMessageEnvelope.getTimestamp(), localMessageEnvelope);
            } else if (localMessageEnvelope.getCount() > 3L) {
              ObjectLongResponse localObjectLongResponse = new ObjectLongResponse();
              localObjectLongResponse.setEntityId(localGroupChatMessage.getContentId());
              localObjectLongResponse.setEntity(localGroupChatMessage);
              localObjectLongResponse.setResultCode(1000);
              localObjectLongResponse.setResultMsg(ErrorHelper.getErrorMessage(3));
              dispatchResult(localObjectLongResponse);
              pendingTasks.remove(0);
              getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(localMessageEnvelope.getTimestamp());
              this.handler.sendEmptyMessage(1);
            } else {
              // The count is saved to the database as well, so retries stop at the same limit
              // across restarts. The next pass starts after 20 s (20000 ms).
              localMessageEnvelope.setCount(localMessageEnvelope.getCount() + 1);
              localMessageEnvelope.setFlagged(false);
              getDatabase().getEnvelopeDao().updateFeedSendRetry(localMessageEnvelope.getTimestamp(), localMessageEnvelope.getCount());
              this.handler.sendEmptyMessageDelayed(1, 20000L);
            }
          }
        } else if (localMessageEnvelope.getContentType() == 0) {
          ContentPart localContentPart = localMessageEnvelope.getMessage();
          if ((localContentPart != null) && (taskKey.equals(localMessageEnvelope.getSummary()))) {
            if (localUploadTaskRequest.getStatus() == 0) {
              if ((localContentPart instanceof GroupPhoto)) {
                ((GroupPhoto)localContentPart).setImgUrl(localUploadTaskRequest.getUploadedUrl());
              } else if ((localContentPart instanceof TextElement)) {
                ((TextElement)localContentPart).setBackImgUrl(localUploadTaskRequest.getUploadedUrl());
              } else if ((localContentPart instanceof ImageElement)) {
                ImageElement lImageElement = (ImageElement)localContentPart;
                // A video part holds two files. Comparing the key with the key built from url2
                // shows which one finished; anything else is the cover image.
                if (taskKey.equals(buildFeedKey(MediaHelper.normalizeUrl(lImageElement.getUrl())))) {
                  lImageElement.setUrl(localUploadTaskRequest.getUploadedUrl());
                  String str = MediaPaths.getVideoPath(lImageElement.getUrl());
                  if (!TextUtils.isEmpty(lImageElement.getLocalPath())) {
                    // The local video file is moved to the path derived from its new URL, and the
                    // element points to the new path.
                    FileUtils.renameFile(lImageElement.getLocalPath(), str);
                    lImageElement.setLocalPath(str);
                  }
                } else {
                  lImageElement.setImgUrl(localUploadTaskRequest.getUploadedUrl());
                }
              }
              localMessageEnvelope.setLocation(localMessageEnvelope.getLocationMessage());
              // Either starts the next local upload or, when none is left, publishes. Only then is
              // the updated envelope saved.
              processFeedTask(localMessageEnvelope);
              getDatabase().getEnvelopeDao().updateFeedSendContent(localMessageEnvelope.getTimestamp(), localMessageEnvelope);
            } else if (localMessageEnvelope.getCount() > 3L) {
              SetMapResponse localSetMapResponse = new SetMapResponse();
              HashSet<Long> localHashSet = new HashSet<>();
              localHashSet.addAll(localMessageEnvelope.getIds());
              localSetMapResponse.setIdSet(localHashSet);
              localSetMapResponse.setEntity(localMessageEnvelope.getLocationMessage());
              localSetMapResponse.setResultCode(1000);
              localSetMapResponse.setResultMsg(ErrorHelper.getErrorMessage(3));
              dispatchResult(localSetMapResponse);
              pendingTasks.remove(0);
              getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(localMessageEnvelope.getTimestamp());
              this.handler.sendEmptyMessage(1);
            } else {
              localMessageEnvelope.setCount(localMessageEnvelope.getCount() + 1);
              localMessageEnvelope.setFlagged(false);
              getDatabase().getEnvelopeDao().updateFeedSendRetry(localMessageEnvelope.getTimestamp(), localMessageEnvelope.getCount());
              this.handler.sendEmptyMessageDelayed(1, 20000L);
            }
          }
        }
      }
    }
  }
  
  /**
   * Success sends the server's feed, or the local copy if the server returned none. After 3 failed
   * retries the envelope is dropped, and this path sends no result.
   */
  void onPublishResponse(ServerHttpResponseBaseEntity entity)
  {
    if ((entity instanceof ServerHttpResponseFeedPublishEntity)) {
      ServerHttpResponseFeedPublishEntity localObject1 = (ServerHttpResponseFeedPublishEntity)entity;
      MessageEnvelope localObject2 = (MessageEnvelope)entity.getRequestEntity().getExtraParam();
      if (localObject1.getResultCode() == 0) {
        SetMapResponse localObject3 = new SetMapResponse();
        localObject3.setResultCode(localObject1.getResultCode());
        localObject3.setResultMsg(localObject1.getResultMsg());
        HashSet<Long> localHashSet = new HashSet<>();
        localHashSet.addAll(localObject2.getIds());
        localObject3.setIdSet(localHashSet);
        localObject3.setTotal(localObject1.getInsertTime());
        localObject3.setIdMap(localObject1.getNewsIdMap());
        NewsItem localObject4 = localObject1.getFeedItem();
        // Called before the null check; it accepts a null server feed.
        copyLocalPaths(localObject4, localObject2.getLocationMessage());
        if (localObject4 != null) {
          // The local id becomes the envelope timestamp.
          localObject4.setLocalId(localObject2.getTimestamp());
        }
        if (localObject4 == null) {
          localObject4 = localObject2.getLocationMessage();
          localObject4.setUserId(userId);
        }
        localObject3.setEntity(localObject4);
        dispatchResult(localObject3);
        // Removed from memory and the database, then the next queued envelope is started.
        pendingTasks.remove(localObject2);
        getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(localObject2.getTimestamp());
        handler.sendEmptyMessage(1);
      } else if (localObject2.getCount() > 3L)
      {
        pendingTasks.remove(localObject2);
        getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(localObject2.getTimestamp());
        handler.sendEmptyMessage(1);
      }
      else
      {
        localObject2.setCount(localObject2.getCount() + 1);
        localObject2.setFlagged(false);
        getDatabase().getEnvelopeDao().updateFeedSendRetry(localObject2.getTimestamp(), localObject2.getCount());
        handler.sendEmptyMessageDelayed(1, 20000L);
      }
    }
  }
  
  // Keeps the local file paths of the uploaded feed on the feed returned by the server.
  private void copyLocalPaths(NewsItem paramNewsItem1, NewsItem paramNewsItem2) {
    if ((paramNewsItem1 != null) && (paramNewsItem1.getContents() != null)) {
      for (ContentPart localContentPart : paramNewsItem1.getContents()) {
        switch (localContentPart.getType()) {
          case 2: {
            GroupAlbum2 localGroupAlbum = (GroupAlbum2)localContentPart;
            if (localGroupAlbum.getPhotos() != null) {
              GroupAlbum2 localOldAlbum = null;
              if ((paramNewsItem2 != null) && (paramNewsItem2.getContents() != null)) {
                for (ContentPart localOldPart : paramNewsItem2.getContents()) {
                  if (2 == localOldPart.getType()) {
                    localOldAlbum = (GroupAlbum2)localOldPart;
                    break;
                  }
                }
              }
              if (localOldAlbum != null) {
                for (GroupPhoto localGroupPhoto : localGroupAlbum.getPhotos()) {
                  for (GroupPhoto localOldPhoto : localOldAlbum.getPhotos()) {
                    if (TextUtils.equals(localGroupPhoto.getImgUrl(), localOldPhoto.getImgUrl())) {
                      localGroupPhoto.setLocalPath(localOldPhoto.getLocalPath());
                      break;
                    }
                  }
                }
              }
            }
            break;
          }
          case 3: {
            TextElement localTextElement = (TextElement)localContentPart;
            TextElement localOldText = null;
            if ((paramNewsItem2 != null) && (paramNewsItem2.getContents() != null)) {
              for (ContentPart localOldPart : paramNewsItem2.getContents()) {
                if (3 == localOldPart.getType()) {
                  localOldText = (TextElement)localOldPart;
                  break;
                }
              }
            }
            if (localOldText != null) {
              localTextElement.setLocalPath(localOldText.getLocalPath());
            }
            break;
          }
          default:
            break;
        }
      }
    }
  }
  
  void onPullDataResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedPullDataEntity)) {
      ServerHttpResponseFeedPullDataEntity localEntity = (ServerHttpResponseFeedPullDataEntity)paramServerHttpResponseBaseEntity;
      if (localEntity.getFeedList() != null) {
        for (NewsItem localNewsItem : localEntity.getFeedList()) {
          mergeLocalState(localNewsItem);
        }
      }
      // The group's time moves only forward. It is set from the first feed when that feed is newer
      // than the stored sort order, or when the group is not stored.
      if ((localEntity.getResultCode() == 0) && (localEntity.getFeedList() != null) && (localEntity.getFeedList().size() > 0)) {
        Group grp = getDatabase().getGroupDao().getMainGroup(localEntity.getGroupId());
        if ((grp == null) || (localEntity.getFeedList().get(0).getInsertTime() > grp.getSortOrder())) {
          getDatabase().getGroupDao().queryGroupUser(localEntity.getGroupId(), localEntity.getFeedList().get(0).getInsertTime());
        }
      }
      MessageInfoResponse localMessageInfoResponse = new MessageInfoResponse();
      localMessageInfoResponse.setResultCode(localEntity.getResultCode());
      localMessageInfoResponse.setResultMsg(localEntity.getResultMsg());
      localMessageInfoResponse.setStartId(localEntity.getGroupId());
      localMessageInfoResponse.setMessages(localEntity.getFeedList());
      localMessageInfoResponse.setGroupName(localEntity.getGroupName());
      localMessageInfoResponse.setPublicDiscuss(localEntity.getPublicDiscuss());
      localMessageInfoResponse.setFollow(localEntity.getFollow());
      localMessageInfoResponse.setFollowNum(localEntity.getFollowNum());
      localMessageInfoResponse.setMemberNum(localEntity.getMemberNum());
      localMessageInfoResponse.setInvite(localEntity.getInvite());
      localMessageInfoResponse.setGroupAvatar(localEntity.getGroupAvatar());
      localMessageInfoResponse.setDescription(localEntity.getDescription());
      // The time echoed from the request tells the listener which page this reply answers.
      localMessageInfoResponse.setEndId(Long.parseLong(String.valueOf(localEntity.getRequestEntity().getRequestParams().get("time"))));
      dispatchResult(localMessageInfoResponse);
    }
  }
  
  void onPullDataMoreResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedPullDataMoreEntity)) {
      ServerHttpResponseFeedPullDataMoreEntity localEntity = (ServerHttpResponseFeedPullDataMoreEntity)paramServerHttpResponseBaseEntity;
      if (localEntity.getFeedList() != null) {
        for (NewsItem localNewsItem : localEntity.getFeedList()) {
          mergeLocalState(localNewsItem);
        }
      }
      ListLongResponse localListLong = new ListLongResponse();
      localListLong.setResultCode(localEntity.getResultCode());
      localListLong.setResultMsg(localEntity.getResultMsg());
      localListLong.setStartId(localEntity.getGroupId());
      localListLong.setIds(localEntity.getFeedList());
      localListLong.setEndId(Long.parseLong(String.valueOf(localEntity.getRequestEntity().getRequestParams().get("time"))));
      dispatchResult(localListLong);
    }
  }
  
  void onDetailResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedDetailEntity)) {
      ServerHttpResponseFeedDetailEntity localObject = (ServerHttpResponseFeedDetailEntity)paramServerHttpResponseBaseEntity;
      ItemUpdateResponse localItemUpdateResponse = new ItemUpdateResponse();
      localItemUpdateResponse.setResultCode(localObject.getResultCode());
      localItemUpdateResponse.setResultMsg(localObject.getResultMsg());
      localItemUpdateResponse.setStartId(localObject.getGid());
      localItemUpdateResponse.setName(localObject.getGroupName());
      localItemUpdateResponse.setCount(localObject.getPublicDiscuss());
      localItemUpdateResponse.setEndId(Long.parseLong(String.valueOf(localObject.getRequestEntity().getRequestParams().get("news_id"))));
      NewsItem localNewsItem = localObject.getGroupInfo();
      if (localNewsItem != null) {
        mergeLocalState(localNewsItem);
      }
      localItemUpdateResponse.setEntity(localNewsItem);
      dispatchResult(localItemUpdateResponse);
    }
  }
  
  void onUserListResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedUserListEntity)) {
      ServerHttpResponseFeedUserListEntity localEntity = (ServerHttpResponseFeedUserListEntity)paramServerHttpResponseBaseEntity;
      if (localEntity.getUserList() != null) {
        for (NewsItem localNewsItem : localEntity.getUserList()) {
          mergeLocalState(localNewsItem);
        }
      }
      MessageBatchResponse localMessageBatchResponse = new MessageBatchResponse();
      localMessageBatchResponse.setResultCode(localEntity.getResultCode());
      localMessageBatchResponse.setResultMsg(localEntity.getResultMsg());
      localMessageBatchResponse.setStartId(localEntity.getGroupId());
      localMessageBatchResponse.setMessages(localEntity.getUserList());
      localMessageBatchResponse.setType(localEntity.getPublicDiscuss());
      localMessageBatchResponse.setTime(Long.parseLong(String.valueOf(localEntity.getRequestEntity().getRequestParams().get("time"))));
      localMessageBatchResponse.setEndId(Long.parseLong(String.valueOf(localEntity.getRequestEntity().getRequestParams().get("touid"))));
      dispatchResult(localMessageBatchResponse);
    }
  }
  
  void onDeleteResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedDeleteEntity)) {
      ServerHttpResponseFeedDeleteEntity localEntity = (ServerHttpResponseFeedDeleteEntity)paramServerHttpResponseBaseEntity;
      IdResponse localObject = new IdResponse();
      localObject.setResultCode(localEntity.getResultCode());
      localObject.setResultMsg(localEntity.getResultMsg());
      localObject.setId(Long.parseLong(String.valueOf(localEntity.getRequestEntity().getRequestParams().get("news_id"))));
      dispatchResult(localObject);
    }
  }
  
  /**
   * Results are dispatched only on failure, so the UI can undo the praise it already showed.
   * Pending counts are reduced by the amount sent whether the request failed or not.
   */
  void onPraiseResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedPraiseEntity)) {
      ServerHttpResponseFeedPraiseEntity localEntity = (ServerHttpResponseFeedPraiseEntity)paramServerHttpResponseBaseEntity;
      LongPairResponse localObject = new LongPairResponse();
      localObject.setUserId(userId);
      localObject.setResultCode(localEntity.getResultCode());
      localObject.setResultMsg(localEntity.getResultMsg());
      localObject.setFirstId(localEntity.getPraiseNums());
      localObject.setSecondId(Long.parseLong(String.valueOf(localEntity.getRequestEntity().getRequestParams().get("news_id"))));
      // The first id ends up as the count that was sent, not the count from the server.
      localObject.setFirstId(Long.valueOf(localEntity.getRequestEntity().getRequestParams().get("praise_nums").toString()).longValue());
      if (localEntity.getResultCode() != 0) {
        dispatchResult(localObject);
      }
      if (pendingPraises.get(localObject.getSecondId()) != null) {
        long l = pendingPraises.get(localObject.getSecondId()).longValue() - Long.valueOf(localEntity.getRequestEntity().getRequestParams().get("praise_nums").toString()).longValue();
        if (l <= 0L) {
          pendingPraises.remove(localObject.getSecondId());
        } else {
          pendingPraises.put(localObject.getSecondId(), Long.valueOf(l));
        }
      }
    }
  }
  
  void onCommentResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedCommentEntity)) {
      ServerHttpResponseFeedCommentEntity localObject1 = (ServerHttpResponseFeedCommentEntity)paramServerHttpResponseBaseEntity;
      MessageEnvelope localObject2 = (MessageEnvelope)paramServerHttpResponseBaseEntity.getRequestEntity().getExtraParam();
      GroupChatMessage localGroupChatMessage = localObject2.getReplyMessage();
      localGroupChatMessage.setId(localObject1.getCommentId());
      localGroupChatMessage.setTime(localObject1.getCreateTime());
      // Result code 80015 and success are both final. Other errors are retried while the count is
      // 3 or less.
      if ((localObject1.getResultCode() != 0) && (localObject1.getResultCode() != 80015) && (localObject2.getCount() <= 3L)) {
        localObject2.setCount(localObject2.getCount() + 1);
        localObject2.setFlagged(false);
        getDatabase().getEnvelopeDao().updateFeedSendRetry(localObject2.getTimestamp(), localObject2.getCount());
        handler.sendEmptyMessageDelayed(1, 20000L);
      }
      else {
        // Reached on success, on 80015, or once retries are used up. The comment's result is sent
        // and its envelope removed.
        ObjectLongResponse localObjectLongResponse = new ObjectLongResponse();
        localObjectLongResponse.setResultCode(localObject1.getResultCode());
        localObjectLongResponse.setResultMsg(localObject1.getResultMsg());
        localObjectLongResponse.setEntityId(localGroupChatMessage.getContentId());
        localGroupChatMessage.setId(localObject1.getCommentId());
        localObjectLongResponse.setEntity(localGroupChatMessage);
        dispatchResult(localObjectLongResponse);
        pendingTasks.remove(localObject2);
        getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(localObject2.getTimestamp());
        handler.sendEmptyMessage(1);
      }
    }
  }
  
  void onCommentDeleteResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    RangePacket localRangePacket = new RangePacket();
    localRangePacket.setResultCode(paramServerHttpResponseBaseEntity.getResultCode());
    localRangePacket.setResultMsg(paramServerHttpResponseBaseEntity.getResultMsg());
    localRangePacket.setStartId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
    localRangePacket.setEndId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("comment_id").toString()).longValue());
    dispatchResult(localRangePacket);
  }
  
  void onVoteChooseResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseVoteChooseEntity)) {
      ServerHttpResponseVoteChooseEntity localEntity = (ServerHttpResponseVoteChooseEntity)paramServerHttpResponseBaseEntity;
      SparseIntResponse localObject = new SparseIntResponse();
      localObject.setUserId(userId);
      localObject.setResultCode(paramServerHttpResponseBaseEntity.getResultCode());
      localObject.setResultMsg(paramServerHttpResponseBaseEntity.getResultMsg());
      localObject.setStartId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
      localObject.setEndId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
      localObject.setTime(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("order_id").toString()).longValue());
      localObject.setType(Integer.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("is_select").toString()).intValue());
      localObject.setCounts(localEntity.getVoteResults());
      dispatchResult(localObject);
    }
  }
  
  void onVoteAddOptionResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseVoteAddOptionEntity)) {
      ServerHttpResponseVoteAddOptionEntity localEntity = (ServerHttpResponseVoteAddOptionEntity)paramServerHttpResponseBaseEntity;
      IdPairResponse localObject = new IdPairResponse();
      localObject.setUserId(userId);
      localObject.setResultCode(localEntity.getResultCode());
      localObject.setResultMsg(localEntity.getResultMsg());
      localObject.setStartTime(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
      localObject.setEndTime(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
      localObject.setTitle(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("title").toString());
      localObject.setOwnerId(localEntity.getOrderId());
      dispatchResult(localObject);
    }
  }
  
  void onScheduleDeleteResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    TimestampPairResponse localTimestampPairResponse = new TimestampPairResponse();
    localTimestampPairResponse.setUserId(userId);
    localTimestampPairResponse.setResultCode(paramServerHttpResponseBaseEntity.getResultCode());
    localTimestampPairResponse.setResultMsg(paramServerHttpResponseBaseEntity.getResultMsg());
    localTimestampPairResponse.setEndTime(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
    localTimestampPairResponse.setStartTime(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
    dispatchResult(localTimestampPairResponse);
  }
  
  void onScheduleChooseResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseScheduleChooseEntity)) {
      ServerHttpResponseScheduleChooseEntity localEntity = (ServerHttpResponseScheduleChooseEntity)paramServerHttpResponseBaseEntity;
      CounterResponse localObject = new CounterResponse();
      localObject.setUserId(userId);
      localObject.setResultCode(paramServerHttpResponseBaseEntity.getResultCode());
      localObject.setResultMsg(paramServerHttpResponseBaseEntity.getResultMsg());
      localObject.setFirstId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
      localObject.setSecondId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
      localObject.setFirst(Integer.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("type").toString()).intValue());
      localObject.setSecond(localEntity.getAgree());
      localObject.setThird(localEntity.getRefuse());
      dispatchResult(localObject);
    }
  }
  
  void onScheduleViewResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseScheduleViewEntity)) {
      ServerHttpResponseScheduleViewEntity localEntity = (ServerHttpResponseScheduleViewEntity)paramServerHttpResponseBaseEntity;
      LongListResponse localObject = new LongListResponse();
      localObject.setUserId(userId);
      localObject.setResultCode(paramServerHttpResponseBaseEntity.getResultCode());
      localObject.setResultMsg(paramServerHttpResponseBaseEntity.getResultMsg());
      localObject.setId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
      localObject.setFirstIds(localEntity.getAgreeList());
      localObject.setSecondIds(localEntity.getRefuseList());
      dispatchResult(localObject);
    }
  }
  
  /**
   * The group is marked loaded only on success. The in-flight mark is cleared in both cases, so a
   * failure is retried on the next loadNotifies.
   */
  void onNotifyGetResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedNotifyGetEntity)) {
      ServerHttpResponseFeedNotifyGetEntity localEntity = (ServerHttpResponseFeedNotifyGetEntity)paramServerHttpResponseBaseEntity;
      long l = Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("gid").toString()).longValue();
      // The requester's pull type travels as the request's extra param (the wire's pullType is
      // always 4), so the answer reaches the screen that asked.
      int j = (Integer) paramServerHttpResponseBaseEntity.getRequestEntity().getExtraParam();
      ListResponse localObject3 = new ListResponse();
      localObject3.setUserId(userId);
      localObject3.setResultCode(localEntity.getResultCode());
      localObject3.setResultMsg(localEntity.getResultMsg());
      localObject3.setId(l);
      if (paramServerHttpResponseBaseEntity.getResultCode() == 0) {
        getDatabase().getNewsDao().insertNotifies(localEntity.getNotifies(), l);
        localObject3.setPullType(j);
        List<GroupNews> localObject;
        if (j == 4) {
          localObject = getDatabase().getNewsDao().queryNotifies(false, l, userId);
        } else {
          localObject = getDatabase().getNewsDao().queryNotifies(true, l, userId);
        }
        for (int i = 0; i < localObject.size(); i++) {
          long l2 = getDatabase().getLong("time_firstinstall");
          if (localObject.get(i).getCreateTime() > l2) {
            localObject.get(i).setRead(false);
          } else {
            localObject.get(i).setRead(true);
          }
        }
        localObject3.setItems(localObject);
        notifyLoadedGroups.put(l, Long.valueOf(l));
      }
      notifyRequestingGroups.remove(l);
      dispatchResult(localObject3);
    }
  }
  
  void onScheVoteGetResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedScheVoteGetEntity)) {
      ServerHttpResponseFeedScheVoteGetEntity localEntity = (ServerHttpResponseFeedScheVoteGetEntity)paramServerHttpResponseBaseEntity;
      long l = Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("gid").toString()).longValue();
      if (paramServerHttpResponseBaseEntity.getResultCode() == 0) {
        if (getDatabase().getNewsDao().replaceNotifies(l, localEntity.getScheduleList(), localEntity.getVoteList())) {
          // A change event is sent only when saving reported that something changed.
          dispatchResult(DataChangeFactory.FeedFactory.createNotifyChange(l));
        }
        scheVoteLoadTimes.put(l, Long.valueOf(System.currentTimeMillis()));
      }
      scheVoteRequestingGroups.remove(l);
    }
  }
  
  void onShareResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedShareEntity)) {
      ServerHttpResponseFeedShareEntity localEntity = (ServerHttpResponseFeedShareEntity)paramServerHttpResponseBaseEntity;
      long l1 = Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("gid").toString()).longValue();
      long l2 = Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("news_id").toString()).longValue();
      TripleLongResponse localTripleLong = new TripleLongResponse();
      localTripleLong.setUserId(userId);
      localTripleLong.setResultCode(paramServerHttpResponseBaseEntity.getResultCode());
      localTripleLong.setResultMsg(paramServerHttpResponseBaseEntity.getResultMsg());
      localTripleLong.setId(l2);
      localTripleLong.setFirstTime(localEntity.getNewsId());
      localTripleLong.setSecondTime(l1);
      dispatchResult(localTripleLong);
    }
  }
  
  void onNoReadResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedNoReadEntity)) {
      ServerHttpResponseFeedNoReadEntity localEntity = (ServerHttpResponseFeedNoReadEntity)paramServerHttpResponseBaseEntity;
      if (localEntity.getResultCode() == 0) {
        SparseArrayResponse localSparseArrayResponse = new SparseArrayResponse();
        localSparseArrayResponse.setUserId(userId);
        localSparseArrayResponse.setFirst(localEntity.getTotalCounts());
        localSparseArrayResponse.setSecond(localEntity.getNotifyCounts());
        localSparseArrayResponse.setThird(localEntity.getUpdateTimes());
        dispatchResult(localSparseArrayResponse);
      }
      // Cleared on failure too, so the next requestNoRead can send again.
      noReadRequesting = false;
    }
  }
  
  void onAllNoticeResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseFeedAllNoticeEntity)) {
      ServerHttpResponseFeedAllNoticeEntity localEntity = (ServerHttpResponseFeedAllNoticeEntity)paramServerHttpResponseBaseEntity;
      GroupedEntityListResponse localGroupEntityList = new GroupedEntityListResponse();
      localGroupEntityList.setResultCode(paramServerHttpResponseBaseEntity.getResultCode());
      localGroupEntityList.setResultMsg(paramServerHttpResponseBaseEntity.getResultMsg());
      localGroupEntityList.setGroupedEntities(localEntity.getNoticesByGroup());
      dispatchResult(localGroupEntityList);
    }
  }
  
  void onAllNoticeMoreResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    if ((paramServerHttpResponseBaseEntity instanceof ServerHttpResponseAllNoticeMoreEntity)) {
      ServerHttpResponseAllNoticeMoreEntity localEntity = (ServerHttpResponseAllNoticeMoreEntity)paramServerHttpResponseBaseEntity;
      long l = Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("gid").toString()).longValue();
      EntityListResponse entityList = new EntityListResponse();
      entityList.setUserId(userId);
      entityList.setResultCode(localEntity.getResultCode());
      entityList.setResultMsg(localEntity.getResultMsg());
      entityList.setItems(localEntity.getNotices());
      entityList.setId(l);
      dispatchResult(entityList);
    }
  }
  
  /**
   * When several ids were sent, the later check wins: user_id over gid over news_id.
   */
  void onReportResponse(ServerHttpResponseBaseEntity paramServerHttpResponseBaseEntity) {
    IntResponse localIntResponse = new IntResponse();
    if (paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().containsKey("news_id")) {
      localIntResponse.setId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
    }
    if (paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().containsKey("gid")) {
      localIntResponse.setId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
    }
    if (paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().containsKey("user_id")) {
      localIntResponse.setId(Long.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("user_id").toString()).longValue());
    }
    localIntResponse.setCount(Integer.valueOf(paramServerHttpResponseBaseEntity.getRequestEntity().getRequestParams().get("type").toString()).intValue());
    localIntResponse.setUserId(userId);
    localIntResponse.setResultCode(paramServerHttpResponseBaseEntity.getResultCode());
    localIntResponse.setResultMsg(paramServerHttpResponseBaseEntity.getResultMsg());
    dispatchResult(localIntResponse);
  }
  
  @Override
  protected void handleSocketPush(ResponsePacket paramResponsePacket) {
    if (paramResponsePacket != null) {
      PacketDispatchTask localFeedSocketTask = new PacketDispatchTask(this, paramResponsePacket);
      workExecutor.execute(localFeedSocketTask);
    }
  }
  
  void onSocketPush(ResponsePacket paramResponsePacket) {
    if ((paramResponsePacket instanceof NotificationResponse)) {
      NotificationResponse.Notification2 localNotification = ((NotificationResponse)paramResponsePacket).getNotification();
      if (localNotification != null) {
        switch (localNotification.getContentType()) {
        case 10001: 
        case 10002: 
        case 10003: 
        case 10004: 
        case 10005: 
        case 10006: 
        case 10007: 
        case 10009: 
          // Clearing the loaded mark makes the next loadNotifies fetch again. This is skipped
          // while a fetch is in flight, because its reply will mark the group loaded.
          if (notifyRequestingGroups.get(localNotification.getGroupId()) == null) {
            notifyLoadedGroups.remove(localNotification.getGroupId());
          }
          dispatchResult(DataChangeFactory.FeedFactory.createNotifyChange(localNotification.getGroupId()));
          break;
        // These types change the feed list instead of the notifications, so only a list-change
        // event is sent.
        case 10010: 
        case 10011: 
          dispatchResult(DataChangeFactory.FeedFactory.createListChange(localNotification.getGroupId()));
          break;
        default:
          break;
        }
      }
    }
  }
  
  class TaskHandler
    extends Handler
  {
    final TaskProcessor processor = TaskProcessor.this;

    public TaskHandler(Looper paramLooper)
    {
      super(paramLooper);
    }
    
    @Override
    public void handleMessage(Message paramMessage)
    {
      switch (paramMessage.what)
      {
      // Each message runs one queue pass on workExecutor. A null executor skips the pass.
      case 1: {
        QueueTaskRunner localQueueTaskRunner = new QueueTaskRunner(this);
        if (TaskProcessor.this.workExecutor != null) {
          TaskProcessor.this.workExecutor.execute(localQueueTaskRunner);
        }
        break;
      }
      default: 
        break;
      }
    }
  }
}
