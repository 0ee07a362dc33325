package app.protocol;

import org.apache.mina.core.session.IoSession;

/**
 * IoSession event listener
 */
public interface SessionListener {

    /**
     * 会话打开
     *
     * @param session IoSession
     */
    void onSessionOpened(IoSession session);

    /**
     * 消息发生异常
     *
     * @param session IoSession
     * @param cause   Exception
     */
    void onException(IoSession session, Throwable cause);

    /**
     * 消息已发送
     *
     * @param session IoSession
     * @param message Message
     */
    void onMessageSent(IoSession session, Object message);

    /**
     * 消息已到达
     *
     * @param session IoSession
     * @param message Message
     */
    void onMessageReceived(IoSession session, Object message);

    /**
     * 会话关闭
     *
     * @param session IoSession
     */
    void onSessionClosed(IoSession session);

}
