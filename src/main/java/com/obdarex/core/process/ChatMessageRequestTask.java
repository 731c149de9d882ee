/*
 * A Runnable that carries one RequestParams to ChatMessageManager. When it runs, the request's
 * type selects which of the manager's four handlers gets it.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

class ChatMessageRequestTask implements Runnable {
    /**
     * The manager and request are fixed at construction; the task returns nothing and posts no
     * result itself.
     */
    final ChatMessageManager owner;
    final RequestParams request;

    ChatMessageRequestTask(ChatMessageManager o, RequestParams r) {
        owner = o;
        request = r;
    }

    @Override
    public void run() {
        // Each case matches a code from registerRequestCodes; any other type is ignored without a
        // reply.
        switch (request.getType()) {
            case 1048577: {
                owner.reloadAndNotify(request);
                break;
            }
            case 1048578: {
                owner.removeMessage(request);
                break;
            }
            case 1048579: {
                owner.updateDraft(request);
                break;
            }
            case 1048580: {
                owner.queryState(request);
                break;
            }
        }
    }
}
