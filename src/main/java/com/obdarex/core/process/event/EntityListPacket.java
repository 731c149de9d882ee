/*
 * A response packet holding a type, an id, a count and a list of ChatVideoMessage items, built
 * with the fixed value 16389 for ResponseEntity.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.ChatVideoMessage;

import java.util.ArrayList;
import java.util.List;

public class EntityListPacket extends ResponseEntity{
    private int type ;
    private long id ;
    private int count ;
    private List<ChatVideoMessage> items ;
    public EntityListPacket() {
        super(16389);
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public int getCount() {
        return count;
    }
    /**
     * The count is stored as given and is not checked against the size of items.
     */
    public void setCount(int count) {
        this.count = count;
    }
    public List<ChatVideoMessage> getItems() {
        // Returns a new ArrayList each time, so a caller's add or remove on the result leaves this
        // packet unchanged. For example, if two items were set and a caller clears the returned
        // list, a later getItems still returns two. A null list stays null, and the items
        // themselves are not copied.
        return items==null?null:new ArrayList<>(items);
    }
    public void setItems(List<ChatVideoMessage> items) {
        this.items = items;
    }
}
