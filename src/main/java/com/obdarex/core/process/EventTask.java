/*
 * Runnable that hands one ResponseEntity to the ChatMessageManager method matching its event id.
 * Any other id is ignored. Both fields are fixed in the constructor, so each task carries exactly
 * one event.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

class EventTask implements Runnable {
    final ChatMessageManager owner;
    final ResponseEntity event;

    EventTask(ChatMessageManager o, ResponseEntity e) {
        owner = o;
        event = e;
    }

    @Override
    public void run() {
        switch (event.getEventId()) {
            case 3: {
                owner.onDataChanged(event);
                break;
            }

            case 12294: {
                owner.handleNewMessages(event);
                break;
            }

            case 4107: {
                owner.deleteByKey(event);
                break;
            }
        }
    }
}
