/*
 * Type 3 packet with an empty body, so encode leaves it unencrypted and describe logs nothing.
 */
package com.obdarex.socket.packet;

public class HeartbeatPacket extends BasePacket {

    public HeartbeatPacket() {
        super(3);
    }

    @Override
    public byte[] encodeBody() {
        return new byte[0];
    }

    @Override
    public String describe() {
        return "";
    }
}
