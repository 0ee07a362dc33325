/*
 * Splits the accumulated byte stream into frames that start with IW and end with #, and emits each
 * frame's inner text as a String.
 */
package app.protocol;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class FrameDecoder extends CumulativeProtocolDecoder {

	// 帧头：以IW开头，以#结尾
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) {
		// 数据不足4字节时等待更多数据
		if (in.remaining() < 4)
			return false;

		// 标记当前位置，以便reset
		in.mark();
		// 判断是否以IW开头
		if (in.get() == 'I' && in.get() == 'W') {

			int tmpPos = in.position();
			while (in.hasRemaining()) {
				byte b = in.get();
				// 找到一帧
				if (b == '#') {
					// Counts the bytes between IW and #: for IW1003#, tmpPos is 2 and the position
					// after # is 7, so size is 4 and the output is 1003.
					int size = in.position() - 1 - tmpPos;
					in.position(tmpPos);

					byte[] str = new byte[size];
					in.get(str);
					in.get(); // 略过'#'

					out.write(new String(str));
					// True makes CumulativeProtocolDecoder call again for the bytes left over,
					// while false keeps them buffered until more data arrives.
					return in.remaining() > 0;
				}
			}
			// 没有找到完整的包.因为此方法是在CumulativeProtocolDecoder类中调用的，所以这里无需clear、compact
			in.reset();
			return false;
		} else {
			// 恢复先前的pos
			in.reset();
			// 非法数据，丢弃一个字节后继续查找帧头
			in.get();
			return true;
		}
	}
}
