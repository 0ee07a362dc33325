/*
 * Defines the heartbeat for MINA's keep-alive filter: 1003 is the request sent when the session is
 * idle, and 0003,200,0, is taken as its reply.
 */
package app.protocol;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * 定义心跳处理者（isRequest-来判断是否需要回复，可排除空闲）
 */
public class KeepAliveFactory implements KeepAliveMessageFactory {

	public boolean isRequest(IoSession session, Object message) {
		if (message instanceof String && message.equals("1003")) {
			return true;
		} else
			return false;
	}

	public boolean isResponse(IoSession session, Object message) {
		if (message instanceof String) {
			return message.equals("0003,200,0,");
		} else
			return false;
	}

	public Object getRequest(IoSession session) {
		return "1003";
	}

	public Object getResponse(IoSession session, Object request) {
		// Returning null means the filter sends no reply when a 1003 request arrives.
		return null;
	}

}
