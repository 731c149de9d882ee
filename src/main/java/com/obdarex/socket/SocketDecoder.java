/*
 * Decodes server frames from the MINA byte stream: a length in 7-bit groups, then one op-code byte
 * and a payload that is AES-decrypted when the op-code is non-zero. The partly read length lives
 * in a session attribute, so a prefix split over several reads resumes where it stopped. Each
 * complete frame becomes a response through ResponseFactory and is passed on to the next filter.
 */
package com.obdarex.socket;

import com.obdarex.socket.factory.ResponseFactory;
import com.obdarex.socket.log.Logger;
import com.obdarex.socket.packet.BaseResponse;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class SocketDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput out) throws Exception {
        // State is per session, because each connection has its own partly read frame.
        DecodeState state = (DecodeState) session.getAttribute("key_decode_state");
        // 需要保存状态
        if (state == null) {
            state = new DecodeState();
            session.setAttribute("key_decode_state", state);
        }

        // 解析固定头长度
        if (!state.complete) {
            do {
                // 取出一个字节
                long value = buffer.get();
                // 取出低7位
                long lowerValue = 0x7F & value;
                // 每个字节低7位存的都是数据
                long total = state.length + lowerValue * state.multiplier;
                if (total > Integer.MAX_VALUE) {
                    session.removeAttribute("key_decode_state");
                    throw new ProtocolDecoderException("invalid packet length");
                }
                state.length = (int) total;
                // 查看是否存在第8位，表明后面是否需要继续取
                if ((value & 0x80) == 0) {
                    break;
                }
                // 位数增加
                if (state.multiplier > Integer.MAX_VALUE / 0x80) {
                    session.removeAttribute("key_decode_state");
                    throw new ProtocolDecoderException("invalid packet length");
                }
                state.multiplier *= 0x80;
                // 长度未取完时等待更多数据
                if (buffer.remaining() == 0) {
                    // The prefix is unfinished; the bytes read are consumed and the partial sum
                    // waits in the session for the next read.
                    return true;
                }
            } while (true);
            // The length includes the op-code byte, so a frame needs at least 1.
            if (state.length < 1) {
                session.removeAttribute("key_decode_state");
                throw new ProtocolDecoderException("invalid packet length");
            }
            // 解析完的标志
            state.complete = true;
        }

        // 数据不够时再取缓存
        if (buffer.remaining() == 0) {
            return true;
        }

        if (state.complete) {
            // 数据不够
            if (buffer.remaining() < state.length) {
                // Returning false keeps the unread bytes for the next call; the length is already
                // known, so only the body is awaited.
                return false;
            }

            byte[] rec_bytes = new byte[state.length];
            buffer.get(rec_bytes, 0, state.length);
            // 操作码
            byte opCode = rec_bytes[0];
            // 操作数据
            byte[] crypto_bytes = null;
            // A length of 1 carries only the op-code, leaving the payload null and the text empty.
            if (state.length > 1) {
                crypto_bytes = new byte[state.length - 1];
                System.arraycopy(rec_bytes, 1, crypto_bytes, 0, crypto_bytes.length);
            }
            // 操作码不为0时解密
            if (opCode != 0 && crypto_bytes != null && crypto_bytes.length > 0) {
                crypto_bytes = AesCipher.getInstance().decrypt(crypto_bytes);
            }
            // 转对象
            try {
                String result = "";
                if (crypto_bytes != null) {
                    result = new String(crypto_bytes, "UTF-8");
                }
                if (Logger.enabled) {
                    Logger.warn("socket receiver(optype : " + opCode + ") : " + result);
                }
                // A push (type 8) starts with two raw header bytes, so it is handed over one char per
                // byte (ISO-8859-1) for BinaryResponse to take the same bytes back.
                BaseResponse command = ResponseFactory.create(opCode, opCode == 8 && crypto_bytes != null
                        ? new String(crypto_bytes, "ISO-8859-1") : result);
                // A frame the factory maps to null is dropped, but the decode state is still
                // reset.
                if (command != null) {
                    out.write(command);
                }

                // 重置session的解析状态
                session.removeAttribute("key_decode_state");

                // True lets the cumulative decoder loop again for another frame left in the same
                // buffer.
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return false;
        }

        return false;
    }


    /**
     * Holds the length read so far, the weight of the next 7-bit group, and whether the prefix is
     * finished.
     */
    private static class DecodeState {
        // 盛放总长度
        public int length = 0;
        public boolean complete = false;
        // 乘数
        public int multiplier = 1;
    }
}
