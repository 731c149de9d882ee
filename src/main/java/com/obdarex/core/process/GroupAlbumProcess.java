/*
 * Turns group-album requests into HTTP calls, and turns their replies back into result events.
 * handleRequest queues each RequestParams on workExecutor, where RequestTask picks one send method
 * by the request type. Each send method fills a parameter map, tags the request with an
 * HttpRequestCode ordinal, and stores either the RequestParams or the photo as its extra
 * parameter. Replies go through the shared responseCallback and on to ResponseTask, which routes
 * them by that ordinal to the matching on...Response method. That method rebuilds context from the
 * stored map and extra parameter, fills an event and hands it to dispatchResult.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.LongListUtils;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.AlbumListResponse;
import com.obdarex.core.process.event.AlbumResponse;
import com.obdarex.core.process.event.AlbumTagListResponse;
import com.obdarex.core.process.event.AlbumTagResponse;
import com.obdarex.core.process.event.AlbumTagSingleResponse;
import com.obdarex.core.process.event.ContactInfoRequest;
import com.obdarex.core.process.event.GroupAlbumPhotoListResponse;
import com.obdarex.core.process.event.GroupAlbumPhotoResponse;
import com.obdarex.core.process.event.IdArrayResponse;
import com.obdarex.core.process.event.LongArrayResponse;
import com.obdarex.core.process.event.LongIdResponse;
import com.obdarex.core.process.event.MessageIdsPacket;
import com.obdarex.core.process.event.OwnerPairResponse;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.StringIdResponse;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumCreateEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoDeleteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoMoveEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePhotoFeedPublishEntity;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;

/**
 * Process of group photo management requests.
 */
public class GroupAlbumProcess extends BaseProcessCenter {

    public GroupAlbumProcess(Context context, long userId, SocketEventListener listener) {
        super(context, userId, listener);
    }

    /**
     * Adds the thirteen request types this processor accepts, and each one has a matching case in
     * RequestTask.run. A type added here without a case there would reach RequestTask's default
     * branch, so nothing would be sent for it.
     */
    @Override
    protected void registerRequestCodes() {
        requestCodes.add(28673);
        requestCodes.add(28674);
        requestCodes.add(28675);
        requestCodes.add(28676);
        requestCodes.add(28677);
        requestCodes.add(28678);
        requestCodes.add(28679);
        requestCodes.add(28680);
        requestCodes.add(28681);
        requestCodes.add(28683);
        requestCodes.add(28682);
        requestCodes.add(28684);
        requestCodes.add(28685);
    }

    @Override
    protected void registerHttpRequestCodes() {

    }

    /**
     * A null message is ignored. Otherwise the work runs on workExecutor rather than on the
     * caller's thread, and this method returns nothing: results arrive later through
     * dispatchResult.
     */
    @Override
    public void handleRequest(RequestParams msg) {
        if (msg != null) {
            RequestTask task = new RequestTask(this, msg);
            workExecutor.execute(task);
        }
    }

