/*
 * Handles the three favorites requests: add, delete and pull. Each request is queued as a
 * CollectRequestTask on the single work thread, which calls addCollect, deleteCollect or
 * pullCollects. These build HTTP requests that are sent on the HTTP thread with one shared
 * callback, and the callback queues the results back onto the work thread. There the handle
 * methods read the parameters stored in the original request, update the local contact store on
 * success and dispatch a packet to the AckListener. A pull made without a network, or an add whose
 * sender is not in the user store, is answered locally with no HTTP call.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.FavoriteItem;
import com.obdarex.core.process.event.BatchPacket;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.SingleIdPacket;
import com.obdarex.core.process.event.TimestampPacket;
import com.obdarex.core.process.httpentity.ServerHttpResponseCollectAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseCollectPullEntity;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * 收藏请求处理中心
 * <p/>
 */
public class CollectProcessCenter extends BaseProcessCenter {
    /**
     * Shared with the callback and task classes as their log tag.
     */
    final static String TAG = CollectProcessCenter.class.getSimpleName();

    /**
     * One callback serves every request of this center; responses are told apart by their request
     * code, not by the callback.
     */
    private ResponseCallback httpCallback = new CollectHttpCallback(this);

    public CollectProcessCenter(Context context, long userId, SocketEventListener listener) {
        super(context, userId, listener);
    }

    /**
     * These codes must match the cases in CollectRequestTask, or accepted requests fall through to
     * its error log.
     */
    @Override
    protected void registerRequestCodes() {
        // 添加收藏
        requestCodes.add(655361);
        // 删除收藏
        requestCodes.add(655362);
        // 拉取收藏
        requestCodes.add(655363);
    }

    @Override
    public void handleRequest(RequestParams request) {
        if (request != null) {
            CollectRequestTask requestTask = new CollectRequestTask(this, request);
            // Work runs asynchronously; the outcome arrives later through dispatchResult, not as a
            // return value.
            workExecutor.execute(requestTask);
        }
    }

    final void addCollect(RequestParams request) {
        if (request != null) {
            // The enum ordinal is the request code that CollectResponseTask and CollectErrorTask
            // map back with fromOrdinal.
            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_COLLECTADD.ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            int mtype = request.getToType();
            params.put("mtype", mtype);

            FavoriteItem favoriteItem = request.getExtra();
            // Sender name and avatar are filled from the local user store before sending.
            // The lookup key is the item's getLastTime() value.
            ContactInfo contactInfo =  getDatabase().getUserStore().queryByUid(favoriteItem.getLastTime());
            // With no matching user, no HTTP call is made and a failure response is built and
            // handled at once on this thread.
            if(contactInfo != null) {
                favoriteItem.setSName(contactInfo.getName());
                favoriteItem.setSAvatar(contactInfo.getAvatar());

                // Serialized after the two fields are set, so the sent text and the later stored
                // text both include them. handleAddResponse reads "mtype" and "extra" back by
                // these keys.
                params.put("extra", favoriteItem.toString());
                entity.setRequestParams(params);
                // Returns at once; the response comes back through CollectHttpCallback.
                HttpRequestHelper.sendRequest(httpExecutor, entity, httpCallback);
            } else {
                // Uses the same entity type as a network response so that handleAddResponse
                // accepts it; its result code is non-zero, so nothing is stored.
                ServerHttpResponseCollectAddEntity  addEntity = new ServerHttpResponseCollectAddEntity(entity.getHttpRequestCode());
                addEntity.setResultCode(20004);
                addEntity.setResultMsg(ErrorHelper.getErrorMessage(2));
                addEntity.setRequestEntity(entity);
                handleAddResponse(addEntity);
            }
        }
    }

