/*
 * Pending-message and update hooks implemented by MessageManager, which truncates each double
 * sequence number to a long key.
 */
package com.obdarex.qinjian.messages;

import com.obdarex.core.process.db.entity.JyMessage;

public interface MessageCallback {

    void addPending(double msgSeq);

    boolean isPending(double msgSeq);

    void addCallback(double msgSeq, CountdownCallback callback);

    void removeCallback(double msgSeq, CountdownCallback callback);

    void updateMessage(JyMessage message);
}
