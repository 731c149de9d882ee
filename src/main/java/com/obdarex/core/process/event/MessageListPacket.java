/*
 * A request packet that carries one JyMessage, returned by the getMessage override, together with
 * a list of messages that can be built up one at a time. It is built with the fixed value 196609
 * for RequestParams.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.List;

public class MessageListPacket extends RequestParams {
    private JyMessage message ;
    private List<JyMessage> messages ;
    private boolean flagged;
    public MessageListPacket() {
        super(196609);
    }

    @Override
    public JyMessage getMessage() {
        return message;
    }

    public void setMessage(JyMessage message) {
        this.message = message;
    }

    /** Adds one message to the list sent with this packet. */
    public void addMessage(JyMessage message) {
        // The list is created on the first add, so a packet that never receives a message keeps a
        // null list and getMessages returns null.
        if (messages == null) {
            messages = new java.util.ArrayList<>();
        }
        messages.add(message);
    }

    public List<JyMessage> getMessages() {
        return messages;
    }

    /**
     * Replaces the whole list by reference; a later addMessage appends to the list the caller
     * passed in.
     */
    public void setMessages(List<JyMessage> messages) {
        this.messages = messages;
    }

    public boolean isFlagged() {
        return flagged;
    }

}
