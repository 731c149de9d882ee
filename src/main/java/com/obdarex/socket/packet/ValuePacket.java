/*
 * Type 0 packet whose body is one byte, sent without encryption because encode skips type 0.
 */
package com.obdarex.socket.packet;

public class ValuePacket extends BasePacket {

    private int value;

    public ValuePacket() {
        super(0);
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public byte[] encodeBody() {
        // The value must lie in -128..127, or Byte.valueOf throws.
        final byte[] data = {Byte.valueOf(String.valueOf(value))};
        return data;
    }

    @Override
    public String describe() {
        return "";
    }
}
