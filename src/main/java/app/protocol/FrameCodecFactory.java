/*
 * Supplies MINA's codec pair for the IW...# frame protocol. It builds one decoder and one encoder
 * in the constructor and returns those same instances for every session.
 */
package app.protocol;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class FrameCodecFactory implements ProtocolCodecFactory {

	private FrameDecoder decoder;
	private FrameEncoder encoder;

	public FrameCodecFactory() {
		decoder = new FrameDecoder();
		encoder = new FrameEncoder();
	}

	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}

	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}
}
