/*
 * Response type that carries no data; parse ignores the body.
 */
package com.obdarex.socket.packet;

public class EmptyResponse extends BaseResponse {

    @Override
    public void parse(String body) {

    }
}
