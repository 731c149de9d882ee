/*
 * Orders JyMessage ascending by msgSeqServer alone, with no fallback when a value is -1. For
 * example, 8 against 12 gives -1, and equal values give 0.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class MessageTimeComparator implements Comparator<JyMessage> {
    @Override
    public int compare(JyMessage message1, JyMessage message2) {
        return compareSeqServer(message1, message2);
    }

    public int compareSeqServer(JyMessage message1, JyMessage message2) {
        double timeDiff = message1.msgSeqServer - message2.msgSeqServer;
        if (timeDiff > 0) {
            return 1;
        } else if (timeDiff < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
