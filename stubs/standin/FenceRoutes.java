// Part of the cloud platform's stand-in (see CloudServer): a device's electronic fences. Answers
// GET /api/fence/{imei} (the device's fences), POST /api/fence/{imei} (a new fence, given the next
// id) and PUT /api/fence/{imei}/{id} (a changed fence), kept in the state list "fences".
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class FenceRoutes {
    private FenceRoutes() {
    }

    static void install(CloudServer s) {
        s.route("GET", "/api/fence/{imei}", r -> {
            if (Routes.device(s, r.account, r.var(0)) == null) {
                return reply(404, "设备不存在", null);
            }
            JsonArray fences = new JsonArray();
            for (JsonElement e : s.list("fences")) {
                if (r.var(0).equals(str(e.getAsJsonObject(), "imei"))) {
                    fences.add(e);
                }
            }
            return ok(fences);
        });
        s.route("POST", "/api/fence/{imei}", r -> {
            if (Routes.device(s, r.account, r.var(0)) == null) {
                return reply(404, "设备不存在", null);
            }
            int id = 0;
            for (JsonElement e : s.list("fences")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject fence = r.json().getAsJsonObject();
            fence.addProperty("id", id + 1);
            fence.addProperty("imei", r.var(0));
            s.list("fences").add(fence);
            return ok(fence);
        });
        s.route("PUT", "/api/fence/{imei}/{id}", r -> {
            for (JsonElement e : s.list("fences")) {
                JsonObject fence = e.getAsJsonObject();
                if (r.var(0).equals(str(fence, "imei")) && r.var(1).equals(str(fence, "id"))
                        && Routes.device(s, r.account, r.var(0)) != null) {
                    for (Map.Entry<String, JsonElement> field : r.json().getAsJsonObject().entrySet()) {
                        if (!field.getKey().equals("id") && !field.getKey().equals("imei")) {
                            fence.add(field.getKey(), field.getValue());
                        }
                    }
                    return ok(fence);
                }
            }
            return reply(404, "围栏不存在", null);
        });
    }
}
