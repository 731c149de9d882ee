/*
 * Base of every outgoing packet: subclasses supply a body and a description, and encode frames the
 * body as a length prefix, a type byte, one extra byte for type 1, then the body, AES-encrypted
 * unless empty or of type 0.
 */
package com.obdarex.socket.packet;

import com.obdarex.socket.AesCipher;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePacket {

    private int type;

    public BasePacket(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public byte[] encode() {
        byte[] body = encodeBody();
        // Empty bodies and type 0 stay plain; a heartbeat of type 3 encodes to [1, 3].
        if (body.length > 0 && type != 0) {
            AesCipher cipher = AesCipher.getInstance();
            body = cipher.encrypt(body);
        }

        int startIndex = 1;
        if (type == 1) {
            startIndex = 2;
        }
        // The prefix counts the type byte, the extra type-1 byte and the body, but not the prefix
        // itself.
        int headLength = startIndex + body.length;
        Byte[] length = encodeLength(headLength);

        byte[] packet = new byte[length.length + headLength];
        for (int i = 0; i < length.length; i++) {
            packet[i] = length[i];
        }
        packet[length.length] = (byte) type;
        if (type == 1) {
            packet[length.length + 1] = Byte.valueOf(String.valueOf(4));
        }
        System.arraycopy(body, 0, packet, startIndex + length.length, body.length);

        return packet;
    }


    /**
     * Variable-length size prefix: 7 bits per byte, high bit set while more bytes follow.
     */
    private static Byte[] encodeLength(int size) {
        // Lowest group comes first: 300 gives 44|0x80 = 0xAC, then 2, so [0xAC, 0x02]; a size of 0
        // gives one 0 byte.
        List<Byte> rs = new ArrayList<>();
        long remain;
        do {
            remain = size % 128;
            size = size / 128;
            if (size > 0) {
                remain = remain | 0x80;
            }
            rs.add(Long.valueOf(remain).byteValue());
        } while(size > 0);
        return rs.toArray(new Byte[0]);
    }

    public abstract byte[] encodeBody();

    public abstract String describe();
}
