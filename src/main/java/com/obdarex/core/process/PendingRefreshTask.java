package com.obdarex.core.process;

/**
 * Runs the center's pending message refresh, reached through MsgHandler's center field.
 */
class PendingRefreshTask implements Runnable
{
    final MsgProcessCenter.MsgHandler owner;

    PendingRefreshTask(MsgProcessCenter.MsgHandler owner)
    {
        this.owner = owner;
    }
    @Override
    public void run()
    {
        owner.center.refreshPendingMessages();
    }
}
