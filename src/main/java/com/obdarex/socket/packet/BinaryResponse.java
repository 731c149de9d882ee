/*
 * Splits a binary response into two leading byte values and a UTF-8 text body.
 */
package com.obdarex.socket.packet;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class BinaryResponse extends BaseResponse {

    private int firstByte;
    private int secondByte;

    private String body;

    public int getFirstByte() {
        return firstByte;
    }

    public int getSecondByte() {
        return secondByte;
    }

    public String getBody() {
        return body;
    }

    @Override
    public void parse(String rawData) {
        if (!TextUtils.isEmpty(rawData)) {
            // rawData holds one char per received byte (SocketDecoder), so this gives the bytes back.
            final byte[] data = rawData.getBytes(Charset.forName("ISO-8859-1"));
            // Both leading values need at least two bytes; a one-byte input leaves both at 0.
            // Bytes are sign-extended, so 0xC8 reads back as -56.
            if (data.length > 1) {
                firstByte = data[0];
                secondByte = data[1];
            }

            // Only input longer than two bytes sets body, which otherwise stays null; five bytes
            // give a three-byte body.
            if (data.length > 2) {
                byte[] contentData = new byte[data.length - 2];
                System.arraycopy(data, 2, contentData, 0, data.length - 2);
                try {
                    body = new String(contentData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
