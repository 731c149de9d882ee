/*
 * A request packet pairing an int type with a GroupConfig, built with the fixed value 589828 for
 * RequestParams.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.GroupConfig;

public class TypedDataPacket extends RequestParams{
    private int type ;
    private GroupConfig data ;
    public TypedDataPacket() {
        super(589828);
    }


    /**
     * Returns the value stored by setType.
     */
    public int getType2() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GroupConfig getData() {
        return data;
    }
    
    public void setData(GroupConfig data) {
        this.data = data;
    }
}
