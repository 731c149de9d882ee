/*
 * Drives group feeds: it turns feed, comment, praise, schedule, vote, notice and report requests
 * into HTTP calls, and turns their answers, media upload results and socket pushes into events
 * sent through dispatchResult. handleRequest, handleResult and handleSocketPush each pass their
 * input, together with this processor, to a task run on workExecutor. New feeds and comments are
 * queued as envelopes in pendingTasks and in the database, and message 1 on the handler posts a
 * QueueTaskRunner. processFeedTask and processCommentTask upload local media one file per step,
 * and onUploadResult carries each task on to its final HTTP request. Failed uploads, publishes and
 * comments are retried after 20 seconds while the envelope's count is at most 3, and small maps
 * keep notification fetches from overlapping and hold praises the server has not yet answered.
 */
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
import com.obdarex.core.process.db.entity.GroupAlbumPart;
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

public class TaskProcessor
  extends BaseProcessCenter
{
  /**
   * Handler whose message 1 posts a QueueTaskRunner on workExecutor (see TaskHandler); delayed
   * sends of message 1 carry the 20-second retries. onConnected and close check it for null before
   * use.
   */
  Handler handler;
  /**
   * Set while a no-read request is in flight, so requestNoRead sends at most one at a time;
   * cleared by onNoReadResponse, or at once when there are no groups to ask about.
   */
  private boolean noReadRequesting = false;
  /**
   * Group ids whose notifications were fetched successfully; the value repeats the key and only
   * presence matters. loadNotifies skips the fetch for groups found here, and onSocketPush removes
   * a group to force a new fetch.
   */
  LongSparseArray<Long> notifyLoadedGroups = new LongSparseArray<>();
  /**
   * Group id to the System.currentTimeMillis() of the last successful schedule and vote fetch;
   * loadNotifies allows a new fetch once 900000 ms have passed since then.
   */
  LongSparseArray<Long> scheVoteLoadTimes = new LongSparseArray<>();
  /**
   * Group ids with a notification fetch in flight, added by loadNotifies and removed by
   * onNotifyGetResponse whether or not the fetch succeeded.
   */
  private LongSparseArray<Long> notifyRequestingGroups = new LongSparseArray<>();
  /**
   * Group ids with a schedule and vote fetch in flight; onScheVoteGetResponse clears the entry on
   * success and failure alike, so a failed fetch can be repeated at the next loadNotifies.
   */
  private LongSparseArray<Long> scheVoteRequestingGroups = new LongSparseArray<>();
  /**
   * Ordered queue of feed and comment envelopes waiting to be published, mirrored in the envelope
   * table through saveFeedSend, updateFeedSendContent and deleteFeedSendByIdentifyId.
   * onUploadResult looks only at its head, while the other handlers remove a given envelope.
   */
  List<MessageEnvelope> pendingTasks = new ArrayList<>();
  /**
   * News id to the praise count sent to the server but not yet answered. praiseFeed adds to it,
   * onPraiseResponse subtracts the request's count, and mergeLocalState adds what is left to feeds
   * coming back from the server.
   */
  private LongSparseArray<Long> pendingPraises = new LongSparseArray<>();
  /**
   * One callback shared by every HTTP request sent here; HttpResultListener is given this
   * processor.
   */
  private ResponseCallback httpCallback = new HttpResultListener(this);
  
  public TaskProcessor(Context context, long uid, SocketEventListener onSocketEventListener) {
    super(context, uid, onSocketEventListener);
    InnerThreadStarter loadTask = new InnerThreadStarter(this);
    workExecutor.execute(loadTask);
  }
  
  @Override
  protected void onConnected() {
    // Message 1 posts a QueueTaskRunner, so each connect restarts queue work, including envelopes
    // restored by loadPendingTasks; the null check covers a connect that comes before the handler
    // exists.
    super.onConnected();
    if (this.handler != null) {
      this.handler.sendEmptyMessage(1);
    }
    CacheClearTask clearTask = new CacheClearTask(this);
    workExecutor.execute(clearTask);
  }
  
  /**
   * Restores envelopes persisted by saveFeedSend so work left from an earlier run joins
   * pendingTasks; a null or empty result leaves the queue as it is.
   */
  final void loadPendingTasks() {
    List<MessageEnvelope> envelopes = getDatabase().getEnvelopeDao().getAllFeedSends();
    if ((envelopes != null) && (!envelopes.isEmpty())) {
      pendingTasks.addAll(envelopes);
    }
  }
  
  @Override
  protected void registerRequestCodes() {
    // Fills the base class's requestCodes collection with the request codes this processor takes;
    // the values are used as they stand.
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
  
  @Override
  public void handleRequest(RequestParams param) {
    // Requests are not handled on the caller's thread: each non-null one is wrapped with this
    // processor in a CommandDispatchTask and run on workExecutor, while null is ignored without
    // any event.
    if (param != null) {
      CommandDispatchTask commandTask = new CommandDispatchTask(this, param);
      workExecutor.execute(commandTask);
    }
  }
  
  @Override
  public void handleResult(ResponseEntity entity) {
    // Same hand-off as handleRequest, using MessageDispatchTask; a null entity is dropped.
    if (entity != null) {
      MessageDispatchTask dispatchTask = new MessageDispatchTask(this, entity);
      workExecutor.execute(dispatchTask);
    }
  }
  
  @Override
  public void close() {
    super.close();
    // Pending message 1 sends, delayed retries included, are removed before the looper quits, so
    // they are dropped rather than run; a handler without a looper is left alone.
    if ((handler != null) && (handler.getLooper() != null)) {
      handler.removeMessages(1);
      handler.getLooper().quit();
    }
  }
  
  void loadPendingFeeds(RequestParams param) {
    long uid = param.getUid();
    long groupId = param.getGroupId();
    List<NewsItem> feeds = new ArrayList<>();
    // Only the current user's pending feeds are reported: uid 0 or a uid equal to userId passes,
    // and any other uid yields an empty list. Example: userId 7 with uid 9 dispatches a
    // MessageListResponse with no messages.
    if ((uid == 0L) || ((uid > 0L) && (uid == userId))) {
      // Picks envelopes of content type 0, the kind onUploadResult reads as feeds, whose target
      // list holds groupId; each match is stamped with this group, the user and the current time.
      for (MessageEnvelope envelope : pendingTasks) {
        if ((envelope.getContentType() == 0) && 
          (envelope.getIds().contains(groupId))) {
          NewsItem feed = envelope.getLocationMessage();
          feed.setGroupId(groupId);
          feed.setUserId(userId);
          feed.setInsertTime(System.currentTimeMillis());
          feeds.add(feed);
        }
      }
    }
    // The event is dispatched even when no feed matches.
    MessageListResponse event = new MessageListResponse();
    event.setUserId(userId);
    event.setMessages(feeds);
    dispatchResult(event);
  }
  
  void addPublishTask(RequestParams param) {
    // Any other request type is ignored without an event.
    if ((param instanceof GroupMemberRequest)) {
      GroupMemberRequest request = (GroupMemberRequest)param;
      NewsItem feed = request.getMember();
      // Group and user are set on the feed only when it targets exactly one group; with several
      // targets the feed keeps what it carried and the envelope's id list names the groups.
      if (request.getIds().size() == 1) {
        feed.setGroupId(request.getIds().get(0).longValue());
        feed.setUserId(userId);
      }
      // A fresh local id from IdGenerator marks the feed before anything is sent.
      feed.setLocalId(IdGenerator.generateSessionId());
      MessageEnvelope envelope = new MessageEnvelope();
      envelope.setLocation(feed);
      envelope.setIds(request.getIds());
      // The envelope is queued in memory and persisted, so loadPendingTasks can restore it if the
      // process ends before the feed is published.
      pendingTasks.add(envelope);
      getDatabase().getEnvelopeDao().saveFeedSend(envelope);
      // The SetMapResponse carries every target group and the feed with the current insert time,
      // and no result code, before any upload or HTTP call has happened.
      SetMapResponse event = new SetMapResponse();
      HashSet<Long> groupIds = new HashSet<>();
      groupIds.addAll(envelope.getIds());
      event.setIdSet(groupIds);
      feed.setInsertTime(System.currentTimeMillis());
      event.setEntity(feed);
      dispatchResult(event);
      // Message 1 starts queue work on workExecutor through TaskHandler.
      handler.sendEmptyMessage(1);
    }
  }
  
  // Uploads the first local media file of the feed; once none is left, the feed itself is published.
  void processFeedTask(MessageEnvelope envelope) {
    // Each call does at most one step: the first part that still needs an upload either starts
    // that upload or, when its file is gone, ends the whole envelope; only when no part needs work
    // does the feed go to sendPublishRequest.
    NewsItem feed = envelope.getLocationMessage();
    // Every upload is tagged with the first target group, groupIds.get(0), whatever the number of
    // targets.
    List<Long> groupIds = envelope.getIds();
    // The label lets the photo search below move on to the next part once an album has no photo
    // left to upload.
    contents:
    for (ContentPart part : feed.getContents()) {
      // Type 2 parts that are GroupAlbumPart; a null or empty photo list needs nothing.
      if ((part.getType() == 2) && (part instanceof GroupAlbumPart)) {
        GroupAlbumPart album = (GroupAlbumPart)part;
        if ((album.getPhotos() == null) || (album.getPhotos().isEmpty())) {
          continue;
        }
        Iterator<GroupPhoto> photoIterator = album.getPhotos().iterator();
        GroupPhoto photo;
        // Scans for the first photo whose url is non-empty and passes UrlHelper.isRemotePath;
        // photos failing either test need no upload. When the iterator runs out, the album is done
        // and the outer loop goes on. Example: photos a and b where only b passes the check: a is
        // skipped, b is uploaded, and once b holds the uploaded url the next call skips both.
        do {
          if (!photoIterator.hasNext()) {
            continue contents;
          }
          photo = photoIterator.next();
        } while ((TextUtils.isEmpty(photo.getImgUrl())) || (!UrlHelper.isRemotePath(photo.getImgUrl())));
        // A path that passes the check but is no longer a file ends the task: the envelope leaves
        // the queue and the database, listeners get code 1000, and message 1 moves the queue on.
        // The same four steps repeat for the other part types below.
        if (!FileUtils.isFile(photo.getImgUrl())) {
          pendingTasks.remove(envelope);
          getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
          notifyPublishFailed(envelope);
          handler.sendEmptyMessage(1);
        } else {
          uploadFeedMedia(envelope, photo, photo.getImgUrl(), groupIds.get(0).longValue(), MediaUtils.MediaKind.IMAGE);
        }
      } else if ((part.getType() == 3) && (part instanceof TextElement)) {
        TextElement text = (TextElement)part;
        if ((TextUtils.isEmpty(text.getBackImgUrl())) || (!UrlHelper.isRemotePath(text.getBackImgUrl()))) {
          continue;
        }
        if (!FileUtils.isFile(text.getBackImgUrl())) {
          pendingTasks.remove(envelope);
          getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
          notifyPublishFailed(envelope);
          handler.sendEmptyMessage(1);
        } else {
          uploadFeedMedia(envelope, text, text.getBackImgUrl(), groupIds.get(0).longValue(), MediaUtils.MediaKind.IMAGE);
        }
      } else {
        // The remaining candidates are type 5 ImageElement parts; every other part is skipped.
        if ((part.getType() != 5) || !(part instanceof ImageElement)) {
          continue;
        }
        ImageElement image = (ImageElement)part;
        // The url is handled before imgUrl and uploaded as VIDEO, so an element needing both takes
        // two calls: once onUploadResult stores the uploaded url and it no longer passes the
        // check, the next call falls through to imgUrl as IMAGE, and a third call publishes.
        if ((!TextUtils.isEmpty(image.getUrl())) && (UrlHelper.isRemotePath(image.getUrl()))) {
          if (!FileUtils.isFile(image.getUrl())) {
            pendingTasks.remove(envelope);
            getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
            notifyPublishFailed(envelope);
            handler.sendEmptyMessage(1);
          } else {
            uploadFeedMedia(envelope, image, image.getUrl(), groupIds.get(0).longValue(), MediaUtils.MediaKind.VIDEO);
          }
        } else {
          if ((TextUtils.isEmpty(image.getImgUrl())) || (!UrlHelper.isRemotePath(image.getImgUrl()))) {
            continue;
          }
          if (!FileUtils.isFile(image.getImgUrl())) {
            pendingTasks.remove(envelope);
            getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
            notifyPublishFailed(envelope);
            handler.sendEmptyMessage(1);
          } else {
            uploadFeedMedia(envelope, image, image.getImgUrl(), groupIds.get(0).longValue(), MediaUtils.MediaKind.IMAGE);
          }
        }
      }
      // Reached only after a part started an upload or failed the task; publishing waits until
      // onUploadResult calls this method again.
      return;
    }
    // No part needed an upload, which includes a feed with no media at all.
    sendPublishRequest(envelope);
  }
  
  /**
   * Reports the feed as failed to every group it targeted, with code 1000 and the message
   * ErrorHelper gives for 3; the queue is left to the callers, which clear it themselves.
   */
  private void notifyPublishFailed(MessageEnvelope envelope) {
    SetMapResponse event = new SetMapResponse();
    HashSet<Long> groupIds = new HashSet<>();
    groupIds.addAll(envelope.getIds());
    event.setIdSet(groupIds);
    event.setEntity(envelope.getLocationMessage());
    event.setResultCode(1000);
    event.setResultMsg(ErrorHelper.getErrorMessage(3));
    dispatchResult(event);
  }
  
  /**
   * Publishes to all target groups at once, since gid is the whole id list. The envelope rides
   * along as the request's extra param so onPublishResponse can find it in the queue and in the
   * database.
   */
  private void sendPublishRequest(MessageEnvelope envelope) {
    NewsItem feed = envelope.getLocationMessage();
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDPUBLISH.ordinal());
    HashMap<String, Object> args = new HashMap<>();
    args.put("gid", envelope.getIds());
    args.put("news_json", feed.toJson(false));
    args.put("address", feed.getAddress());
    args.put("longitude", feed.getLongitude());
    args.put("latitude", feed.getLatitude());
    args.put("at_uids", feed.getAtUids());
    request.setExtraParam(envelope);
    request.setRequestParams(args);
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  /**
   * The task key is built from the normalized path and stored as the envelope summary, and the
   * part as the envelope message; onUploadResult needs both to check that a result matches the
   * queue head and to know which part takes the uploaded url. The upload goes out through
   * dispatchRequest as a MediaRequestPacket.
   */
  private void uploadFeedMedia(MessageEnvelope envelope, ContentPart part, String filePath, long groupId, MediaUtils.MediaKind mediaKind) {
    String taskKey = buildFeedKey(MediaHelper.normalizeUrl(filePath));
    envelope.setSummary(taskKey);
    envelope.setMessage(part);
    MediaRequestPacket uploadRequest = new MediaRequestPacket();
    uploadRequest.setTaskKey(taskKey);
    uploadRequest.setFilePath(filePath);
    uploadRequest.setMediaType(mediaKind);
    Map<String, String> args = new HashMap<>();
    args.put("gid", String.valueOf(groupId));
    uploadRequest.setParams(args);
    dispatchRequest(uploadRequest);
  }
  
  /**
   * time and size come straight from the request; onPullDataResponse reads time back from these
   * params to fill the event's endId.
   */
  void pullFeeds(RequestParams param) {
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDPULLDATA.ordinal());
    HashMap<String, Object> args = new HashMap<>();
    args.put("gid", param.getGroupId());
    args.put("time", param.getTime());
    args.put("size", param.getPullSize());
    request.setRequestParams(args);
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  /**
   * Same parameters as pullFeeds; onPullDataMoreResponse reads time back the same way.
   */
  void pullMoreFeeds(RequestParams param) {
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDPULLDATAMORE.ordinal());
    HashMap<String, Object> args = new HashMap<>();
    args.put("gid", param.getGroupId());
    args.put("time", param.getTime());
    args.put("size", param.getPullSize());
    request.setRequestParams(args);
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  /**
   * news_id has to stay in the params because onDetailResponse takes the event's endId from it.
   */
  void requestFeedDetail(RequestParams param) {
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDDETAIL.ordinal());
    HashMap<String, Object> args = new HashMap<>();
    args.put("gid", param.getGroupId());
    args.put("news_id", param.getFeedId());
    request.setRequestParams(args);
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  /**
   * onUserListResponse reads touid and time back from these params, so both must stay present.
   */
  void requestUserFeeds(RequestParams param) {
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDUSERLIST.ordinal());
    HashMap<String, Object> args = new HashMap<>();
    args.put("gid", param.getGroupId());
    args.put("touid", param.getUid());
    args.put("size", param.getPullSize());
    args.put("time", param.getTime());
    request.setRequestParams(args);
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  /**
   * onDeleteResponse reports the deleted id from news_id in these params.
   */
  void deleteFeed(RequestParams param) {
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDDELETE.ordinal());
    HashMap<String, Object> args = new HashMap<>();
    args.put("gid", param.getGroupId());
    args.put("news_id", param.getFeedId());
    request.setRequestParams(args);
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  void praiseFeed(RequestParams param) {
    // A zero feed id does nothing. Otherwise the count is added to pendingPraises and reported at
    // once, before the server answers. Example: two calls for news 42 with one praise each leave 2
    // pending; each answer then takes 1 away, and the entry is deleted when it reaches 0.
    if (param.getFeedId() != 0L) {
      if (pendingPraises.get(param.getFeedId()) == null) {
        pendingPraises.put(param.getFeedId(), Long.valueOf(0L));
      }
      long pending = pendingPraises.get(param.getFeedId()).longValue();
      pendingPraises.put(param.getFeedId(), Long.valueOf(pending + param.getFeedPraiseNums()));
      // The immediate event carries the feed id as secondId and the praise count as firstId, with
      // no result code set.
      LongPairResponse event = new LongPairResponse();
      event.setUserId(userId);
      event.setSecondId(param.getFeedId());
      event.setFirstId(param.getFeedPraiseNums());
      dispatchResult(event);
      ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity( HttpRequestCode.HTTPREQUESTCODE_FEEDPRAISE.ordinal());
      HashMap<String, Object> args = new HashMap<>();
      // praise_nums is read back by onPraiseResponse to take its share off the pending count.
      args.put("news_id", Long.valueOf(param.getFeedId()));
      args.put("gid", Long.valueOf(param.getGroupId()));
      args.put("praise_nums", Long.valueOf(param.getFeedPraiseNums()));
      request.setRequestParams(args);
      HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
    }
  }
  
  /**
   * Returns null for a null or empty key. Only the first piece is used, so underscores inside the
   * path do not matter: a key built from a/b_c.jpg splits into feedpc, a/b and c.jpg, and the
   * prefix is still feedpc.
   */
  private String[] splitTaskKey(String taskKey) {
    return !TextUtils.isEmpty(taskKey) ? taskKey.split("_") : null;
  }
  
  /**
   * Yields the same feedpc_ key as buildFeedKey, so comment and feed uploads both pass the prefix
   * test in onUploadResult and are told apart there by the queue head's content type.
   */
  private String buildCommentKey(String path, GroupChatMessage comment) {
    StringBuilder builder = new StringBuilder();
    builder.append("feedpc").append("_").append(path);
    return builder.toString();
  }
  
  private String buildFeedKey(String path) {
    StringBuilder builder = new StringBuilder();
    builder.append("feedpc").append("_").append(path);
    return builder.toString();
  }
  
  /**
   * Collects the comments of queued envelopes that reply to newsId and sets their time to now;
   * envelopes without a reply message are skipped, and an empty queue gives an empty list.
   */
  private List<GroupChatMessage> getPendingComments(long newsId) {
    List<GroupChatMessage> comments = new ArrayList<>();
    if (!pendingTasks.isEmpty()) {
      for (MessageEnvelope envelope : pendingTasks) {
        GroupChatMessage comment = envelope.getReplyMessage();
        if ((comment != null) && (comment.getContentId() == newsId)) {
          comment.setTime(System.currentTimeMillis());
          comments.add(comment);
        }
      }
    }
    return comments;
  }
  
  /**
   * Type, content JSON, image size and at-uids go out together, and reply_uid only when positive.
   * The envelope is attached as extra param so onCommentResponse can retry or remove it.
   */
  private void sendCommentRequest(MessageEnvelope envelope) {
    GroupChatMessage comment = envelope.getReplyMessage();
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDCOMMENT.ordinal());
    HashMap<String, Object> args = new HashMap<>();
    args.put("news_id", Long.valueOf(comment.getContentId()));
    args.put("gid", Long.valueOf(comment.getOwnerId()));
    args.put("type", Integer.valueOf(comment.getMsgType()));
    args.put("cont", comment.toContentJson(false));
    if (comment.getReplyUid() > 0L) {
      args.put("reply_uid", Long.valueOf(comment.getReplyUid()));
    }
    args.put("img_size", comment.getImgSize());
    args.put("at_uids", comment.getAtUids());
    request.setRequestParams(args);
    request.setExtraParam(envelope);
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  // Adds the comments still waiting to be sent and the praises not yet confirmed by the server.
  private void mergeLocalState(NewsItem feed) {
    feed.addComments(getPendingComments(feed.getNewsId()));
    if (pendingPraises.get(feed.getNewsId()) != null) {
      long pending = pendingPraises.get(feed.getNewsId()).longValue();
      // A count of 0 or less adds nothing to the feed.
      if (pending > 0L) {
        feed.addPraise(userId, pending);
      }
    }
  }
  
  void addCommentTask(RequestParams param) {
    // Comments with content id 0 are ignored. The source id from IdGenerator is set before the
    // envelope is queued and saved, so the stored copy carries it.
    if (param.getFeedComment().getContentId() != 0L) {
      GroupChatMessage comment = param.getFeedComment();
      comment.setSourceId(IdGenerator.generateRequestId());
      MessageEnvelope envelope = new MessageEnvelope();
      envelope.setReply(comment);
      pendingTasks.add(envelope);
      getDatabase().getEnvelopeDao().saveFeedSend(envelope);
      // The event reports the comment under its news id with the current time, before any upload
      // or HTTP call.
      ObjectLongResponse event = new ObjectLongResponse();
      event.setEntityId(comment.getContentId());
      comment.setTime(System.currentTimeMillis());
      event.setEntity(comment);
      dispatchResult(event);
      handler.sendEmptyMessage(1);
    }
  }
  
  // Image and voice comments with a local file are uploaded first; all others are sent right away.
  void processCommentTask(MessageEnvelope envelope) {
    GroupChatMessage comment = envelope.getReplyMessage();
    // Only message types 2 and 4 whose content passes UrlHelper.isRemotePath need an upload; every
    // other comment goes straight to sendCommentRequest.
    if (((comment.getMsgType() != 2) && (comment.getMsgType() != 4)) || (!UrlHelper.isRemotePath(comment.getContent())))
    {
      sendCommentRequest(envelope);
    }
    else if (!FileUtils.isFile(comment.getContent()))
    {
      // A missing file drops the comment from queue and database and reports code 1000 under its
      // news id; message 1 then moves the queue on.
      pendingTasks.remove(envelope);
      getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
      ObjectLongResponse event = new ObjectLongResponse();
      event.setEntityId(comment.getContentId());
      event.setEntity(comment);
      event.setResultCode(1000);
      event.setResultMsg(ErrorHelper.getErrorMessage(3));
      dispatchResult(event);
      this.handler.sendEmptyMessage(1);
    }
    else
    {
      // The original path is kept as localPath before onUploadResult overwrites the content with
      // the uploaded url.
      comment.setLocalPath(comment.getContent());
      String taskKey = buildCommentKey(MediaHelper.normalizeUrl(comment.getContent()), comment);
      envelope.setSummary(taskKey);
      MediaRequestPacket uploadRequest = new MediaRequestPacket();
      uploadRequest.setTaskKey(taskKey);
      uploadRequest.setFilePath(comment.getContent());
      // Type 2 uploads as IMAGE and type 4 as SOUND; these are the only types that reach this
      // branch.
      if (comment.getMsgType() == 2) {
        uploadRequest.setMediaType(MediaUtils.MediaKind.IMAGE);
      } else if (comment.getMsgType() == 4) {
        uploadRequest.setMediaType(MediaUtils.MediaKind.SOUND);
      }
      Map<String, String> args = new HashMap<>();
      // The comment's owner id is sent as the group id of the upload.
      args.put("gid", String.valueOf(comment.getOwnerId()));
      uploadRequest.setParams(args);
      dispatchRequest(uploadRequest);
    }
  }
  
  void deleteComment(RequestParams param) {
    // A zero comment id sends nothing; onCommentDeleteResponse reads news_id and comment_id back
    // from these params.
    if (param.getFeedCommentId() != 0L) {
      ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDCOMMENTDELETE.ordinal());
      HashMap<String, Object> args = new HashMap<>();
      args.put("comment_id", param.getFeedCommentId());
      args.put("news_id", param.getFeedId());
      args.put("gid", param.getGroupId());
      request.setRequestParams(args);
      HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
    }
  }
  
  void chooseSchedule(RequestParams param) {
    // A zero feed id sends nothing; onScheduleChooseResponse reads gid, news_id and type back from
    // these params.
    if (param.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDSCHEDULECHOOSE.ordinal());
      HashMap<String, Object> args = new HashMap<>();
      args.put("news_id", Long.valueOf(param.getFeedId()));
      args.put("gid", Long.valueOf(param.getGroupId()));
      args.put("type", Integer.valueOf(param.getScheduleChooseType()));
      request.setRequestParams(args);
      HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
    }
  }
  
  void viewSchedule(RequestParams param) {
    // onScheduleViewResponse reads news_id back from these params.
    if (param.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDSCHEDULEVIEW.ordinal());
      HashMap<String, Object> args = new HashMap<>();
      args.put("news_id", Long.valueOf(param.getFeedId()));
      args.put("gid", Long.valueOf(param.getGroupId()));
      request.setRequestParams(args);
      HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
    }
  }
  
  void updateVote(RequestParams param) {
    // onVoteChooseResponse parses all four params back through toString, so each must stay
    // present.
    if (param.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDVOTEUPDATE.ordinal());
      HashMap<String, Object> args = new HashMap<>();
      args.put("news_id", Long.valueOf(param.getFeedId()));
      args.put("gid", Long.valueOf(param.getGroupId()));
      args.put("order_id", Long.valueOf(param.getVoteOrderId()));
      args.put("is_select", Integer.valueOf(param.getVoteIsSelect()));
      request.setRequestParams(args);
      HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
    }
  }
  
  void addVoteOption(RequestParams param) {
    // onVoteAddOptionResponse reads the title back together with gid and news_id.
    if (param.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDVOTEADDOPTION.ordinal());
      HashMap<String, Object> args = new HashMap<>();
      args.put("news_id", Long.valueOf(param.getFeedId()));
      args.put("gid", Long.valueOf(param.getGroupId()));
      args.put("title", param.getVoteOptionTitle());
      request.setRequestParams(args);
      HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
    }
  }
  
  /**
   * Sent for any feed id, zero included; onScheduleDeleteResponse reads gid and news_id back.
   */
  void deleteSchedule(RequestParams param) {
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity( HttpRequestCode.HTTPREQUESTCODE_FEEDSCHEDULEDELETE.ordinal());
    HashMap<String, Object> args = new HashMap<>();
    args.put("news_id", param.getFeedId());
    args.put("gid", param.getGroupId());
    request.setRequestParams(args);
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  void loadNotifies(RequestParams param) {
    // Three things happen independently: a notification fetch unless the group is loaded or
    // already being fetched, a schedule and vote fetch under the 15-minute rule, and an immediate
    // answer from the database that is dispatched whatever the network does.
    long groupId = param.getGroupId();
    if ((notifyLoadedGroups.get(groupId) == null) && (notifyRequestingGroups.get(groupId) == null)) {
      notifyRequestingGroups.put(groupId, Long.valueOf(groupId));
      ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDNOTIFYGET.ordinal());
      HashMap<String, Object> args = new HashMap<>();
      args.put("gid", param.getGroupId());
      // Only a positive latest create time is sent as timestamp, so a group with no stored news
      // asks without one.
      long lastPullTime = getDatabase().getNewsDao().getLatestCreateTime(param.getGroupId());
      if (lastPullTime > 0L) {
        args.put("timestamp", lastPullTime);
      }
      args.put("pullType", 4);
      args.put("size", 1000);
      request.setRequestParams(args);
      // The caller's pull type goes along as extra param and comes back in onNotifyGetResponse,
      // while the server itself gets the fixed pullType and size above.
      request.setExtraParam(param.getPullType());
      HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
    }
    // schedules and votes are fetched again at most every 15 minutes
    if (((scheVoteLoadTimes.get(groupId) == null) || (System.currentTimeMillis() - scheVoteLoadTimes.get(groupId).longValue() >= 900000L)) && (scheVoteRequestingGroups.get(groupId) == null)) {
      scheVoteRequestingGroups.put(groupId, Long.valueOf(groupId));
      ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDNOTIFYSCHEVOTEGET.ordinal());
      HashMap<String, Object> args = new HashMap<>();
      args.put("gid", param.getGroupId());
      request.setRequestParams(args);
      HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
    }
    ListResponse event = new ListResponse();
    event.setUserId(userId);
    event.setId(param.getGroupId());
    event.setResultCode(0);
    List<GroupNews> notifies;
    // Pull type 4 queries with false and any other type with true; onNotifyGetResponse makes the
    // same choice.
    if (param.getPullType() == 4) {
      notifies = getDatabase().getNewsDao().queryNotifies(false, param.getGroupId(), userId);
    } else {
      notifies = getDatabase().getNewsDao().queryNotifies(true, param.getGroupId(), userId);
    }
    // Notifies created after the stored first-install time are marked unread and the rest read.
    // Example: with first install at 5000, a notify at 6000 is unread, one at 4000 or exactly 5000
    // is read.
    for (int i = 0; i < notifies.size(); i++) {
      long firstInstallTime = getDatabase().getLong("time_firstinstall");
      if (notifies.get(i).getCreateTime() > firstInstallTime) {
        notifies.get(i).setRead(false);
      } else {
        notifies.get(i).setRead(true);
      }
    }
    event.setItems(notifies);
    event.setPullType(param.getPullType());
    dispatchResult(event);
  }
  
  void clearNotifies(RequestParams param) {
    // Marks every notify of the group read in the database and answers with an empty success
    // event; the in-memory loaded and requesting maps are not touched.
    getDatabase().getNewsDao().markAllRead(param.getGroupId());
    EmptyResponse event = new EmptyResponse();
    event.setUserId(userId);
    event.setResultCode(0);
    dispatchResult(event);
  }
  
  void requestNoRead(RequestParams param) {
    // At most one request is in flight: the flag is set before the database work and cleared by
    // onNoReadResponse, or at once when there are no groups.
    if (!noReadRequesting) {
      noReadRequesting = true;
      List<Group> groups = getDatabase().getGroupDao().getGroups();
      if ((groups != null) && (groups.size() > 0)) {
        List<Long> groupIds = new ArrayList<>(groups.size());
        List<Long> times = new ArrayList<>(groups.size());
        // For each group the time sent is the largest of its latest news time, its sort order, the
        // first-install time and the user's own member create time. Example: 100, 250, 200 and 180
        // give 250. The gid and time lists keep the same order, one entry per group.
        for (Group group : groups) {
          groupIds.add(Long.valueOf(group.getGroupId()));
          long time = getDatabase().getNewsDao().getLatestCreateTime(group.getGroupId());
          time = Math.max(time, group.getSortOrder());
          long firstInstallTime = getDatabase().getLong("time_firstinstall");
          time = Math.max(time, firstInstallTime);
          Contact contact = getDatabase().getGroupDao().getGroupUser(group.getGroupId(), userId);
          if (contact != null) {
            time = Math.max(time, contact.getCreateTime());
          }
          times.add(Long.valueOf(time));
        }
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity( HttpRequestCode.HTTPREQUESTCODE_FEEDNOREAD.ordinal());
        HashMap<String, Object> args = new HashMap<>();
        args.put("gid", groupIds);
        args.put("time", times);
        request.setRequestParams(args);
        HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
      }
      else
      {
        noReadRequesting = false;
      }
    }
  }
  
  final void shareFeed(RequestParams param) {
    if (param.getFeedId() != 0L) {
      ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDSHARE.ordinal());
      HashMap<String, Object> args = new HashMap<>();
      args.put("news_id", Long.valueOf(param.getFeedId()));
      args.put("gid", Long.valueOf(param.getGroupId()));
      request.setRequestParams(args);
      HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
    }
  }
  
  final void requestAllNotice() {
    // Sends no parameters; onAllNoticeResponse passes the grouped result on.
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDNOTICEALL.ordinal());
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  final void requestAllNoticeMore(RequestParams param) {
    // pullType 2 and size 11 are fixed; only the group and timestamp come from the request, and
    // the caller's pull type rides as extra param.
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDNOTICEALLMORE.ordinal());
    HashMap<String, Object> args = new HashMap<>();
    args.put("gid", Long.valueOf(param.getGroupId()));
    args.put("timestamp", Long.valueOf(param.getTime()));
    args.put("pullType", 2);
    args.put("size", 11);
    request.setRequestParams(args);
    request.setExtraParam(Integer.valueOf(param.getPullType()));
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  final void reportFeed(RequestParams param) {
    ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_FEEDREPORT.ordinal());
    // Ids go in only when positive and the content only when non-empty, while type is always sent
    // from getAvatarType; onReportResponse depends on which keys are present.
    HashMap<String, Object> args = new HashMap<>();
    if (param.getFeedId() > 0L) {
      args.put("news_id", Long.valueOf(param.getFeedId()));
    }
    if (param.getGroupId() > 0L) {
      args.put("gid", Long.valueOf(param.getGroupId()));
    }
    if (param.getUid() > 0L) {
      args.put("user_id", Long.valueOf(param.getUid()));
    }
    args.put("type", Integer.valueOf(param.getAvatarType()));
    if (!TextUtils.isEmpty(param.getContent())) {
      args.put("cont", param.getContent());
    }
    request.setRequestParams(args);
    HttpRequestHelper.sendRequest(httpExecutor, request, httpCallback);
  }
  
  // Result of a media upload started by this processor; failed uploads are retried up to three times.
  void onUploadResult(ResponseEntity entity) {
    // Entities that are not UploadTaskRequest are ignored.
    if ((entity instanceof UploadTaskRequest)) {
      UploadTaskRequest upload = (UploadTaskRequest)entity;
      String taskKey = upload.getTaskKey();
      String[] keyParts = splitTaskKey(taskKey);
      String keyPrefix = "";
      if ((keyParts != null) && (keyParts.length >= 1)) {
        keyPrefix = keyParts[0];
      }
      // Keys without the feedpc prefix belong to another processor and are only logged.
      if (!"feedpc".equals(keyPrefix))
      {
        Logger.w(tag, "upload not belong feed processcenter");
      }
      else {
        // The result is checked against the head of pendingTasks only: it is acted on when the
        // head's summary equals the task key, and otherwise nothing happens.
        MessageEnvelope envelope = pendingTasks.get(0);
        // Content type 1 holds a comment and type 0 a feed.
        if (1 == envelope.getContentType()) {
          GroupChatMessage comment = envelope.getReplyMessage();
          if ((comment != null) && (taskKey.equals(envelope.getSummary()))) {
            // Status 0 counts as success: the uploaded url replaces the local path in the comment,
            // the comment request goes out, and the updated envelope is written back to the
            // database.
            if (upload.getStatus() == 0) {
              comment.setContent(upload.getUploadedUrl());
              sendCommentRequest(envelope);
              envelope.setReply(comment);
              getDatabase().getEnvelopeDao().updateFeedSendContent(envelope.getTimestamp(), envelope);
            } else if (envelope.getCount() > 3L) {
              ObjectLongResponse event = new ObjectLongResponse();
              event.setEntityId(comment.getContentId());
              event.setEntity(comment);
              event.setResultCode(1000);
              event.setResultMsg(ErrorHelper.getErrorMessage(3));
              dispatchResult(event);
              pendingTasks.remove(0);
              getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
              this.handler.sendEmptyMessage(1);
            } else {
              envelope.setCount(envelope.getCount() + 1);
              envelope.setFlagged(false);
              getDatabase().getEnvelopeDao().updateFeedSendRetry(envelope.getTimestamp(), envelope.getCount());
              this.handler.sendEmptyMessageDelayed(1, 20000L);
            }
          }
        } else if (envelope.getContentType() == 0) {
          ContentPart part = envelope.getMessage();
          if ((part != null) && (taskKey.equals(envelope.getSummary()))) {
            if (upload.getStatus() == 0) {
              // The uploaded url goes to the field that was uploaded: the photo url, the text
              // background, or for an ImageElement either its video url or its cover imgUrl.
              if ((part instanceof GroupPhoto)) {
                ((GroupPhoto)part).setImgUrl(upload.getUploadedUrl());
              } else if ((part instanceof TextElement)) {
                ((TextElement)part).setBackImgUrl(upload.getUploadedUrl());
              } else if ((part instanceof ImageElement)) {
                ImageElement image = (ImageElement)part;
                // Rebuilding the key from the element's current url tells a video upload from a
                // cover upload, since both come from the same element.
                if (taskKey.equals(buildFeedKey(MediaHelper.normalizeUrl(image.getUrl())))) {
                  image.setUrl(upload.getUploadedUrl());
                  // After a video upload the local file is renamed to the path MediaPaths derives
                  // from the uploaded url and localPath follows it; with no local path nothing is
                  // moved.
                  String videoPath = MediaPaths.getVideoPath(image.getUrl());
                  if (!TextUtils.isEmpty(image.getLocalPath())) {
                    FileUtils.renameFile(image.getLocalPath(), videoPath);
                    image.setLocalPath(videoPath);
                  }
                } else {
                  image.setImgUrl(upload.getUploadedUrl());
                }
              }
              // The feed is stored back into the envelope before processFeedTask starts the next
              // upload or the publish request, and the database copy is then updated with the new
              // urls.
              envelope.setLocation(envelope.getLocationMessage());
              processFeedTask(envelope);
              getDatabase().getEnvelopeDao().updateFeedSendContent(envelope.getTimestamp(), envelope);
            } else if (envelope.getCount() > 3L) {
              SetMapResponse event = new SetMapResponse();
              HashSet<Long> groupIds = new HashSet<>();
              groupIds.addAll(envelope.getIds());
              event.setIdSet(groupIds);
              event.setEntity(envelope.getLocationMessage());
              event.setResultCode(1000);
              event.setResultMsg(ErrorHelper.getErrorMessage(3));
              dispatchResult(event);
              pendingTasks.remove(0);
              getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
              this.handler.sendEmptyMessage(1);
            } else {
              envelope.setCount(envelope.getCount() + 1);
              envelope.setFlagged(false);
              getDatabase().getEnvelopeDao().updateFeedSendRetry(envelope.getTimestamp(), envelope.getCount());
              this.handler.sendEmptyMessageDelayed(1, 20000L);
            }
          }
        }
      }
    }
  }
  
  void onPublishResponse(ServerHttpResponseBaseEntity response)
  {
    if ((response instanceof ServerHttpResponseFeedPublishEntity)) {
      ServerHttpResponseFeedPublishEntity result = (ServerHttpResponseFeedPublishEntity)response;
      // The envelope comes back from the request's extra param, set by sendPublishRequest.
      MessageEnvelope envelope = (MessageEnvelope)response.getRequestEntity().getExtraParam();
      if (result.getResultCode() == 0) {
        // On success the event carries the target groups, the server insert time as total and its
        // id map; the server's feed gets the local paths of the uploaded files and the envelope
        // timestamp as local id, and the local feed stands in when the server returns none.
        SetMapResponse event = new SetMapResponse();
        event.setResultCode(result.getResultCode());
        event.setResultMsg(result.getResultMsg());
        HashSet<Long> groupIds = new HashSet<>();
        groupIds.addAll(envelope.getIds());
        event.setIdSet(groupIds);
        event.setTotal(result.getInsertTime());
        event.setIdMap(result.getNewsIdMap());
        NewsItem feed = result.getFeedItem();
        copyLocalPaths(feed, envelope.getLocationMessage());
        if (feed != null) {
          feed.setLocalId(envelope.getTimestamp());
        }
        if (feed == null) {
          feed = envelope.getLocationMessage();
          feed.setUserId(userId);
        }
        event.setEntity(feed);
        dispatchResult(event);
        pendingTasks.remove(envelope);
        getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
        handler.sendEmptyMessage(1);
      } else if (envelope.getCount() > 3L)
      {
        pendingTasks.remove(envelope);
        getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
        handler.sendEmptyMessage(1);
      }
      else
      {
        envelope.setCount(envelope.getCount() + 1);
        envelope.setFlagged(false);
        getDatabase().getEnvelopeDao().updateFeedSendRetry(envelope.getTimestamp(), envelope.getCount());
        handler.sendEmptyMessageDelayed(1, 20000L);
      }
    }
  }
  
  // Keeps the local file paths of the uploaded feed on the feed returned by the server.
  private void copyLocalPaths(NewsItem serverFeed, NewsItem localFeed) {
    // Local paths are taken only from the first album and the first text part of the local feed,
    // and other part types are passed over. Photos match when their urls are equal, which works
    // because onUploadResult already put the uploaded urls into the local photos.
    if ((serverFeed != null) && (serverFeed.getContents() != null)) {
      for (ContentPart part : serverFeed.getContents()) {
        switch (part.getType()) {
          case 2: {
            GroupAlbumPart album = (GroupAlbumPart)part;
            if (album.getPhotos() != null) {
              GroupAlbumPart oldAlbum = null;
              if ((localFeed != null) && (localFeed.getContents() != null)) {
                for (ContentPart oldPart : localFeed.getContents()) {
                  if (2 == oldPart.getType()) {
                    oldAlbum = (GroupAlbumPart)oldPart;
                    break;
                  }
                }
              }
              if (oldAlbum != null) {
                for (GroupPhoto photo : album.getPhotos()) {
                  for (GroupPhoto oldPhoto : oldAlbum.getPhotos()) {
                    if (TextUtils.equals(photo.getImgUrl(), oldPhoto.getImgUrl())) {
                      photo.setLocalPath(oldPhoto.getLocalPath());
                      break;
                    }
                  }
                }
              }
            }
            break;
          }
          case 3: {
            TextElement text = (TextElement)part;
            TextElement oldText = null;
            if ((localFeed != null) && (localFeed.getContents() != null)) {
              for (ContentPart oldPart : localFeed.getContents()) {
                if (3 == oldPart.getType()) {
                  oldText = (TextElement)oldPart;
                  break;
                }
              }
            }
            if (oldText != null) {
              text.setLocalPath(oldText.getLocalPath());
            }
            break;
          }
          default:
            break;
        }
      }
    }
  }
  
  void onPullDataResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedPullDataEntity)) {
      ServerHttpResponseFeedPullDataEntity result = (ServerHttpResponseFeedPullDataEntity)response;
      // Pending comments and praises are merged into each feed before anything else, even when the
      // result code is a failure.
      if (result.getFeedList() != null) {
        for (NewsItem feed : result.getFeedList()) {
          mergeLocalState(feed);
        }
      }
      // On success the first feed's insert time is compared with the main group's sort order; when
      // it is newer, or the group is unknown, that time is passed to queryGroupUser.
      if ((result.getResultCode() == 0) && (result.getFeedList() != null) && (result.getFeedList().size() > 0)) {
        Group grp = getDatabase().getGroupDao().getMainGroup(result.getGroupId());
        if ((grp == null) || (result.getFeedList().get(0).getInsertTime() > grp.getSortOrder())) {
          getDatabase().getGroupDao().queryGroupUser(result.getGroupId(), result.getFeedList().get(0).getInsertTime());
        }
      }
      MessageInfoResponse event = new MessageInfoResponse();
      event.setResultCode(result.getResultCode());
      event.setResultMsg(result.getResultMsg());
      event.setStartId(result.getGroupId());
      event.setMessages(result.getFeedList());
      event.setGroupName(result.getGroupName());
      event.setPublicDiscuss(result.getPublicDiscuss());
      event.setFollow(result.getFollow());
      event.setFollowNum(result.getFollowNum());
      event.setMemberNum(result.getMemberNum());
      event.setInvite(result.getInvite());
      event.setGroupAvatar(result.getGroupAvatar());
      event.setDescription(result.getDescription());
      // endId echoes the time the request asked for, parsed from its params.
      event.setEndId(Long.parseLong(String.valueOf(result.getRequestEntity().getRequestParams().get("time"))));
      dispatchResult(event);
    }
  }
  
  void onPullDataMoreResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedPullDataMoreEntity)) {
      ServerHttpResponseFeedPullDataMoreEntity result = (ServerHttpResponseFeedPullDataMoreEntity)response;
      if (result.getFeedList() != null) {
        for (NewsItem feed : result.getFeedList()) {
          mergeLocalState(feed);
        }
      }
      // The feed list goes out as the event's ids, with the group as startId and the request time
      // as endId.
      ListLongResponse event = new ListLongResponse();
      event.setResultCode(result.getResultCode());
      event.setResultMsg(result.getResultMsg());
      event.setStartId(result.getGroupId());
      event.setIds(result.getFeedList());
      event.setEndId(Long.parseLong(String.valueOf(result.getRequestEntity().getRequestParams().get("time"))));
      dispatchResult(event);
    }
  }
  
  void onDetailResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedDetailEntity)) {
      ServerHttpResponseFeedDetailEntity result = (ServerHttpResponseFeedDetailEntity)response;
      ItemUpdateResponse event = new ItemUpdateResponse();
      event.setResultCode(result.getResultCode());
      event.setResultMsg(result.getResultMsg());
      event.setStartId(result.getGid());
      event.setName(result.getGroupName());
      event.setCount(result.getPublicDiscuss());
      event.setEndId(Long.parseLong(String.valueOf(result.getRequestEntity().getRequestParams().get("news_id"))));
      // A missing feed is dispatched as null without any merging.
      NewsItem feed = result.getGroupInfo();
      if (feed != null) {
        mergeLocalState(feed);
      }
      event.setEntity(feed);
      dispatchResult(event);
    }
  }
  
  void onUserListResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedUserListEntity)) {
      ServerHttpResponseFeedUserListEntity result = (ServerHttpResponseFeedUserListEntity)response;
      if (result.getUserList() != null) {
        for (NewsItem feed : result.getUserList()) {
          mergeLocalState(feed);
        }
      }
      MessageBatchResponse event = new MessageBatchResponse();
      event.setResultCode(result.getResultCode());
      event.setResultMsg(result.getResultMsg());
      event.setStartId(result.getGroupId());
      event.setMessages(result.getUserList());
      // The public-discuss value goes in type, and the time and touid the request asked for fill
      // time and endId.
      event.setType(result.getPublicDiscuss());
      event.setTime(Long.parseLong(String.valueOf(result.getRequestEntity().getRequestParams().get("time"))));
      event.setEndId(Long.parseLong(String.valueOf(result.getRequestEntity().getRequestParams().get("touid"))));
      dispatchResult(event);
    }
  }
  
  void onDeleteResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedDeleteEntity)) {
      ServerHttpResponseFeedDeleteEntity result = (ServerHttpResponseFeedDeleteEntity)response;
      IdResponse event = new IdResponse();
      event.setResultCode(result.getResultCode());
      event.setResultMsg(result.getResultMsg());
      // The id comes from the request, so it is set whatever the result code.
      event.setId(Long.parseLong(String.valueOf(result.getRequestEntity().getRequestParams().get("news_id"))));
      dispatchResult(event);
    }
  }
  
  void onPraiseResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedPraiseEntity)) {
      ServerHttpResponseFeedPraiseEntity result = (ServerHttpResponseFeedPraiseEntity)response;
      LongPairResponse event = new LongPairResponse();
      event.setUserId(userId);
      event.setResultCode(result.getResultCode());
      event.setResultMsg(result.getResultMsg());
      event.setFirstId(result.getPraiseNums());
      event.setSecondId(Long.parseLong(String.valueOf(result.getRequestEntity().getRequestParams().get("news_id"))));
      event.setFirstId(Long.valueOf(result.getRequestEntity().getRequestParams().get("praise_nums").toString()).longValue());
      // Only failures are dispatched; praiseFeed already reported the count, so a successful
      // answer needs no event.
      if (result.getResultCode() != 0) {
        dispatchResult(event);
      }
      // Success or failure, the request's praise count is taken off the pending total, and the
      // entry is removed once nothing is left.
      if (pendingPraises.get(event.getSecondId()) != null) {
        long remaining = pendingPraises.get(event.getSecondId()).longValue() - Long.valueOf(result.getRequestEntity().getRequestParams().get("praise_nums").toString()).longValue();
        if (remaining <= 0L) {
          pendingPraises.remove(event.getSecondId());
        } else {
          pendingPraises.put(event.getSecondId(), Long.valueOf(remaining));
        }
      }
    }
  }
  
  void onCommentResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedCommentEntity)) {
      ServerHttpResponseFeedCommentEntity result = (ServerHttpResponseFeedCommentEntity)response;
      MessageEnvelope envelope = (MessageEnvelope)response.getRequestEntity().getExtraParam();
      GroupChatMessage comment = envelope.getReplyMessage();
      // Id and time from the result are set before the outcome is checked, so a retried comment
      // carries them too.
      comment.setId(result.getCommentId());
      comment.setTime(result.getCreateTime());
      // A failure other than 80015 is retried while the count is 3 or less; success, 80015 or a
      // count above 3 ends the task with an event carrying the result code, and the envelope
      // leaves queue and database.
      if ((result.getResultCode() != 0) && (result.getResultCode() != 80015) && (envelope.getCount() <= 3L)) {
        envelope.setCount(envelope.getCount() + 1);
        envelope.setFlagged(false);
        getDatabase().getEnvelopeDao().updateFeedSendRetry(envelope.getTimestamp(), envelope.getCount());
        handler.sendEmptyMessageDelayed(1, 20000L);
      }
      else {
        ObjectLongResponse event = new ObjectLongResponse();
        event.setResultCode(result.getResultCode());
        event.setResultMsg(result.getResultMsg());
        event.setEntityId(comment.getContentId());
        comment.setId(result.getCommentId());
        event.setEntity(comment);
        dispatchResult(event);
        pendingTasks.remove(envelope);
        getDatabase().getEnvelopeDao().deleteFeedSendByIdentifyId(envelope.getTimestamp());
        handler.sendEmptyMessage(1);
      }
    }
  }
  
  void onCommentDeleteResponse(ServerHttpResponseBaseEntity response) {
    // Accepts any response type; the news and comment ids come from the request params as startId
    // and endId.
    RangePacket event = new RangePacket();
    event.setResultCode(response.getResultCode());
    event.setResultMsg(response.getResultMsg());
    event.setStartId(Long.valueOf(response.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
    event.setEndId(Long.valueOf(response.getRequestEntity().getRequestParams().get("comment_id").toString()).longValue());
    dispatchResult(event);
  }
  
  void onVoteChooseResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseVoteChooseEntity)) {
      ServerHttpResponseVoteChooseEntity result = (ServerHttpResponseVoteChooseEntity)response;
      SparseIntResponse event = new SparseIntResponse();
      event.setUserId(userId);
      event.setResultCode(response.getResultCode());
      event.setResultMsg(response.getResultMsg());
      // The four request values are parsed from their toString form, since they were stored as
      // boxed Long and Integer.
      event.setStartId(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
      event.setEndId(Long.valueOf(response.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
      event.setTime(Long.valueOf(response.getRequestEntity().getRequestParams().get("order_id").toString()).longValue());
      event.setType(Integer.valueOf(response.getRequestEntity().getRequestParams().get("is_select").toString()).intValue());
      event.setCounts(result.getVoteResults());
      dispatchResult(event);
    }
  }
  
  void onVoteAddOptionResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseVoteAddOptionEntity)) {
      ServerHttpResponseVoteAddOptionEntity result = (ServerHttpResponseVoteAddOptionEntity)response;
      IdPairResponse event = new IdPairResponse();
      event.setUserId(userId);
      event.setResultCode(result.getResultCode());
      event.setResultMsg(result.getResultMsg());
      // Group id and news id travel as startTime and endTime; the new option's order id from the
      // server goes in ownerId.
      event.setStartTime(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
      event.setEndTime(Long.valueOf(response.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
      event.setTitle(response.getRequestEntity().getRequestParams().get("title").toString());
      event.setOwnerId(result.getOrderId());
      dispatchResult(event);
    }
  }
  
  void onScheduleDeleteResponse(ServerHttpResponseBaseEntity response) {
    // Accepts any response type; gid travels in endTime and news_id in startTime.
    TimestampPairResponse event = new TimestampPairResponse();
    event.setUserId(userId);
    event.setResultCode(response.getResultCode());
    event.setResultMsg(response.getResultMsg());
    event.setEndTime(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
    event.setStartTime(Long.valueOf(response.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
    dispatchResult(event);
  }
  
  void onScheduleChooseResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseScheduleChooseEntity)) {
      ServerHttpResponseScheduleChooseEntity result = (ServerHttpResponseScheduleChooseEntity)response;
      CounterResponse event = new CounterResponse();
      event.setUserId(userId);
      event.setResultCode(response.getResultCode());
      event.setResultMsg(response.getResultMsg());
      event.setFirstId(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
      event.setSecondId(Long.valueOf(response.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
      // first is the choice type that was sent, second and third the agree and refuse counts from
      // the server.
      event.setFirst(Integer.valueOf(response.getRequestEntity().getRequestParams().get("type").toString()).intValue());
      event.setSecond(result.getAgree());
      event.setThird(result.getRefuse());
      dispatchResult(event);
    }
  }
  
  void onScheduleViewResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseScheduleViewEntity)) {
      ServerHttpResponseScheduleViewEntity result = (ServerHttpResponseScheduleViewEntity)response;
      LongListResponse event = new LongListResponse();
      event.setUserId(userId);
      event.setResultCode(response.getResultCode());
      event.setResultMsg(response.getResultMsg());
      event.setId(Long.valueOf(response.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
      // The agree and refuse lists from the server fill the first and second ids.
      event.setFirstIds(result.getAgreeList());
      event.setSecondIds(result.getRefuseList());
      dispatchResult(event);
    }
  }
  
  void onNotifyGetResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedNotifyGetEntity)) {
      ServerHttpResponseFeedNotifyGetEntity result = (ServerHttpResponseFeedNotifyGetEntity)response;
      long groupId = Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue();
      // The requester's pull type travels as the request's extra param (the wire's pullType is
      // always 4), so the answer reaches the screen that asked.
      int pullType = (Integer) response.getRequestEntity().getExtraParam();
      ListResponse event = new ListResponse();
      event.setUserId(userId);
      event.setResultCode(result.getResultCode());
      event.setResultMsg(result.getResultMsg());
      event.setId(groupId);
      // Only a success stores the notifies, re-reads the group with the same read rule as
      // loadNotifies and marks the group loaded; a failure still sends the event, without items or
      // pull type.
      if (response.getResultCode() == 0) {
        getDatabase().getNewsDao().insertNotifies(result.getNotifies(), groupId);
        event.setPullType(pullType);
        List<GroupNews> notifies;
        if (pullType == 4) {
          notifies = getDatabase().getNewsDao().queryNotifies(false, groupId, userId);
        } else {
          notifies = getDatabase().getNewsDao().queryNotifies(true, groupId, userId);
        }
        for (int i = 0; i < notifies.size(); i++) {
          long firstInstallTime = getDatabase().getLong("time_firstinstall");
          if (notifies.get(i).getCreateTime() > firstInstallTime) {
            notifies.get(i).setRead(false);
          } else {
            notifies.get(i).setRead(true);
          }
        }
        event.setItems(notifies);
        notifyLoadedGroups.put(groupId, Long.valueOf(groupId));
      }
      // The in-flight mark is cleared either way, so a failed fetch is tried again by the next
      // loadNotifies.
      notifyRequestingGroups.remove(groupId);
      dispatchResult(event);
    }
  }
  
  void onScheVoteGetResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedScheVoteGetEntity)) {
      ServerHttpResponseFeedScheVoteGetEntity result = (ServerHttpResponseFeedScheVoteGetEntity)response;
      long groupId = Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue();
      if (response.getResultCode() == 0) {
        // A change event goes out only when replaceNotifies reports a change; the load time is
        // recorded on any success, starting the 15-minute wait.
        if (getDatabase().getNewsDao().replaceNotifies(groupId, result.getScheduleList(), result.getVoteList())) {
          dispatchResult(DataChangeFactory.FeedFactory.createNotifyChange(groupId));
        }
        scheVoteLoadTimes.put(groupId, Long.valueOf(System.currentTimeMillis()));
      }
      scheVoteRequestingGroups.remove(groupId);
    }
  }
  
  void onShareResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedShareEntity)) {
      ServerHttpResponseFeedShareEntity result = (ServerHttpResponseFeedShareEntity)response;
      long groupId = Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue();
      long newsId = Long.valueOf(response.getRequestEntity().getRequestParams().get("news_id").toString()).longValue();
      TripleLongResponse event = new TripleLongResponse();
      event.setUserId(userId);
      event.setResultCode(response.getResultCode());
      event.setResultMsg(response.getResultMsg());
      // id is the shared news, firstTime the news id the server returned, and secondTime the
      // group.
      event.setId(newsId);
      event.setFirstTime(result.getNewsId());
      event.setSecondTime(groupId);
      dispatchResult(event);
    }
  }
  
  void onNoReadResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedNoReadEntity)) {
      ServerHttpResponseFeedNoReadEntity result = (ServerHttpResponseFeedNoReadEntity)response;
      // Only a success is dispatched, with total counts, notify counts and update times; the flag
      // is cleared in every case so requestNoRead can ask again.
      if (result.getResultCode() == 0) {
        SparseArrayResponse event = new SparseArrayResponse();
        event.setUserId(userId);
        event.setFirst(result.getTotalCounts());
        event.setSecond(result.getNotifyCounts());
        event.setThird(result.getUpdateTimes());
        dispatchResult(event);
      }
      noReadRequesting = false;
    }
  }
  
  void onAllNoticeResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseFeedAllNoticeEntity)) {
      ServerHttpResponseFeedAllNoticeEntity result = (ServerHttpResponseFeedAllNoticeEntity)response;
      GroupedEntityListResponse event = new GroupedEntityListResponse();
      event.setResultCode(response.getResultCode());
      event.setResultMsg(response.getResultMsg());
      event.setGroupedEntities(result.getNoticesByGroup());
      dispatchResult(event);
    }
  }
  
  void onAllNoticeMoreResponse(ServerHttpResponseBaseEntity response) {
    if ((response instanceof ServerHttpResponseAllNoticeMoreEntity)) {
      ServerHttpResponseAllNoticeMoreEntity result = (ServerHttpResponseAllNoticeMoreEntity)response;
      // The group id comes from the request params, since the result is reported per group.
      long groupId = Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue();
      EntityListResponse entityList = new EntityListResponse();
      entityList.setUserId(userId);
      entityList.setResultCode(result.getResultCode());
      entityList.setResultMsg(result.getResultMsg());
      entityList.setItems(result.getNotices());
      entityList.setId(groupId);
      dispatchResult(entityList);
    }
  }
  
  void onReportResponse(ServerHttpResponseBaseEntity response) {
    IntResponse event = new IntResponse();
    // Each present key overwrites the id, so user_id wins over gid and gid over news_id; the type,
    // which is always sent, goes in count.
    if (response.getRequestEntity().getRequestParams().containsKey("news_id")) {
      event.setId(Long.valueOf(response.getRequestEntity().getRequestParams().get("news_id").toString()).longValue());
    }
    if (response.getRequestEntity().getRequestParams().containsKey("gid")) {
      event.setId(Long.valueOf(response.getRequestEntity().getRequestParams().get("gid").toString()).longValue());
    }
    if (response.getRequestEntity().getRequestParams().containsKey("user_id")) {
      event.setId(Long.valueOf(response.getRequestEntity().getRequestParams().get("user_id").toString()).longValue());
    }
    event.setCount(Integer.valueOf(response.getRequestEntity().getRequestParams().get("type").toString()).intValue());
    event.setUserId(userId);
    event.setResultCode(response.getResultCode());
    event.setResultMsg(response.getResultMsg());
    dispatchResult(event);
  }
  
  @Override
  protected void handleSocketPush(ResponsePacket packet) {
    // Pushes move to workExecutor the same way as requests, in a PacketDispatchTask; null packets
    // are dropped.
    if (packet != null) {
      PacketDispatchTask pushTask = new PacketDispatchTask(this, packet);
      workExecutor.execute(pushTask);
    }
  }
  
  void onSocketPush(ResponsePacket packet) {
    // Only NotificationResponse packets that carry a notification are handled.
    if ((packet instanceof NotificationResponse)) {
      NotificationResponse.Notification notification = ((NotificationResponse)packet).getNotification();
      if (notification != null) {
        switch (notification.getContentType()) {
        case 10001: 
        case 10002: 
        case 10003: 
        case 10004: 
        case 10005: 
        case 10006: 
        case 10007: 
        case 10009: 
          // These types clear the group's loaded mark so the next loadNotifies fetches again,
          // unless a fetch is in flight, whose successful answer sets the mark. Listeners then get
          // a notify-change event for the group.
          if (notifyRequestingGroups.get(notification.getGroupId()) == null) {
            notifyLoadedGroups.remove(notification.getGroupId());
          }
          dispatchResult(DataChangeFactory.FeedFactory.createNotifyChange(notification.getGroupId()));
          break;
        // These types only signal a change to the group's feed list; every other type is ignored.
        case 10010: 
        case 10011: 
          dispatchResult(DataChangeFactory.FeedFactory.createListChange(notification.getGroupId()));
          break;
        default:
          break;
        }
      }
    }
  }
  
  /**
   * Handler bound to the looper it is given; it only turns message 1 into a QueueTaskRunner on
   * workExecutor, so queue work does not run on the looper thread itself.
   */
  class TaskHandler
    extends Handler
  {
    final TaskProcessor processor = TaskProcessor.this;

    public TaskHandler(Looper looper)
    {
      super(looper);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 1: {
        QueueTaskRunner queueRunner = new QueueTaskRunner(this);
        // With no workExecutor the message is dropped.
        if (TaskProcessor.this.workExecutor != null) {
          TaskProcessor.this.workExecutor.execute(queueRunner);
        }
        break;
      }
      // Other message codes are ignored.
      default: 
        break;
      }
    }
  }
}
