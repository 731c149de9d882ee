/*
 * Orders JyMessage ascending by msgSeqLocal, read straight from the field. For example, 7 against
 * 4 gives 1, and equal values give 0.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class MessageIdComparator implements Comparator<JyMessage> {
    @Override
    public int compare(JyMessage message1, JyMessage message2) {
        return compareSeqLocal(message1, message2);
    }

    public int compareSeqLocal(JyMessage message1, JyMessage message2) {
        long idDiff = message1.msgSeqLocal - message2.msgSeqLocal;
        if (idDiff > 0) {
            return 1;
        } else if (idDiff < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
