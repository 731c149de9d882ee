/*
 * Runs a successful HTTP reply on workExecutor and routes it to the GroupAlbumProcess handler for
 * the request that produced it. The route is chosen from the reply's HttpRequestCode ordinal,
 * which is the same ordinal each send method put into its request. The processor is reached
 * through the listener's field.
 */
package com.obdarex.core.process;

import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.core.http.HttpRequestCode;

class ResponseTask implements Runnable {
    ResponseTask(ResponseListener l, ServerHttpResponseBaseEntity r) {
        listener = l;
        entity = r;
    }

    @Override
    public void run() {
        // HttpRequestCode.fromOrdinal turns the stored int back into an enum constant. For
        // example, a reply to sendCreateAlbum carries the ordinal of
        // HTTPREQUESTCODE_GROUPALBUMCREATE and lands in onCreateAlbumResponse. Codes not listed
        // fall to default and are ignored.
        switch (HttpRequestCode.fromOrdinal(entity.getHttpRequestCode())) {
            case HTTPREQUESTCODE_GROUPALBUMCREATE:
                listener.processor.onCreateAlbumResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMLIST:
                listener.processor.onListAlbumsResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMUPDATE:
                listener.processor.onUpdateAlbumResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMDELETE:
                listener.processor.onDeleteAlbumResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMPHOTOADD:
                listener.processor.onAddPhotoResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMPHOTOLIST:
                listener.processor.onListPhotosResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMPHOTODELETE:
                listener.processor.onDeletePhotoResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMPHOTOMOVE:
                listener.processor.onMovePhotoResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMTAGADD:
                listener.processor.onAddTagResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMTAGDEL:
                listener.processor.onDeleteTagResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMTAGMODIFY:
                listener.processor.onModifyTagResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMTAGLIST:
                listener.processor.onListTagsResponse(entity);
                break;
            case HTTPREQUESTCODE_GROUPALBUMPUBLISHFEED:
                listener.processor.onPublishFeedResponse(entity);
                break;
            default:
                break;
        }
    }

    /**
     * Both are set once in the constructor: the listener supplies the processor, and the entity is
     * the reply being routed.
     */
    final ResponseListener listener;
    final ServerHttpResponseBaseEntity entity;
}
