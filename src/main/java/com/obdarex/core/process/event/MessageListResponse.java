/*
 * Carries a list of NewsItem messages under event id 61454, with no ids or counts alongside. The
 * list is null until setMessages runs.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsItem;
import java.util.List;

public class MessageListResponse extends ResponseEntity {
    private List<NewsItem> messages;

    public MessageListResponse() {
        super(61454);
    }

    public List<NewsItem> getMessages() {
        return messages;
    }

    public void setMessages(List<NewsItem> messages) {
        this.messages = messages;
    }
}
