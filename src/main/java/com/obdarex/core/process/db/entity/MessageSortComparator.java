/*
 * Orders JyMessage ascending by server sequence when both messages have one other than -1, and by
 * msgId otherwise.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class MessageSortComparator implements Comparator<JyMessage> {
    @Override
    public int compare(JyMessage message1, JyMessage message2) {
        return compareSeq(message1, message2);
    }

    public int compareSeq(JyMessage message1, JyMessage message2) {
        double timeDiff;
        // A -1 on either side switches both messages to msgId. Server sequences 5 and 3 give 1,
        // but for -1 and 3 the msgIds are compared instead, so msgId 10 against 12 gives -1.
        if (message1.getMsgSeqServer() != -1
                && message2.getMsgSeqServer() != -1) {
            timeDiff = message1.msgSeqServer - message2.msgSeqServer;
        } else {
            timeDiff = message1.msgId - message2.msgId;
        }
        if (timeDiff > 0) {
            return 1;
        } else if (timeDiff < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
