// Part of the stand-in for the cloud platform (see CloudServer): the health history of one device
// that the chart screens and the ECG report list read (heart rate and blood oxygen, health data by
// dataId, body data, steps, blood lipids, ECG reports), from the seed's reading lists, within
// startAt..stopAt, sorted and paged as asked.
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.device;
import static standin.Routes.query;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HealthRoutes {
    private HealthRoutes() {
    }

    static void install(CloudServer s) {
        s.route("GET", "/api/heart/{imei}", r -> history(s, r, r.var(0), "heart", "startAt"));
        s.route("GET", "/api/bodyData/{imei}", r -> history(s, r, r.var(0), "bodyData", "createAt"));
        s.route("GET", "/api/sports/{imei}", r -> history(s, r, r.var(0), "sports", "startAt"));
        s.route("GET", "/api/bloodFatData", r -> history(s, r, r.q("imei"), "bloodFat", "createAt"));
        s.route("GET", "/api/healthreportdata", r -> history(s, r, r.q("imei"), "healthReports", "startAt"));
        // Health data records are kept flat ({dataId, min, max, avg, state, startAt}); one device's
        // history gives times as yyyyMMddHHmmss, each record's measure as its first item, and a
        // temperature (1008) as temperatureData and temperatureStatus.
        s.route("GET", "/api/data/v2/{imei}", r -> {
            if (device(s, r.account, r.var(0)) == null) {
                return reply(404, "设备不存在", null);
            }
            JsonArray records = new JsonArray();
            for (JsonElement e : query(s, r, "data", r.var(0), "startAt")) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                for (String key : new String[]{"startAt", "stopAt"}) {
                    record.addProperty(key, Routes.comparable(Routes.str(record, key)));
                }
                JsonObject item = new JsonObject();
                for (String key : new String[]{"type", "min", "max", "avg", "state", "bloodPressCheckType"}) {
                    if (record.has(key)) {
                        item.add(key, record.get(key));
                    }
                }
                JsonArray items = new JsonArray();
                items.add(item);
                record.add("items", items);
                if ("1008".equals(Routes.str(record, "dataId"))) {
                    record.add("temperatureData", record.get("avg"));
                    record.addProperty("temperatureStatus", Integer.parseInt(Routes.str(record, "state")));
                    record.add("createAt", record.get("startAt"));
                }
                records.add(record);
            }
            return ok(records);
        });
    }

    private static Object history(CloudServer s, CloudServer.Request r, String imei, String key, String timeField) {
        return device(s, r.account, imei) == null ? reply(404, "设备不存在", null) : ok(query(s, r, key, imei, timeField));
    }
}
