// Part of the cloud platform's stand-in (see CloudServer): voice messages between the app and the
// watches, and the readings that make health news. It answers the voice files waiting for the
// account (`voiceFiles`, seeded: each sent by a watch) and marks one taken; it keeps the voice URL
// the app sends a watch (SocketServer, 1007) in `watchVoices`; and when the platform tells the app
// of a new reading (0085), the watch's next seeded reading of that kind (its `dataUploads`) is
// stored among the readings first, as the watch would have uploaded it.
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.compact;
import static standin.Routes.device;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void install(CloudServer s) {
        // Files not taken yet from the user's watches, each served at /api/fs/{name}.
        s.route("GET", "/api/file", r -> {
            JsonArray waiting = new JsonArray();
            for (JsonElement e : s.list("voiceFiles")) {
                JsonObject file = e.getAsJsonObject();
                if (!file.has("taken") && device(s, r.account, str(file, "sender")) != null) {
                    s.files.put(str(file, "name"), Base64.getDecoder().decode(str(file, "bytes")));
                    JsonObject answer = file.deepCopy();
                    answer.remove("bytes");
                    answer.addProperty("path", "http://127.0.0.1:" + s.port() + "/api/fs/" + str(file, "name"));
                    waiting.add(answer);
                }
            }
            return ok(waiting);
        });
        s.route("PUT", "/api/file/{id}", r -> {
            for (JsonElement e : s.list("voiceFiles")) {
                JsonObject file = e.getAsJsonObject();
                if (str(file, "id").equals(r.var(0)) && device(s, r.account, str(file, "sender")) != null) {
                    if ("1".equals(r.q("f"))) {
                        file.addProperty("taken", compact(System.currentTimeMillis()));
                    }
                    return ok(null);
                }
            }
            return reply(404, "文件不存在", null);
        });
    }

    /** The app sends a watch a voice message (1007,imei,url): kept for the watch to fetch. */
    static void voiceToWatch(CloudServer s, String account, String imei, String url) {
        synchronized (s) {
            JsonObject voice = new JsonObject();
            voice.addProperty("imei", imei);
            voice.addProperty("account", account);
            voice.addProperty("url", url);
            voice.addProperty("createAt", compact(System.currentTimeMillis()));
            s.list("watchVoices").add(voice);
        }
    }

    /** Before 0085,imei,...,dataId|...: the watch's next seeded reading of that kind joins the readings. */
    static void readingUploaded(CloudServer s, String frame) {
        String[] fields = frame.split(",");
        if (fields.length < 5) {
            return;
        }
        String dataId = fields[4].split("\\|")[0];
        synchronized (s) {
            JsonObject device = Routes.anyDevice(s, fields[1]);
            JsonArray uploads = device != null && device.has("dataUploads") ? device.getAsJsonArray("dataUploads") : new JsonArray();
            for (int i = 0; i < uploads.size(); i++) {
                JsonObject reading = uploads.get(i).getAsJsonObject();
                if (dataId.equals(str(reading, "dataId"))) {
                    uploads.remove(i);
                    reading.addProperty("imei", fields[1]);
                    s.list("data").add(reading);
                    return;
                }
            }
        }
    }
}
