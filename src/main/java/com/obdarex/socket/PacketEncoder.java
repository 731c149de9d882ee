/*
 * Turns outgoing BasePacket messages into MINA buffers: each message is cast to BasePacket, logged
 * with its type and description when logging is on, encoded to bytes and written out as a single
 * buffer.
 */
package com.obdarex.socket;

import com.obdarex.socket.log.Logger;
import com.obdarex.socket.packet.BasePacket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 消息编码器。
 */
public class PacketEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        BasePacket packet = (BasePacket) message;
        if (Logger.enabled && packet != null) {
            Logger.warn("socket send(" + packet.getType() + ") : " + packet.describe());
        }
        byte[] bytes = packet.encode();
        IoBuffer buffer = IoBuffer.allocate(bytes.length, false);
        buffer.setAutoExpand(true);
        buffer.put(bytes);
        // flip sets the limit to the bytes just put and the position to zero, so the write reads
        // from the first byte.
        buffer.flip();
        out.write(buffer);
    }

}
