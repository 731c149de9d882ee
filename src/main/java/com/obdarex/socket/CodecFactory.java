/*
 * Supplies the MINA codec filter with its protocol decoder and encoder, both created once in the
 * constructor.
 */
package com.obdarex.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 该类是编解码工厂类，用于获得编码器/解码器对象。
 */
public class CodecFactory implements ProtocolCodecFactory {
	private ProtocolDecoder decoder;
	private ProtocolEncoder encoder;
	
	/**
	 * 构造函数，分别实例化编码器/解码器对象。
	 */
	public CodecFactory() {
		this.decoder = new SocketDecoder();
		this.encoder = new PacketEncoder();
	}

	/**
	 * 获得解码器对象。
	 */
	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		// Every session receives this same decoder instance, and likewise the same encoder below,
		// so any state they keep is shared across sessions.
		return decoder;
	}

	/**
	 * 获得编码器对象。
	 */
	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}
}
