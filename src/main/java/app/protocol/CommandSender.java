package app.protocol;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import app.util.AppHelper;

/**
 * The client of the server socket (MINA): frames go out through FrameCodecFactory, heartbeats come
 * from KeepAliveFactory and session events reach the SessionListener.
 */
public class CommandSender {
    // The socket server runs on the same host as the cloud API; its port is a setting.
    private static final int DEFAULT_PORT = 9000;
    private static CommandSender instance;

    private final SessionHandlerAdapter handler = new SessionHandlerAdapter();
    private NioSocketConnector connector;
    private volatile IoSession session;
    private volatile boolean connecting;

    private CommandSender() {
    }

    public static synchronized CommandSender getInstance() {
        if (instance == null) {
            instance = new CommandSender();
        }
        return instance;
    }

    public synchronized void init() {
        if (connector != null) {
            return;
        }
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(10000);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodecFactory()));
        KeepAliveFilter heartbeat = new KeepAliveFilter(new KeepAliveFactory(), IdleStatus.BOTH_IDLE);
        heartbeat.setForwardEvent(false);
        heartbeat.setRequestInterval(60);
        heartbeat.setRequestTimeout(30);
        connector.getFilterChain().addLast("heartbeat", heartbeat);
        connector.setHandler(handler);
    }

    public void setSessionListener(SessionListener listener) {
        handler.setListener(listener);
    }

    public boolean isConnected() {
        IoSession current = currentSession();
        return current != null && current.isConnected();
    }

    // The session opens (and the listener may send) before connect() has stored it.
    private IoSession currentSession() {
        IoSession current = session;
        NioSocketConnector managing = connector;
        if ((current == null || !current.isConnected()) && managing != null) {
            for (IoSession managed : managing.getManagedSessions().values()) {
                return managed;
            }
        }
        return current;
    }

    // Connects in the background; does nothing before init(), after disconnect() or while connected.
    public synchronized void connect() {
        final NioSocketConnector current = connector;
        if (current == null || isConnected() || connecting) {
            return;
        }
        connecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConnectFuture future = current.connect(serverAddress());
                    future.awaitUninterruptibly();
                    if (future.isConnected()) {
                        session = future.getSession();
                    }
                } catch (RuntimeException e) {
                    LogUtils.d(e);
                } finally {
                    connecting = false;
                }
            }
        }, "CommandSender-connect").start();
    }

    public void reconnect() {
        IoSession current = currentSession();
        if (current != null) {
            current.closeNow();
        }
        connect();
    }

    public synchronized void disconnect() {
        NioSocketConnector current = connector;
        connector = null;
        if (session != null) {
            session.closeNow();
            session = null;
        }
        if (current != null) {
            current.dispose();
        }
    }

    // A String is framed as IW<text>#, a Frame already carries its frame.
    public void send(Object message) {
        IoSession current = currentSession();
        if (current != null && current.isConnected()) {
            current.write(message);
        } else {
            LogUtils.d("socket not connected, dropped: " + message);
        }
    }

    public void sendMessage(Frame frame) {
        send(frame);
    }

    public void sendCommand(String command) {
        send(command);
    }

    private static InetSocketAddress serverAddress() {
        String host = AppHelper.getHost();
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        int port = SPUtils.getInstance().getInt("sp_socket_port", DEFAULT_PORT);
        return new InetSocketAddress(TextUtils.isEmpty(host) ? "127.0.0.1" : host, port);
    }
}
