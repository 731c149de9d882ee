/*
 * Base for parsed responses: holds the numeric type set by the factory, and each subclass fills
 * its own fields in parse.
 */
package com.obdarex.socket.packet;

public abstract class BaseResponse {

    protected final String tag = getClass().getSimpleName();

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract void parse(String body);

}
