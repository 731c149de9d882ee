/*
 * A request packet holding an id, a list of ids and a count, built with the fixed value 196611 for
 * RequestParams; the count is read through the getToType override.
 */
package com.obdarex.core.process.event;

import java.util.List;

public class IdCountPacket extends RequestParams{
    private long id ;
    private List<Long> ids ;

    private int count ;

    public IdCountPacket() {
        super(196611);
    }

    public long getId() {
        return id;
    }


    @Override
    public int getToType() {
        // Returns the count field.
        return count;
    }

    public List<Long> getIds() {
        return ids;
    }
}
