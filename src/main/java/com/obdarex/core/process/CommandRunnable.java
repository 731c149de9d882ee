/*
 * Runs one queued command on the processor's worker: run switches on the command's type and calls
 * the matching UserInfoProcessor handler. Types it does not list are ignored. The listed types are
 * the ones UserInfoProcessor registers.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

class CommandRunnable implements Runnable {
    final UserInfoProcessor owner;
    final RequestParams command;

    CommandRunnable(UserInfoProcessor owner, RequestParams command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public void run() {
        switch (command.getType()) {
            case 131076:
                owner.handleUpdateMobile(command);
                break;
            case 131078:
                owner.handleAvatarUpdate(command);
                break;
            case 131080:
                owner.handleUserQuery(command);
                break;
            default:
                break;
        }
    }
}
