/*
 * Runnable that passes one ResponseEntity to the SyncRequestHandler method picked by its event id.
 * An id with no matching case does nothing. Ids 4107 and 12294 also appear in EventTask, where
 * they reach ChatMessageManager instead.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

class ActionTask implements Runnable {
    final SyncRequestHandler owner;
    final ResponseEntity event;

    ActionTask(SyncRequestHandler o, ResponseEntity e) {
        owner = o;
        event = e;
    }

    @Override
    public void run() {
        switch (event.getEventId()) {
            case 16390: {
                owner.replyAlbumCount(event);
                break;
            }

            case 16391: {
                owner.replyAlbumTagInfo(event);
                break;
            }

            case 4107: {
                owner.deleteMessage(event);
                break;
            }

            case 12294: {
                owner.saveMessages(event);
                break;
            }

            case 16385: {
                owner.replyAlbumTagCount(event);
                break;
            }
        }
    }
}
