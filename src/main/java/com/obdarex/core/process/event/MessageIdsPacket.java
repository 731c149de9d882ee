/*
 * A request packet that carries an id, a list of ids and a NewsItem, built with the fixed value
 * 28685 for RequestParams.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsItem;

import java.util.List;

public class MessageIdsPacket extends RequestParams {
    private long id ;
    private List<Long> ids ;
    private NewsItem message;

    public MessageIdsPacket() {
        super(28685);
    }

    @Override
    public long getGroupId() {
        // Returns the value stored by setId.
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Long> getIds() {
        return ids;
    }

    /**
     * The list is stored by reference.
     */
    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public NewsItem getMessage2() {
        return message;
    }

    /**
     * The NewsItem is read back through getMessage2.
     */
    public void setMessage2(NewsItem message) {
        this.message = message;
    }
}
