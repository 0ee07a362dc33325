// Stand-in for the cloud platform (part of CloudServer's stand-in): the paths of the SOS and
// contact jobs. It answers a device's controller numbers, call white list, SOS numbers and their
// relations, the SOS and fence alert records (with their fence) and how they were handled, and the
// 120-emergency file, from the in-memory state that starts from the run's seed.
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.device;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SosRoutes {
    private SosRoutes() {
    }

    static void install(CloudServer s) {
        // Device fields the app changes (the controller numbers): each sent field replaces the kept one.
        s.route("PUT", "/api/device/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            for (java.util.Map.Entry<String, JsonElement> field : r.json().getAsJsonObject().entrySet()) {
                device.add(field.getKey(), field.getValue());
            }
            return ok(device);
        });
        s.route("GET", "/api/v2/device/getDevWhiteList/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("imei", r.var(0));
            data.addProperty("whiteList", str(device, "whiteList"));
            return ok(data);
        });
        s.route("POST", "/api/v2/device/setDevWhiteList/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            device.addProperty("whiteList", r.q("whiteList") == null ? "" : r.q("whiteList"));
            return reply(200, "白名单设置成功", null);
        });
        s.route("GET", "/api/dd/getDeviceSosDetail/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            return ok(device.has("sosNumbers") ? device.get("sosNumbers") : new JsonArray());
        });
        // The numbers in slot order; an empty list comes as [{}].
        s.route("POST", "/api/dd/setDeviceSosDetail/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            JsonArray numbers = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray()) {
                if (!str(e.getAsJsonObject(), "sosPhone").isEmpty()) {
                    numbers.add(e);
                }
            }
            device.add("sosNumbers", numbers);
            return ok(null);
        });
        s.route("GET", "/api/dd/getSosRelation", r -> ok(s.list("sosRelations")));
        // Alert records of one device (or of all the user's devices when imei is empty), newest first.
        s.route("GET", "/api/sos", r -> ok(Routes.page(alerts(s, r, r.q("imei")), r)));
        s.route("GET", "/api/device/{imei}/sos", r -> ok(Routes.page(alerts(s, r, r.var(0)), r)));
        // A handled record: its status, result and comment are kept.
        s.route("PUT", "/api/sos", r -> {
            JsonObject sent = r.json().getAsJsonObject();
            for (JsonElement e : s.list("sos")) {
                JsonObject record = e.getAsJsonObject();
                if (str(record, "id").equals(str(sent, "id")) && device(s, r.account, str(record, "imei")) != null) {
                    for (String key : new String[]{"status", "result", "resultComment"}) {
                        record.add(key, sent.get(key));
                    }
                    return ok(record);
                }
            }
            return reply(404, "记录不存在", null);
        });
        s.route("GET", "/api/fence/{imei}/{fenceId}", r -> {
            for (JsonElement e : s.list("fences")) {
                JsonObject fence = e.getAsJsonObject();
                if (str(fence, "imei").equals(r.var(0)) && str(fence, "id").equals(r.var(1))
                        && device(s, r.account, r.var(0)) != null) {
                    return ok(fence);
                }
            }
            return reply(404, "围栏不存在", null);
        });
        emergency(s);
    }

    private static JsonArray alerts(CloudServer s, CloudServer.Request r, String imei) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("sos")) {
            JsonObject record = e.getAsJsonObject();
            boolean mine = device(s, r.account, str(record, "imei")) != null
                    && (imei == null || imei.isEmpty() || imei.equals(str(record, "imei")));
            if (mine && (r.q("type") == null || r.q("type").equals(str(record, "type")))) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return all;
    }

    // ---- the 120-emergency file of a device: read, create once, then update ----

    private static void emergency(CloudServer s) {
        s.route("GET", "/api/s120/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            return device == null || !device.has("emergency120") ? reply(404, "没有急救信息", null)
                    : ok(device.get("emergency120"));
        });
        s.route("POST", "/api/s120/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            if (device.has("emergency120")) {
                return reply(409, "急救信息已存在", null);
            }
            device.add("emergency120", r.json());
            return ok(device.get("emergency120"));
        });
        s.route("PUT", "/api/s120/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null || !device.has("emergency120")) {
                return reply(404, "没有急救信息", null);
            }
            device.add("emergency120", r.json());
            return ok(device.get("emergency120"));
        });
    }
}
