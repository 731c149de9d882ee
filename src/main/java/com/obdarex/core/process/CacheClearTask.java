/*
 * Empties the processor's notifyLoadedGroups and scheVoteLoadTimes collections whenever it is run.
 */
package com.obdarex.core.process;

class CacheClearTask implements Runnable {
    final TaskProcessor taskProcessor;

    CacheClearTask(TaskProcessor taskProcessor) {
        this.taskProcessor = taskProcessor;
    }

    @Override
    public void run() {
        taskProcessor.notifyLoadedGroups.clear();
        taskProcessor.scheVoteLoadTimes.clear();
    }
}
