// Part of the cloud platform's stand-in (see CloudServer): the positions the watches report. It
// answers a device's last position and its track between two times from the `loc` records (seeded,
// then kept), and stands for the watch when the app asks it to locate (SocketServer, 1016): a watch
// that is online answers, and its next seeded fix (its `locateFixes`) becomes its new position.
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.comparable;
import static standin.Routes.compact;
import static standin.Routes.device;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class LocationRoutes {
    private LocationRoutes() {
    }

    static void install(CloudServer s) {
        s.route("GET", "/api/loc/last/{imei}", r -> {
            JsonObject last = device(s, r.account, r.var(0)) == null ? null : last(s, r.var(0));
            return last == null ? reply(404, "暂无定位数据", null) : ok(last);
        });
        // The track within startAt..stopAt, newest first.
        s.route("GET", "/api/loc/{imei}", r -> device(s, r.account, r.var(0)) == null
                ? reply(404, "设备不存在", null) : ok(Routes.query(s, r, "loc", r.var(0), "tm")));
    }

    private static JsonObject last(CloudServer s, String imei) {
        JsonObject last = null;
        for (JsonElement e : s.list("loc")) {
            JsonObject o = e.getAsJsonObject();
            if (imei.equals(str(o, "imei"))
                    && (last == null || comparable(str(o, "tm")).compareTo(comparable(str(last, "tm"))) > 0)) {
                last = o;
            }
        }
        return last;
    }

    /** The watch's answer to a locate command: 200 when it is the user's and online, else 404. */
    static int locateStatus(CloudServer s, String account, String imei) {
        synchronized (s) {
            JsonObject device = device(s, account, imei);
            return device != null && device.has("online") && device.get("online").getAsBoolean() ? 200 : 404;
        }
    }

    /**
     * The watch's next seeded fix, kept as its new position (addressed like the platform's reverse
     * geocoding), and the 0001 frame that reports it: 0001,imei,yyMMdd,A{ddmm.mmmm}N{dddmm.mmmm}E,
     * speed,HHmmss (UTC). Null when the seed gives the watch no new fix.
     */
    static String report(CloudServer s, String account, String imei) {
        synchronized (s) {
            JsonObject device = device(s, account, imei);
            JsonArray fixes = device == null || !device.has("locateFixes") ? new JsonArray()
                    : device.getAsJsonArray("locateFixes");
            if (fixes.size() == 0) {
                return null;
            }
            JsonObject fix = fixes.remove(0).getAsJsonObject();
            double lat = fix.get("gpsLat").getAsDouble();
            double lng = fix.get("gpsLng").getAsDouble();
            String tm = compact(System.currentTimeMillis());
            fix.addProperty("imei", imei);
            fix.addProperty("tm", tm);
            fix.addProperty("createAt", tm);
            fix.addProperty("gpsAddress", Routes.address(s, lat, lng));
            s.list("loc").add(fix);
            device.addProperty("lastGpsLat", lat);
            device.addProperty("lastGpsLng", lng);
            device.addProperty("lastGpsAddress", str(fix, "gpsAddress"));
            device.addProperty("lastGpsTime", tm);
            return String.format(Locale.US, "0001,%s,%s,A%02d%07.4fN%03d%07.4fE,000.0,%s", imei, tm.substring(2, 8),
                    (int) lat, (lat - (int) lat) * 60, (int) lng, (lng - (int) lng) * 60, tm.substring(8));
        }
    }
}