    /**
     * Sends the group id and title. The title stays in the request map because
     * onCreateAlbumResponse reads it back from there rather than from the reply.
     */
    void sendCreateAlbum(RequestParams msg) {
        // The enum ordinal is the only link between a request and its reply handler. ResponseTask
        // converts it back with HttpRequestCode.fromOrdinal, so each send method must use the code
        // whose case calls its own on...Response method.
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMCREATE.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("gid", msg.getGroupId());
        map.put("title", msg.getGroupAlbumName());
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    void sendListAlbums(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMLIST.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("gid", msg.getGroupId());
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    /**
     * onUpdateAlbumResponse rebuilds its event entirely from the "album_id" and "title" entries of
     * this map, so renaming either key breaks that handler.
     */
    void sendUpdateAlbum(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMUPDATE.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("album_id", msg.getGroupAlbumId());
        map.put("title", msg.getGroupAlbumName());
        map.put("gid", msg.getGroupId());
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    /**
     * The "album_id" entry is read back by onDeleteAlbumResponse to report which album was
     * removed.
     */
    void sendDeleteAlbum(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMDELETE.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("album_id", msg.getGroupAlbumId());
        map.put("gid", msg.getGroupId());
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    /**
     * Unlike the other send methods, this one stores the photo object itself as the extra
     * parameter, not the RequestParams. onAddPhotoResponse casts it back, fills in the album and
     * photo ids, and reports that same instance.
     */
    void sendAddPhoto(RequestParams msg) {
        JyGroupAlbumPhoto photo = msg.getGroupAlbumPhoto();
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPHOTOADD.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("gid", msg.getGroupId());
        map.put("album_id", msg.getGroupAlbumId());
        map.put("photo_url", photo.getPhotoUrl());
        map.put("size", photo.getSize());
        request.setRequestParams(map);
        request.setExtraParam(photo);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    /**
     * Size, time and type are passed through unchanged. onListPhotosResponse does not read them
     * back and reports only the photo list returned by the server.
     */
    void sendListPhotos(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPHOTOLIST.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("gid", msg.getGroupId());
        map.put("album_id", msg.getGroupAlbumId());
        map.put("size", msg.getGroupAlbumPhotoSize());
        map.put("time", msg.getGroupAlbumPhotoTime());
        map.put("type", msg.getGroupAlbumPhotoType());
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    void sendDeletePhoto(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPHOTODELETE.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("gid", msg.getGroupId());
        map.put("album_id", msg.getGroupAlbumId());
        // All selected photo ids travel as the single value produced by LongListUtils.join. The
        // reply handler reports the ids taken from the server response, not this joined value.
        map.put("photo_id", LongListUtils.join(msg.getGroupAlbumPhotoIds()));
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    /**
     * Carries both the source ("album_id") and the target ("to_album_id"). The reply handler reads
     * back only the source album id.
     */
    void sendMovePhoto(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPHOTOMOVE.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("gid", msg.getGroupId());
        map.put("album_id", msg.getGroupAlbumId());
        map.put("to_album_id", msg.getGroupToAlbumId());
        map.put("photo_id", LongListUtils.join(msg.getGroupAlbumPhotoIds()));
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    /**
     * The tag goes out in its toBasicJson form, together with the image and group ids.
     * onAddTagResponse later takes the same JyAlbumTag object from the stored RequestParams and
     * sets the server-assigned id on it.
     */
    void sendAddTag(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMTAGADD.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("imgid", msg.getImageId());
        map.put("tag", msg.getAlbumTag().toBasicJson());
        map.put("gid", msg.getGroupId());
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    /**
     * Only the tag and group ids are sent. onDeleteTagResponse still reports the image id as the
     * owner id, reading it from the stored RequestParams.
     */
    void sendDeleteTag(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMTAGDEL.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("tagid", msg.getTagId());
        map.put("gid", msg.getGroupId());
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    /**
     * Unlike delete, the tag id is taken from the tag object itself rather than from
     * msg.getTagId(). The reply handler reports this same tag object back.
     */
    final void sendModifyTag(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMTAGMODIFY.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        JyAlbumTag tag = msg.getAlbumTag();
        map.put("tagid", tag.getId());
        map.put("tag", tag.toBasicJson());
        map.put("gid", msg.getGroupId());
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    /**
     * onListTagsResponse also reads the image id back from the extra parameter, to label the
     * returned tag list.
     */
    final void sendListTags(RequestParams msg) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMTAGLIST.ordinal());
        HashMap<String, Object> map = new HashMap<>();
        map.put("gid", msg.getGroupId());
        map.put("imgid", msg.getImageId());
        request.setRequestParams(map);
        request.setExtraParam(msg);
        HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
    }

    final void sendPublishFeed(final RequestParams msg) {
        // Only a MessageIdsPacket carries the ids and feed message this call needs. Any other
        // RequestParams is dropped here, so no HTTP call is made and no result is dispatched for
        // it.
        if (msg instanceof MessageIdsPacket) {
            MessageIdsPacket param = (MessageIdsPacket) msg;
            ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_GROUPALBUMPUBLISHFEED.ordinal());
            HashMap<String, Object> map = new HashMap<>();
            map.put("gid", param.getGroupId());
            map.put("img_id", param.getIds());
            map.put("news_json", param.getMessage2().toJson(false));
            request.setRequestParams(map);
            request.setExtraParam(msg);
            HttpRequestHelper.sendRequest(httpExecutor, request, responseCallback);
        }
    }

    /**
     * A reply of any other entity type is ignored and nothing is dispatched. The new album
     * combines the server's album id with the title read back from the request map, and takes the
     * current userId as its owner.
     */
    void onCreateAlbumResponse(ServerHttpResponseBaseEntity response) {
        if (response instanceof ServerHttpResponseGroupAlbumCreateEntity) {
            ServerHttpResponseGroupAlbumCreateEntity resp = (ServerHttpResponseGroupAlbumCreateEntity) response;
            AlbumResponse msg = new AlbumResponse();
            msg.setResultCode(resp.getResultCode());
            msg.setResultMsg(resp.getResultMsg());
            GroupAlbum album = new GroupAlbum();
            album.setAlbumId(resp.getAlbumId());
            // String.valueOf turns a missing or null title into the text "null" rather than
            // failing.
            album.setTitle(String.valueOf(response.getRequestEntity().getRequestParams().get("title")));
            album.setUid(userId);
            msg.setAlbum(album);
            dispatchResult(msg);
        }
    }

    /**
     * Both the group id and the album list come from the reply entity, not from the request.
     */
    void onListAlbumsResponse(ServerHttpResponseBaseEntity response) {
        if (response instanceof ServerHttpResponseGroupAlbumListEntity) {
            ServerHttpResponseGroupAlbumListEntity resp = (ServerHttpResponseGroupAlbumListEntity) response;
            AlbumListResponse msg = new AlbumListResponse();
            msg.setResultCode(resp.getResultCode());
            msg.setResultMsg(resp.getResultMsg());
            msg.setId(resp.getGroupId());
            msg.setAlbums(resp.getAlbumList());
            dispatchResult(msg);
        }
    }

    /**
     * There is no entity type check here. The event is built from the request map plus the reply's
     * result code and message, each copied as is.
     */
    void onUpdateAlbumResponse(ServerHttpResponseBaseEntity response) {
        StringIdResponse msg = new StringIdResponse();
        msg.setResultCode(response.getResultCode());
        msg.setResultMsg(response.getResultMsg());
        // The album id makes a round trip through text. For example, a stored 42 becomes "42"
        // through String.valueOf, and Long.parseLong turns it back into 42L. Text that is not a
        // whole number makes parseLong throw NumberFormatException.
        msg.setId(Long.parseLong(String.valueOf(response.getRequestEntity().getRequestParams().get("album_id"))));
        msg.setValue(String.valueOf(response.getRequestEntity().getRequestParams().get("title")));
        dispatchResult(msg);
    }

    /**
     * Like update, there is no type check, and the deleted album's id is recovered from the
     * request map in the same way.
     */
    void onDeleteAlbumResponse(ServerHttpResponseBaseEntity response) {
        LongIdResponse msg = new LongIdResponse();
        msg.setResultCode(response.getResultCode());
        msg.setResultMsg(response.getResultMsg());
        msg.setId(Long.parseLong(String.valueOf(response.getRequestEntity().getRequestParams().get("album_id"))));
        dispatchResult(msg);
    }

    /**
     * The reported photo is the object stored by sendAddPhoto. It is updated in place with the
     * album id from the request map and the photo id assigned by the server.
     */
    void onAddPhotoResponse(ServerHttpResponseBaseEntity response) {
        if (response instanceof ServerHttpResponseGroupAlbumPhotoAddEntity) {
            ServerHttpResponseGroupAlbumPhotoAddEntity resp = (ServerHttpResponseGroupAlbumPhotoAddEntity) response;
            GroupAlbumPhotoResponse msg = new GroupAlbumPhotoResponse();
            msg.setResultCode(response.getResultCode());
            msg.setResultMsg(response.getResultMsg());
            // This cast holds only because sendAddPhoto stores the photo, not the RequestParams,
            // as the extra parameter. Changing one without the other makes this line throw
            // ClassCastException.
            JyGroupAlbumPhoto photo = (JyGroupAlbumPhoto) response.getRequestEntity().getExtraParam();
            photo.setAlbumId(Long.parseLong(String.valueOf(response.getRequestEntity().getRequestParams().get("album_id"))));
            photo.setPhotoId(resp.getPhotoId());
            msg.setPhoto(photo);
            dispatchResult(msg);
        }

    }

    /**
     * Only the returned photo list and the result fields are reported. The request's album and
     * group ids are not attached.
     */
    void onListPhotosResponse(ServerHttpResponseBaseEntity response) {
        if (response instanceof ServerHttpResponseGroupAlbumPhotoListEntity) {
            ServerHttpResponseGroupAlbumPhotoListEntity resp = (ServerHttpResponseGroupAlbumPhotoListEntity) response;
            GroupAlbumPhotoListResponse msg = new GroupAlbumPhotoListResponse();
            msg.setResultCode(resp.getResultCode());
            msg.setResultMsg(resp.getResultMsg());
            msg.setPhotos(resp.getPhotoList());
            dispatchResult(msg);
        }
    }

    /**
     * The album id comes from the request map, while the deleted ids come from the reply. The
     * event therefore lists what the server reports rather than what was asked for.
     */
    void onDeletePhotoResponse(ServerHttpResponseBaseEntity response) {
        if (response instanceof ServerHttpResponseGroupAlbumPhotoDeleteEntity) {
            ServerHttpResponseGroupAlbumPhotoDeleteEntity resp = (ServerHttpResponseGroupAlbumPhotoDeleteEntity) response;
            LongArrayResponse msg = new LongArrayResponse();
            msg.setResultCode(response.getResultCode());
            msg.setResultMsg(response.getResultMsg());
            msg.setId(Long.parseLong(String.valueOf(response.getRequestEntity().getRequestParams().get("album_id"))));
            msg.setIds(resp.getPhotoIds());
            dispatchResult(msg);
        }
    }

    /**
     * The event carries the source album id, not to_album_id, together with the moved ids as
     * returned by the server.
     */
    void onMovePhotoResponse(ServerHttpResponseBaseEntity response) {
        if (response instanceof ServerHttpResponseGroupAlbumPhotoMoveEntity) {
            ServerHttpResponseGroupAlbumPhotoMoveEntity resp = (ServerHttpResponseGroupAlbumPhotoMoveEntity) response;
            IdArrayResponse msg = new IdArrayResponse();
            msg.setResultCode(response.getResultCode());
            msg.setResultMsg(response.getResultMsg());
            msg.setId(Long.parseLong(String.valueOf(response.getRequestEntity().getRequestParams().get("album_id"))));
            msg.setIds(resp.getPhotoIds());
            dispatchResult(msg);
        }
    }

    /**
     * The event reuses generic fields, all read from the stored RequestParams: startId holds the
     * image id, endId the group id and time the feed id. Consumers must read them with those
     * meanings.
     */
    void onAddTagResponse(ServerHttpResponseBaseEntity response) {
        if (response instanceof ServerHttpResponseGroupAlbumTagAddEntity) {
            ServerHttpResponseGroupAlbumTagAddEntity resp = (ServerHttpResponseGroupAlbumTagAddEntity) response;
            AlbumTagResponse msg = new AlbumTagResponse();
            RequestParams p = (RequestParams) response.getRequestEntity().getExtraParam();
            JyAlbumTag tag = p.getAlbumTag();
            // Changes the caller's tag object in place, so the dispatched tag carries the
            // server-assigned id.
            tag.setId(resp.getTagId());
            msg.setResultCode(response.getResultCode());
            msg.setResultMsg(response.getResultMsg());
            msg.setTag(tag);
            msg.setStartId(p.getImageId());
            msg.setEndId(p.getGroupId());
            msg.setTime(p.getFeedId());
            dispatchResult(msg);
        }
    }

    /**
     * There is no type check. The tag id and image id both come from the stored RequestParams, so
     * the event does not depend on the reply's contents beyond its result code and message.
     */
    void onDeleteTagResponse(ServerHttpResponseBaseEntity response) {
        OwnerPairResponse msg = new OwnerPairResponse();
        msg.setResultCode(response.getResultCode());
        msg.setResultMsg(response.getResultMsg());
        RequestParams p = (RequestParams) response.getRequestEntity().getExtraParam();
        msg.setTagId(p.getTagId());
        msg.setOwnerId(p.getImageId());
        dispatchResult(msg);
    }

    /**
     * The dispatched tag is the object that was sent, not one returned by the server. The image id
     * comes from the same stored RequestParams.
     */
    void onModifyTagResponse(ServerHttpResponseBaseEntity response) {
        RequestParams p = (RequestParams) response.getRequestEntity().getExtraParam();
        JyAlbumTag tag = p.getAlbumTag();
        AlbumTagSingleResponse msg = new AlbumTagSingleResponse();
        msg.setResultCode(response.getResultCode());
        msg.setResultMsg(response.getResultMsg());
        msg.setTag(tag);
        msg.setId(p.getImageId());
        dispatchResult(msg);
    }

    /**
     * The tag list comes from the reply, while its image id is recovered from the stored
     * RequestParams.
     */
    void onListTagsResponse(ServerHttpResponseBaseEntity response) {
        if (response instanceof ServerHttpResponseGroupAlbumTagListEntity) {
            ServerHttpResponseGroupAlbumTagListEntity resp = (ServerHttpResponseGroupAlbumTagListEntity) response;
            AlbumTagListResponse msg = new AlbumTagListResponse();
            msg.setResultCode(response.getResultCode());
            msg.setResultMsg(response.getResultMsg());
            msg.setTags(resp.getTags());
            msg.setId(((RequestParams) response.getRequestEntity().getExtraParam()).getImageId());
            dispatchResult(msg);
        }
    }

    /**
     * Every field comes from the reply entity: the group id (boxed with Long.valueOf), the created
     * feed item and its insert time. The request's ids are not reported.
     */
    void onPublishFeedResponse(ServerHttpResponseBaseEntity response) {
        if (response instanceof ServerHttpResponsePhotoFeedPublishEntity) {
            ServerHttpResponsePhotoFeedPublishEntity resp = (ServerHttpResponsePhotoFeedPublishEntity) response;
            ContactInfoRequest msg = new ContactInfoRequest();
            msg.setResultCode(response.getResultCode());
            msg.setResultMsg(response.getResultMsg());
            msg.setId(Long.valueOf(resp.getGid()));
            msg.setNewsItem(resp.getFeed());
            msg.setTime(resp.getInsertTime());
            dispatchResult(msg);
        }
    }

    /**
     * One callback instance serves every request this processor sends. As a field initializer, it
     * is assigned only after the superclass constructor returns, so nothing run from that
     * constructor can use it.
     */
    private ResponseCallback responseCallback = new ResponseListener(this);
}
