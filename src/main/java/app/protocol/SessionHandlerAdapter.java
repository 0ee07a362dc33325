/*
 * Bridges Apache MINA I/O events to one optional SessionListener. Each override first runs the
 * IoHandlerAdapter default and logs. Opened, received, sent, exception and closed events are then
 * forwarded to the listener, while sessionCreated, sessionIdle and inputClosed only log.
 */
package app.protocol;

import com.blankj.utilcode.util.LogUtils;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class SessionHandlerAdapter extends IoHandlerAdapter {

    /**
     * Null until setListener is called; while it is null, every event is only logged.
     */
    private SessionListener listener;

    public SessionHandlerAdapter() {

    }

    /**
     * The listener can be replaced or cleared at any time, including while a session is active.
     */
    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // super runs first, so the listener is told only after the adapter default has handled the
        // exception.
        super.exceptionCaught(session, cause);
        LogUtils.d(session, cause);
        // The field is copied to a local before the null check, so a concurrent setListener(null)
        // cannot turn the call into a null dereference. The same pattern repeats in each
        // forwarding method.
        SessionListener listener = this.listener;
        if (listener != null) {
            listener.onException(session, cause);
        }
    }

    @Override
    public void inputClosed(IoSession session) throws Exception {
        super.inputClosed(session);
        LogUtils.d(session);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        LogUtils.i(session, message);
        SessionListener listener = this.listener;
        if (listener != null) {
            listener.onMessageReceived(session, message);
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
        LogUtils.i(session, message);
        SessionListener listener = this.listener;
        if (listener != null) {
            listener.onMessageSent(session, message);
        }
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        LogUtils.d(session);
        SessionListener listener = this.listener;
        if (listener != null) {
            listener.onSessionClosed(session);
        }
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
        LogUtils.i(session);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
        LogUtils.i(session);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        LogUtils.i(session);
        SessionListener listener = this.listener;
        if (listener != null) {
            listener.onSessionOpened(session);
        }
    }

}
