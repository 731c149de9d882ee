/*
 * Forwards a result event to the TaskProcessor's onUploadResult only when its event id is 24578;
 * events with any other id are discarded without a reply.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

/**
 * 回复事件分发任务
 */
class MessageDispatchTask implements Runnable {

    final TaskProcessor owner;
    final ResponseEntity message;

    MessageDispatchTask(TaskProcessor owner, ResponseEntity message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        switch (message.getEventId()) {
            case 24578:
                owner.onUploadResult(message);
                break;
            default:
                break;
        }
    }
}
