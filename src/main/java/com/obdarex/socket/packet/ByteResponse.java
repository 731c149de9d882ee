/*
 * Reads a single signed byte value from a response body.
 */
package com.obdarex.socket.packet;

import android.text.TextUtils;

public class ByteResponse extends BaseResponse {

    private int value;

    public int getValue() {
        return value;
    }

    @Override
    public void parse(String body) {
        if (!TextUtils.isEmpty(body)) {
            // Encodes with the platform default charset and keeps the first byte; an empty or null
            // body leaves value at 0.
            byte[] data = body.getBytes();
            if (data.length > 0) {
                value = data[0];
            }
        }
    }
}
