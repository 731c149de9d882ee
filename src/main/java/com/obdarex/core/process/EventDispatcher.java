/*
 * Runs one queued request against the handler. The event's type picks replyAlbumTags or
 * replyMessagePage, and any other type is ignored. The handler and the event are fixed at
 * construction.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

class EventDispatcher implements Runnable {
    final SyncRequestHandler handler;
    final RequestParams event;

    EventDispatcher(SyncRequestHandler handler, RequestParams event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.getType()) {
            case 262157:
                handler.replyAlbumTags(event);
                break;

            case 262158:
                handler.replyMessagePage(event);
                break;
        }
    }
}
