/*
 * Runs on workExecutor and turns one queued RequestParams into the matching HTTP send on
 * GroupAlbumProcess, choosing the send method by the request's type.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

class RequestTask implements Runnable {

    RequestTask(GroupAlbumProcess p, RequestParams t) {
        processor = p;
        task = t;
    }

    @Override
    public void run() {
        // Each case mirrors a value registered in registerRequestCodes. A type without a case
        // reaches default, where nothing is sent or dispatched, so adding a request type means
        // updating both places.
        switch (task.getType()) {
            case 28673:
                processor.sendCreateAlbum(task);
                break;
            case 28674:
                processor.sendListAlbums(task);
                break;
            case 28675:
                processor.sendUpdateAlbum(task);
                break;
            case 28676:
                processor.sendDeleteAlbum(task);
                break;
            case 28677:
                processor.sendAddPhoto(task);
                break;
            case 28678:
                processor.sendListPhotos(task);
                break;
            case 28679:
                processor.sendDeletePhoto(task);
                break;
            case 28680:
                processor.sendMovePhoto(task);
                break;
            case 28681:
                processor.sendAddTag(task);
                break;
            case 28682:
                processor.sendModifyTag(task);
                break;
            case 28683:
                processor.sendDeleteTag(task);
                break;
            case 28684:
                processor.sendListTags(task);
                break;
            case 28685:
                processor.sendPublishFeed(task);
                break;
            default:
                break;
        }
    }

    /**
     * The processor whose send method is called, and the request handed to it. Both are set once
     * in the constructor.
     */
    final GroupAlbumProcess processor;
    final RequestParams task;
}
