/*
 * Turns each outgoing message into one flipped IoBuffer. A Frame is sent as its toString text, a
 * String is wrapped in IW and #, a byte array goes out unchanged, and any other type yields an
 * empty buffer.
 */
package app.protocol;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class FrameEncoder extends ProtocolEncoderAdapter {

	public void encode(IoSession session, Object message,
			ProtocolEncoderOutput out) {
		IoBuffer buffer = IoBuffer.allocate(100).setAutoExpand(true);
		if (message instanceof Frame) {
			buffer.put((((message).toString()).getBytes()));
		} else if (message instanceof String) {
			byte[] bt1 = ((String) message).getBytes();
			byte[] bt2 = "IW".getBytes();// 帧头
			byte[] bt3 = "#".getBytes();// 帧尾
			buffer.put(bt2);
			buffer.put(bt1);
			buffer.put(bt3);
		} else if ("byte[]".equals(message.getClass().getSimpleName())) {
			buffer.put((byte[]) message);
		}
		// 一定要flip()!!!写（加工进去的数据）---〉读（从out读出去）
		buffer.flip();
		out.write(buffer);
	}

}
