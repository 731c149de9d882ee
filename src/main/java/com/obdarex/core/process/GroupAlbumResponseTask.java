/*
 * Turns the outcome of a group album request into a response entity and delivers it to
 * owner.processor. run reads the request code from requestEntity and picks the entity class for
 * that code. It copies in resultCode, resultMsg and the request itself, then calls the one
 * processor callback that matches. Update album, delete album, modify tag and delete tag use the
 * plain ServerHttpResponseBaseEntity, and the other handled codes use a typed subclass. Each task
 * delivers at most one response and keeps no state beyond its four final fields.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumCreateEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoDeleteEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumPhotoMoveEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupAlbumTagListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponsePhotoFeedPublishEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * <h>GroupAlbumResponseTask</h>
 * builds the response entity of a group album request from a result code and message
 * and hands it to the processor.
 */
class GroupAlbumResponseTask implements Runnable {
	/**
	 * The request being answered. Its getHttpRequestCode selects the branch in run and is passed
	 * to the new entity's constructor, and the object itself is attached with setRequestEntity. It
	 * must not be null, because run calls it before anything else.
	 */
	final ServerHttpRequestBaseEntity requestEntity;
	/**
	 * Only its processor field is used, and the callback runs on whatever thread executes this
	 * task.
	 */
	final ResponseListener owner;
	/**
	 * Copied unchanged into the response entity; no range is checked here.
	 */
	final int resultCode;
	final String resultMsg;

	/**
	 * Stores the four values as given, with no checks; all the work happens later in run.
	 */
	GroupAlbumResponseTask(ResponseListener o, ServerHttpRequestBaseEntity e, int code, String msg) {
		owner = o;
		requestEntity = e;
		resultCode = code;
		resultMsg = msg;
	}

	@Override
	public void run() {
		// The request code is stored as an int and mapped back to the enum. The same int is handed
		// to each entity's constructor, so the request and the response carry one code.
		HttpRequestCode req = HttpRequestCode.fromOrdinal(requestEntity.getHttpRequestCode());
		ServerHttpResponseBaseEntity retEntity;
		switch (req) {
			case HTTPREQUESTCODE_GROUPALBUMLIST:
				// Every branch follows one order: build the entity, set the code, message and
				// request, then call the callback, so the processor sees a fully filled entity.
				// The cast back to the subclass cannot fail because retEntity was created with
				// that class just above.
				retEntity = new ServerHttpResponseGroupAlbumListEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onListAlbumsResponse((ServerHttpResponseGroupAlbumListEntity) retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMCREATE:
				retEntity = new ServerHttpResponseGroupAlbumCreateEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onCreateAlbumResponse((ServerHttpResponseGroupAlbumCreateEntity) retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMUPDATE:
				// This branch has no typed subclass, so the base entity goes to a callback that
				// takes the base type. The same holds for the album delete, tag modify and tag
				// delete branches.
				retEntity = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onUpdateAlbumResponse(retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMDELETE:
				retEntity = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onDeleteAlbumResponse(retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMPHOTOLIST:
				retEntity = new ServerHttpResponseGroupAlbumPhotoListEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onListPhotosResponse((ServerHttpResponseGroupAlbumPhotoListEntity) retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMPHOTOADD:
				retEntity = new ServerHttpResponseGroupAlbumPhotoAddEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onAddPhotoResponse((ServerHttpResponseGroupAlbumPhotoAddEntity) retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMPUBLISHFEED:
				// This album code answers with the photo feed publish entity rather than an
				// album-specific class.
				retEntity = new ServerHttpResponsePhotoFeedPublishEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onPublishFeedResponse((ServerHttpResponsePhotoFeedPublishEntity) retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMPHOTODELETE:
				retEntity = new ServerHttpResponseGroupAlbumPhotoDeleteEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onDeletePhotoResponse((ServerHttpResponseGroupAlbumPhotoDeleteEntity) retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMTAGLIST:
				retEntity = new ServerHttpResponseGroupAlbumTagListEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onListTagsResponse((ServerHttpResponseGroupAlbumTagListEntity) retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMTAGADD:
				retEntity = new ServerHttpResponseGroupAlbumTagAddEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onAddTagResponse((ServerHttpResponseGroupAlbumTagAddEntity) retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMTAGMODIFY:
				retEntity = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onModifyTagResponse(retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMTAGDEL:
				retEntity = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onDeleteTagResponse(retEntity);
				break;
			case HTTPREQUESTCODE_GROUPALBUMPHOTOMOVE:
				retEntity = new ServerHttpResponseGroupAlbumPhotoMoveEntity(requestEntity.getHttpRequestCode());
				retEntity.setResultCode(resultCode);
				retEntity.setResultMsg(resultMsg);
				retEntity.setRequestEntity(requestEntity);
				owner.processor.onMovePhotoResponse((ServerHttpResponseGroupAlbumPhotoMoveEntity) retEntity);
				break;
			// Any other request code builds nothing and calls no callback, so that request gets no
			// response from this task.
			default:
				break;
		}
	}
}