    final void deleteCollect(RequestParams request) {
        if (request != null) {
            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_COLLECTDEL.ordinal());
            HashMap<String, Object> params = new HashMap<String, Object>();
            // handleDeleteResponse parses this value back through its string form to find the row
            // to delete.
            params.put("favid", request.getToId());
            entity.setRequestParams(params);
            HttpRequestHelper.sendRequest(httpExecutor, entity, httpCallback);
        }
    }

    final void pullCollects(RequestParams request) {
        if(request != null) {
            // Offline, the pull is answered from the local store instead of the server.
            if(NetworkUtil.isNetworkAvailable(context)) {
                ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_COLLECTPULL.ordinal());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("time", request.getTime());
                params.put("size", request.getPullSize());
                params.put("pulltype", request.getPullType());
                entity.setRequestParams(params);
                HttpRequestHelper.sendRequest(httpExecutor, entity, httpCallback);
            } else {
                List<FavoriteItem> result = getDatabase().getContactStore().getAreaCollectList(request.getTime(), request.getPullSize(), request.getPullType() == 3);
                // A null or empty local list is reported with code 20004 and no items, not as an
                // empty success.
                if(result != null && !result.isEmpty()) {
                    BatchPacket packet = new BatchPacket();
                    packet.setUserId(userId);
                    packet.setResultCode(0);
                    packet.setResultMsg("");
                    // Sorted with the same comparator as server results, so both paths give the
                    // same order.
                    Collections.sort(result, FavoriteItem.comparator);
                    packet.setItems(result);
                    dispatchResult(packet);
                } else {
                    BatchPacket packet = new BatchPacket();
                    packet.setUserId(userId);
                    packet.setResultCode(20004);
                    packet.setResultMsg("");
                    dispatchResult(packet);
                }

            }

        }

    }

    void handleAddResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseCollectAddEntity) {
            ServerHttpResponseCollectAddEntity addEntity = (ServerHttpResponseCollectAddEntity) entity;
            ServerHttpRequestBaseEntity httpRequestEntity = addEntity.getRequestEntity();
            // A result without its original request is dropped, because the stored parameters are
            // needed below.
            if (httpRequestEntity != null) {
                TimestampPacket packet = new TimestampPacket();
                packet.setUserId(userId);
                packet.setId(addEntity.getFavId());
                packet.setTime(addEntity.getTime());
                packet.setResultCode(addEntity.getResultCode());
                packet.setResultMsg(addEntity.getResultMsg());

                // The item is stored locally only on success, but the packet is dispatched either
                // way. The type and the serialized extra text come back from the request map
                // through toString; for example, an mtype stored as Integer 2 prints as "2" and
                // parses back to 2.
                if (addEntity.getResultCode() == 0) {
                    int mtye = Integer.valueOf(httpRequestEntity.getRequestParams().get("mtype").toString());

                    String extra = httpRequestEntity.getRequestParams().get("extra").toString();
                    if (entity.getResultCode() == 0) {
                        getDatabase().getContactStore().insertCollectItem(addEntity.getFavId(), mtye, addEntity.getTime(), extra);
                    }

                }
                dispatchResult(packet);
            }
        }
    }

    void handleDeleteResponse(ServerHttpResponseBaseEntity entity) {
        ServerHttpRequestBaseEntity httpRequestEntity = entity.getRequestEntity();
        if (httpRequestEntity != null) {
            SingleIdPacket packet = new SingleIdPacket();
            packet.setUserId(userId);
            packet.setResultCode(entity.getResultCode());
            packet.setResultMsg(entity.getResultMsg());

            // The deleted id is known only from the request. On failure the packet has no id and
            // the local row stays.
            if (entity.getResultCode() == 0) {
                long favid = Long.valueOf(httpRequestEntity.getRequestParams().get("favid").toString());
                packet.setId(favid);
                getDatabase().getContactStore().deleteCollectItem(favid);
            }
            dispatchResult(packet);
        }
    }

    void handlePullResponse(ServerHttpResponseBaseEntity entity) {
        if (entity instanceof ServerHttpResponseCollectPullEntity) {
            ServerHttpResponseCollectPullEntity pullEntity = (ServerHttpResponseCollectPullEntity) entity;
            ServerHttpRequestBaseEntity httpRequestEntity = pullEntity.getRequestEntity();
            if (httpRequestEntity != null) {
                BatchPacket packet = new BatchPacket();
                packet.setUserId(userId);
                packet.setResultCode(pullEntity.getResultCode());
                packet.setResultMsg(pullEntity.getResultMsg());

                // On success the packet echoes the request's time as its id and the pull type as
                // its type, so the receiver can match it to its request.
                if (pullEntity.getResultCode() == 0) {
                    long timestamp = Long.valueOf(httpRequestEntity.getRequestParams().get("time").toString());
                    int pulltype = Integer.valueOf(httpRequestEntity.getRequestParams().get("pulltype").toString());
                    packet.setType(pulltype);
                    packet.setId(timestamp);
                    List<FavoriteItem> result = pullEntity.getFavors();
                    if (result != null && !result.isEmpty()) {
                        // The server list is sorted in place before it replaces the local list and
                        // is sent, so the store and the packet share one order. An empty list
                        // gives a success packet with no items and leaves the store unchanged.
                        Collections.sort(result, FavoriteItem.comparator);
                        getDatabase().getContactStore().refreshCollectList(result);
                        packet.setItems(result);
                    }
                }
                dispatchResult(packet);
            }
        }
    }
}
