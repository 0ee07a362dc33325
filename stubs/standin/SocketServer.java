// Stand-in for the platform's socket server (MINA frames IW...#, not reachable here): a mina-core
// acceptor on 127.0.0.1 that answers the login frame 1000 (checking the token with the cloud
// stand-in) and heartbeats 1003, keeps the frames the app sends, and pushes a frame to the app
// when the run asks. It answers the locate command 1016 as the watch would (see LocationRoutes),
// keeps the voice messages the app sends a watch (1007), and stores the new reading that a pushed
// 0085 announces (see NewsRoutes).
package standin;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SocketServer {
    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    private final CloudServer cloud;
    private final List<String> received = new ArrayList<>();
    /** Reports that a watch sends a moment after a command (its fix takes that long). */
    private final java.util.Timer later = new java.util.Timer(true);
    private static final long FIX_MS = 1500;

    public static SocketServer start(CloudServer cloud) throws IOException {
        return new SocketServer(cloud);
    }

    private SocketServer(CloudServer cloud) throws IOException {
        this.cloud = cloud;
        // Frames end with '#'; each starts with "IW".
        TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8,
                new LineDelimiter("#"), new LineDelimiter("#"));
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                String text = message.toString().trim();
                if (text.startsWith("IW")) {
                    text = text.substring(2);
                }
                frameReceived(session, text);
            }
        });
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        CloudServer.log("socket listening on 127.0.0.1:" + port());
    }

    public int port() {
        return acceptor.getLocalAddress().getPort();
    }

    public void stop() {
        later.cancel();
        acceptor.dispose();
    }

    /** Frames the app has sent, without IW and #. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Sends a frame (with or without IW/#) to every logged-in session; returns how many got it. */
    public int push(String frame) {
        String body = frame.startsWith("IW") ? frame.substring(2) : frame;
        if (body.endsWith("#")) {
            body = body.substring(0, body.length() - 1);
        }
        if (body.startsWith("0085,")) {
            NewsRoutes.readingUploaded(cloud, body);
        }
        int sent = 0;
        for (IoSession session : acceptor.getManagedSessions().values()) {
            if (session.getAttribute("account") != null) {
                session.write("IW" + body);
                sent++;
            }
        }
        CloudServer.log("socket push " + body + " to " + sent + " session(s)");
        return sent;
    }

    private void frameReceived(IoSession session, String frame) {
        synchronized (this) {
            received.add(frame);
        }
        CloudServer.log("socket got " + frame);
        String[] fields = frame.split(",", -1);
        if ("1000".equals(fields[0])) {
            String account = fields.length > 2 ? cloud.accountOfToken(fields[2]) : null;
            if (account != null && account.equals(fields[1])) {
                session.setAttribute("account", account);
                session.write("IW0000,200");
            } else {
                session.write("IW0000,401");
            }
        } else if ("1003".equals(fields[0])) {
            session.write("IW0003,200,0,");
        } else if ("1016".equals(fields[0])) {
            locate((String) session.getAttribute("account"), fields[1], session);
        } else if ("1007".equals(fields[0]) && fields.length > 2) {
            NewsRoutes.voiceToWatch(cloud, (String) session.getAttribute("account"), fields[1], fields[2]);
        }
    }

    /** 0016 tells whether the watch is reached; a reached watch reports its new fix as 0001. */
    private void locate(String account, String imei, IoSession session) {
        int status = LocationRoutes.locateStatus(cloud, account, imei);
        session.write("IW0016," + imei + "," + status);
        if (status == 200) {
            later.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    String report = LocationRoutes.report(cloud, account, imei);
                    if (report != null) {
                        push(report);
                    }
                }
            }, FIX_MS);
        }
    }
}
