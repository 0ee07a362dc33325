// Part of the cloud platform's stand-in (see CloudServer): a member's medical records, on-site
// services, hospital (type 2) and life (type 1) service orders with their consumption records.
// All come from the seed, as the platform's staff would enter them: "medicalRecords",
// "onsiteServices", "serviceOrders" and "orderRecords", each record with its device's imei. The
// images they name are the seed's "files", served by /api/fs (see Routes).
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.device;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ServiceRoutes {
    private ServiceRoutes() {
    }

    static void install(CloudServer s) {
        s.route("GET", "/api/device/{imei}/medical", r -> ofDevice(s, r, "medicalRecords"));
        s.route("GET", "/api/device/{imei}/service", r -> ofDevice(s, r, "onsiteServices"));
        // Orders of the user's devices (or of one), matching each filter the request sends, paged.
        s.route("GET", "/api/serviceOrdersInfo/newinfoDetailApp", r -> {
            String imei = r.q("imei");
            if (imei != null && device(s, r.account, imei) == null) {
                return reply(404, "设备不存在", null);
            }
            String size = r.query.remove("size");
            JsonArray all = Routes.query(s, r, "serviceOrders", imei, "createTime", o -> {
                for (String key : new String[]{"type", "status", "id", "orderNo", "transactionId", "phone"}) {
                    if (r.q(key) != null && !r.q(key).equals(str(o, key))) {
                        return false;
                    }
                }
                return true;
            });
            r.query.put("size", size);
            JsonObject answer = ok(Routes.page(all, r));
            answer.addProperty("totalPages", (all.size() + Integer.parseInt(size) - 1) / Integer.parseInt(size));
            return answer;
        });
        // What the hospital charged on one of the user's orders, newest first, paged.
        s.route("GET", "/api/serviceOrdersInfo/orderRecord", r ->
                ok(Routes.query(s, r, "orderRecords", null, "createTime", o -> str(o, "orderId").equals(r.q("orderId")))));
    }

    private static JsonObject ofDevice(CloudServer s, CloudServer.Request r, String key) {
        String imei = r.var(0);
        return device(s, r.account, imei) == null ? reply(404, "设备不存在", null)
                : ok(Routes.query(s, r, key, imei, "createAt"));
    }
}
