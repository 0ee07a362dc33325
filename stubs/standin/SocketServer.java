// Stand-in for the platform's socket server (MINA frames IW...#, not reachable here): a mina-core
// acceptor on 127.0.0.1 that answers the login frame 1000 (checking the token with the cloud
// stand-in), heartbeats 1003 and contact syncs 1061 (kept in the device's state), keeps the frames
// the app sends, and pushes a frame to the app when the run asks. It answers the locate command 1016
// as the watch would (see LocationRoutes), keeps the voice messages the app sends a watch (1007), and
// stores the new reading that a pushed 0085 announces (see NewsRoutes). For real-time heart rate
// (1063/1086) it answers as the watch's platform would and sends the watch's readings from the seed.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketServer {
    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    private final CloudServer cloud;
    private final List<String> received = new ArrayList<>();
    /** Reports that a watch sends a moment after a command (its fix takes that long). */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private static final long FIX_MS = 1500;
    /** Real-time heart-rate measurements running, by IMEI. */
    private final Map<String, ScheduledFuture<?>> measuring = new ConcurrentHashMap<>();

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
        timer.shutdownNow();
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
        } else if ("1063".equals(fields[0]) || "1086".equals(fields[0])) {
            realHeart(session, fields);
        } else if ("1025".equals(fields[0])) {
            session.write("IW" + clockSet(session, fields));
        } else if ("1061".equals(fields[0])) {
            syncContacts(session, fields);
        } else if ("1007".equals(fields[0]) && fields.length > 2) {
            NewsRoutes.voiceToWatch(cloud, (String) session.getAttribute("account"), fields[1], fields[2]);
        }
    }

    /** 0016 tells whether the watch is reached; a reached watch reports its new fix as 0001. */
    private void locate(String account, String imei, IoSession session) {
        int status = LocationRoutes.locateStatus(cloud, account, imei);
        session.write("IW0016," + imei + "," + status);
        if (status == 200) {
            timer.schedule(() -> {
                String report = LocationRoutes.report(cloud, account, imei);
                if (report != null) {
                    push(report);
                }
            }, FIX_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 1063 with 1 starts measuring: 0063 with 200, then the watch's "realHeartSeries" readings
     * [heart, oxygen] as 0051 frames, one each half second; 1063 with 0 stops sending them; 1086
     * ends the measurement with 0086. A watch that is offline answers with status 0.
     */
    private void realHeart(IoSession session, String[] fields) {
        String imei = fields[1];
        ScheduledFuture<?> running = measuring.remove(imei);
        if (running != null) {
            running.cancel(false);
        }
        JsonObject watch = Routes.device(cloud, (String) session.getAttribute("account"), imei);
        boolean online = watch != null && "true".equals(Routes.str(watch, "online"));
        String status = online ? "200" : "0";
        if ("1086".equals(fields[0])) {
            session.write("IW0086," + imei + "," + status);
        } else if ("1".equals(fields[3])) {
            session.write("IW0063," + imei + "," + status);
            JsonArray series = online && watch.has("realHeartSeries") ? watch.getAsJsonArray("realHeartSeries") : new JsonArray();
            AtomicInteger next = new AtomicInteger();
            measuring.put(imei, timer.scheduleAtFixedRate(() -> {
                int i = next.getAndIncrement();
                if (i < series.size()) {
                    JsonArray reading = series.get(i).getAsJsonArray();
                    session.write("IW0051," + imei + "," + Routes.compact(System.currentTimeMillis()) + ","
                            + reading.get(0).getAsInt() + "|" + reading.get(1).getAsInt() + ",0");
                } else if (measuring.containsKey(imei)) {
                    measuring.remove(imei).cancel(false);
                }
            }, 500, 500, TimeUnit.MILLISECONDS));
        }
    }

    /** The clocks each watch holds: IMEI -> the clock names (hex, as sent) -> their 1025 frame. */
    private final Map<String, Map<String, String>> clocks = new HashMap<>();

    /**
     * 1025,imei,millis,C,name,open,1,time|weekdays|1,voiceUrl sets a clock; 1025,imei,millis,D,name
     * takes one off the watch (all of them when the name is empty). The answer,
     * 0025,imei,status,type,code,name, is 502 when the seed has the watch offline, and code 300
     * when a new clock finds the watch holding the seed's clockLimit already.
     */
    private synchronized String clockSet(IoSession session, String[] fields) {
        String imei = fields[1];
        String type = fields[3];
        String name = fields.length > 4 ? fields[4] : "";
        JsonObject device;
        synchronized (cloud) {
            device = Routes.device(cloud, (String) session.getAttribute("account"), imei);
        }
        String answer = "0025," + imei + ",%s," + type + ",%s," + name;
        if (device == null || !device.has("online") || !device.get("online").getAsBoolean()) {
            return String.format(answer, 502, "");
        }
        Map<String, String> held = clocks.computeIfAbsent(imei, k -> new LinkedHashMap<>());
        if ("D".equals(type)) {
            if (name.isEmpty()) {
                held.clear();
            } else {
                held.remove(name);
            }
        } else if (!held.containsKey(name) && device.has("clockLimit")
                && held.size() >= device.get("clockLimit").getAsInt()) {
            return String.format(answer, 200, 300);
        } else {
            held.put(name, String.join(",", fields));
        }
        return String.format(answer, 200, "");
    }

    /**
     * Contacts for the watch, 1061,imei,millis,contact...: the watch adds each batch to its phone
     * book (a frame without contacts clears it) and answers 0061,imei,200 with the contacts it took.
     */
    private void syncContacts(IoSession session, String[] fields) {
        StringBuilder reply = new StringBuilder("IW0061,").append(fields[1]);
        synchronized (cloud) {
            com.google.gson.JsonObject device = Routes.device(cloud, (String) session.getAttribute("account"), fields[1]);
            if (device == null) {
                session.write(reply.append(",404").toString());
                return;
            }
            if (!device.has("watchContacts") || fields.length < 4 || fields[3].isEmpty()) {
                device.add("watchContacts", new com.google.gson.JsonArray());
            }
            reply.append(",200");
            for (int i = 3; i < fields.length; i++) {
                if (!fields[i].isEmpty()) {
                    device.getAsJsonArray("watchContacts").add(fields[i]);
                    reply.append(',').append(fields[i]);
                }
            }
        }
        session.write(reply.toString());
    }
}
