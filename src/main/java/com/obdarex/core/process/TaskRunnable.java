/*
 * Routes a finished task result to UserInfoProcessor on the worker. Only event id 24578, the id
 * the processor registers as an HTTP request code, reaches onUploadFinished.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

class TaskRunnable implements Runnable {
    final UserInfoProcessor owner;
    final ResponseEntity task;

    TaskRunnable(UserInfoProcessor owner, ResponseEntity task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        switch (task.getEventId()) {
            case 24578:
                owner.onUploadFinished(task);
                break;
            default:
                break;
        }
    }
}
