/*
 * Runnable that sets the center's pullComplete flag to false and then asks it to pull the newest
 * messages.
 */
package com.obdarex.core.process;

class ResetTask implements Runnable
{
    final MsgProcessCenter owner;
    ResetTask(MsgProcessCenter owner)
    {
        this.owner = owner;
    }
    @Override
    public void run()
    {
        owner.pullComplete = false;
        owner.pullNewestMessages();
    }
}
