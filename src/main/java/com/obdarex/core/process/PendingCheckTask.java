/*
 * Runnable that has the center behind its MsgHandler refresh its pending messages each time it
 * runs.
 */
package com.obdarex.core.process;

class PendingCheckTask implements Runnable
{
    final MsgProcessCenter.MsgHandler owner;

    PendingCheckTask(MsgProcessCenter.MsgHandler owner)
    {
        this.owner = owner;
    }
    @Override
    public void run()
    {
        owner.center.refreshPendingMessages();
    }
}
