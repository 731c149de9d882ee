/*
 * Pairs a packet with a validity flag. The two are independent setters with no link between them,
 * so a holder can be marked valid while holding a null packet.
 */
package com.obdarex.core.socket.message;

public class PacketHolder {
    private boolean valid;
    private Packet packet;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public Packet getPacket() {
        return packet;
    }

    public void setPacket(Packet packet) {
        this.packet = packet;
    }
}
