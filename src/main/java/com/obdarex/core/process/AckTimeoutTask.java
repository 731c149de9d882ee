/*
 * Runnable that, each time it runs, asks the center behind its MsgHandler to check sends that have
 * timed out.
 */
package com.obdarex.core.process;

class AckTimeoutTask implements Runnable
{
    final MsgProcessCenter.MsgHandler owner;
    AckTimeoutTask(MsgProcessCenter.MsgHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.center.checkSendTimeouts();
    }
}
