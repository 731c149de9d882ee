/*
 * Takes the first pending envelope from the worker's processor and passes it to comment or feed
 * processing by its content type.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.MessageEnvelope;
import com.obdarex.sdk.util.NetworkUtil;

/**
 * 消息队列任务
 */
class QueueTaskRunner implements Runnable{

    final TaskProcessor.TaskHandler worker;

    QueueTaskRunner(TaskProcessor.TaskHandler worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        //check whether the network is available
        Logger.d(worker.processor.tag, "process handle running!");
        // On an empty queue or with no network, nothing happens and the envelope stays queued.
        if (worker.processor.pendingTasks.size() > 0 && NetworkUtil.isNetworkAvailable(worker.processor.context)) {
            MessageEnvelope envelope = worker.processor.pendingTasks.get(0);
            // The flag is set before processing, so a later run returns early and does not process
            // the same head twice.
            if (envelope.isFlagged()) return;
            envelope.setFlagged(true);
            // Type 1 goes to comments and 0 to feeds; any other type is flagged but reaches
            // neither.
            if (1 == envelope.getContentType()){
                worker.processor.processCommentTask(envelope);
            } else if (envelope.getContentType() == 0){
                worker.processor.processFeedTask(envelope);
            }
        }
    }

}
