/*
 * Builds a response object from a numeric type and a body string. createByType picks the class and
 * stamps the type on it, and create then lets that object parse the body.
 */
package com.obdarex.socket.factory;

import com.obdarex.socket.packet.BaseResponse;
import com.obdarex.socket.packet.ByteResponse;
import com.obdarex.socket.packet.BinaryResponse;
import com.obdarex.socket.packet.EmptyResponse;
import com.obdarex.socket.packet.ReasonResponse;
import com.obdarex.socket.packet.StatusResponse;

/**
 * Response构造工厂
 *
 */
public class ResponseFactory {

    /**
     * For a type with no mapped class the result is null and the body is never parsed, so callers
     * must handle null.
     */
    public static BaseResponse create(int type, String body) {
        BaseResponse response = createByType(type);
        if (response != null) {
            response.parse(body);
        }
        return response;
    }

    /**
     * Mapped types are 2, 4, 8, 5 and 0; setType runs before parse, so the type is already set
     * while parsing.
     */
    private static BaseResponse createByType(int type) {
        BaseResponse response = null;
        if (type == 2) {
            response = new StatusResponse();
        } else if (type == 4) {
            response = new EmptyResponse();
        } else if (type == 8) {
            response = new BinaryResponse();
        } else if (type == 5) {
            response = new ReasonResponse();
        } else if (type == 0) {
            response = new ByteResponse();
        }
        if (response != null) {
            response.setType(type);
        }
        return response;
    }
}
