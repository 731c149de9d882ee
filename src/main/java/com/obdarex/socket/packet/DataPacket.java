/*
 * Outgoing packet of type 8 carrying two one-byte codes and an optional text payload; the body is
 * code, subCode, then the payload's UTF-8 bytes, and describe shows only the payload.
 */
package com.obdarex.socket.packet;

import android.text.TextUtils;

import java.nio.charset.Charset;

public class DataPacket extends BasePacket {

    private int code;
    private int subCode;
    private String payload;

    public DataPacket() {
        super(8);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public byte[] encodeBody() {
        byte[] content = null;
        if (!TextUtils.isEmpty(payload)) {
            content = payload.getBytes(Charset.forName("UTF-8"));
        }
        // Each code goes through its decimal string into Byte.valueOf, so it must lie in -128..127
        // or a NumberFormatException is thrown.
        final byte[] data = {Byte.valueOf(String.valueOf(code)), Byte.valueOf(String.valueOf(subCode))};
        // Without a payload the body is just the two code bytes; with payload "hi" it becomes
        // [code, subCode, 'h', 'i'].
        byte[] newData = new byte[data.length];
        if (content != null) {
            int startIndex = data.length;
            newData = new byte[startIndex + content.length];
            System.arraycopy(content, 0, newData, startIndex, content.length);
        }

        newData[0] = data[0];
        newData[1] = data[1];
        return newData;
    }

    @Override
    public String describe() {
        return payload;
    }
}
