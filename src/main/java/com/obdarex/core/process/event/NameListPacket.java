/*
 * A request packet with a list of names and an id, built with the fixed value 65540 for
 * RequestParams.
 */
package com.obdarex.core.process.event;

import java.util.List;

public class NameListPacket extends RequestParams {
    private List<String> names ;
    private long id ;

    public NameListPacket() {
        super(65540);
    }

    @Override
    public long getGroupId() {
        // Returns the value stored by setId.
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * The list is stored as given.
     */
    public void setNames(List<String> names) {
        this.names = names;
    }
}
