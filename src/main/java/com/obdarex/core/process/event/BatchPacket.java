/*
 * A response packet that holds an int type, a long id and a list of FavoriteItem entries, filled
 * through setters and built with the fixed value 36867 for ResponseEntity.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.FavoriteItem;

import java.util.List;

public class BatchPacket extends ResponseEntity{
    private int type ;
    private long id ;
    private List<FavoriteItem> items ;
    public BatchPacket() {
        super(36867);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItems(List<FavoriteItem> items) {
        this.items = items;
    }
}
