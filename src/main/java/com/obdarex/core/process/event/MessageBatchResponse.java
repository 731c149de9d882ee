/*
 * Carries a batch of NewsItem objects with a start id, an end id, a time and an int type, under
 * event id 61445.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsItem;
import java.util.List;

public class MessageBatchResponse extends ResponseEntity {
    private long startId;
    private long endId;
    /**
     * Neither time nor type has a unit or set of allowed values fixed here, and both are 0 until
     * set.
     */
    private long time;
    private int type;
    /**
     * The messages list is the caller's reference and stays null if setMessages is never called.
     */
    private List<NewsItem> messages;

    public MessageBatchResponse() {
        super(61445);
    }

    public long getStartId() {
        return startId;
    }

    public void setStartId(long startId) {
        this.startId = startId;
    }

    public long getEndId() {
        return endId;
    }

    public void setEndId(long endId) {
        this.endId = endId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<NewsItem> getMessages() {
        return messages;
    }

    public void setMessages(List<NewsItem> messages) {
        this.messages = messages;
    }
}
