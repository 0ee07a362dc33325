// Stand-in for the cloud platform: the paths it answers (see CloudServer). Each route reads and
// writes the in-memory state that starts from the run's seed JSON.
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Routes {
    private Routes() {
    }

    static void install(CloudServer s) {
        account(s);
        devices(s);
        records(s);
        files(s);
        services(s);
        LocationRoutes.install(s);
        DeviceRoutes.install(s);
        SleepRoutes.install(s);
        HealthRoutes.install(s);
        FenceRoutes.install(s);
        ConsultRoutes.install(s);
        OrderRoutes.install(s);
        SosRoutes.install(s);
        NewsRoutes.install(s);
        MemberRoutes.install(s);
        ServiceRoutes.install(s);
        UserRoutes.install(s);
    }

    // ---- account: register, login, SMS codes, forgotten password ----

    private static void account(CloudServer s) {
        s.open("POST", "/api/vcode", r -> {
            String phone = r.q("phone");
            if (phone == null || phone.isEmpty()) {
                return reply(400, "手机号码不能为空", null);
            }
            // Register (2) needs a new number; code login (1) and forgotten password (3) find out
            // whether the account exists when the code is checked.
            if ("2".equals(r.q("type")) && user(s, phone) != null) {
                return reply(400, "手机号码已经注册", null);
            }
            String code = s.newCode();
            s.codes.put(phone, code);
            CloudServer.log("SMS to +" + r.q("countryCode") + " " + phone + ": code " + code);
            return ok(null);
        });
        s.open("POST", "/api/user", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String account = str(body, "account");
            String phone = str(body, "phone");
            if (r.q("vcode") != null && !takeCode(s, phone, r.q("vcode"))) {
                return reply(400, "验证码错误", null);
            }
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (account.equals(str(u, "account"))) {
                    return reply(409, "该账号已被注册", null);
                }
                if (phone.equals(str(u, "phone"))) {
                    return reply(409, "手机号码已经注册", null);
                }
                if (str(body, "email").equals(str(u, "email"))) {
                    return reply(409, "邮箱已注册", null);
                }
            }
            JsonObject user = body.deepCopy();
            user.addProperty("uid", s.list("users").size() + 1);
            s.list("users").add(user);
            return ok(null);
        });
        s.open("GET", "/api/s", r -> {
            JsonObject u = user(s, r.q("id"));
            if (u == null || !str(u, "passwd").equals(r.q("pwd"))) {
                return reply(401, "账号或密码错误", null);
            }
            if (!u.has("uid")) {
                u.addProperty("uid", s.list("users").size());
            }
            u.addProperty("token", s.newToken());
            JsonObject data = new JsonObject();
            data.addProperty("token", str(u, "token"));
            data.addProperty("expiredDate", compact(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
            data.addProperty("uid", u.get("uid").getAsInt());
            return ok(data);
        });
        s.open("GET", "/api/user/forgetPassword", r -> {
            JsonObject u = user(s, r.q("phone"));
            if (u == null) {
                return reply(404, "账号不存在", null);
            }
            if (!takeCode(s, r.q("phone"), r.q("vcode"))) {
                return reply(400, "验证码错误", null);
            }
            return ok(str(u, "passwd"));
        });
    }

    static JsonObject user(CloudServer s, String account) {
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (account != null && (account.equals(str(u, "account")) || account.equals(str(u, "phone")))) {
                return u;
            }
        }
        return null;
    }

    private static boolean takeCode(CloudServer s, String phone, String code) {
        return code != null && s.codes.remove(phone, code);
    }

    // ---- devices and members ----

    private static void devices(CloudServer s) {
        // The signed-in user's devices with their latest readings.
        s.route("GET", "/api/deviceInfoDetail/getUserDeviceInfo", r -> ok(devicesOf(s, r.account)));
        s.route("GET", "/api/member/imei/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            return device == null || !device.has("member") ? reply(404, "成员不存在", null) : ok(device.get("member"));
        });
        // Devices (sub-devices) bound to a member's device; a stored one is listed as it is stored.
        s.route("GET", "/api/v2/device/findUserBindDevicesV2/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            JsonArray bound = new JsonArray();
            if (device != null && device.has("bindDevices")) {
                for (JsonElement e : device.getAsJsonArray("bindDevices")) {
                    bound.add(asStored(s, e.getAsJsonObject()));
                }
            }
            return ok(bound);
        });
        // The forecast at the device, one entry a day.
        s.route("GET", "/api/device/{imei}/weather", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            return ok(device != null && device.has("forecast") ? device.get("forecast") : new JsonArray());
        });
        s.route("POST", "/api/user/uploadPosition", r -> {
            JsonObject position = r.json().getAsJsonObject();
            position.addProperty("account", r.account);
            position.addProperty("createAt", compact(System.currentTimeMillis()));
            s.list("userPositions").add(position);
            return ok(null);
        });
    }

    /** A bound-device entry as listed: a stored device's model, SIM number, online state and battery. */
    private static JsonObject asStored(CloudServer s, JsonObject entry) {
        JsonObject stored = anyDevice(s, str(entry, "imei"));
        if (stored == null) {
            return entry;
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("onlineStatus", "true".equals(str(stored, "online")) ? 1 : 0);
        if (stored.has("batteryValue")) {
            summary.add("batteryValue", stored.get("batteryValue"));
        }
        JsonObject status = new JsonObject();
        status.add("deviceStatusSummaryVO", summary);
        JsonObject listed = entry.deepCopy();
        listed.addProperty("model", str(stored, "model"));
        listed.addProperty("devicePhone", str(stored, "phone"));
        listed.add("deviceAllStatusVO", status);
        return listed;
    }

    static JsonArray devicesOf(CloudServer s, String account) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : s.list("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (ownedBy(d, account)) {
                mine.add(d);
            }
        }
        return mine;
    }

    static JsonObject device(CloudServer s, String account, String imei) {
        for (JsonElement e : devicesOf(s, account)) {
            if (imei.equals(str(e.getAsJsonObject(), "imei"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A device by IMEI, whoever has it. */
    static JsonObject anyDevice(CloudServer s, String imei) {
        for (JsonElement e : s.list("devices")) {
            if (imei.equals(str(e.getAsJsonObject(), "imei"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The id for a new member: one past the highest member id of any device. */
    static int nextMemberId(CloudServer s) {
        int id = 0;
        for (JsonElement e : s.list("devices")) {
            JsonObject d = e.getAsJsonObject();
            id = Math.max(id, d.has("member") ? d.getAsJsonObject("member").get("id").getAsInt() : 0);
        }
        return id + 1;
    }

    static boolean ownedBy(JsonObject device, String account) {
        JsonElement owners = device.get("owners");
        if (owners != null && owners.isJsonArray()) {
            for (JsonElement o : owners.getAsJsonArray()) {
                if (o.getAsString().equals(account)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- files, shared by every upload (avatars, photos, voices) ----

    private static void files(CloudServer s) {
        // Files stored before the run (the seed's `files`: name and base64 bytes).
        for (JsonElement e : s.list("files")) {
            s.files.put(str(e.getAsJsonObject(), "name"), java.util.Base64.getDecoder().decode(str(e.getAsJsonObject(), "base64")));
        }
        // Each file is kept under a new name; the answer maps each sent file name to its new name.
        s.route("POST", "/api/fs", r -> {
            JsonObject names = new JsonObject();
            for (CloudServer.Upload upload : r.files.values()) {
                String name = s.newToken() + upload.fileName.replaceAll("^[^.]*", "");
                s.files.put(name, upload.bytes);
                names.addProperty(upload.fileName, name);
            }
            return names;
        });
        s.open("GET", "/api/fs/{name}", r -> s.files.get(r.var(0)));
    }

    // ---- what the platform keeps per device: services, patient file; addresses ----

    private static void services(CloudServer s) {
        s.route("GET", "/api/deviceInfoDetail/getServiceInfo", r -> {
            JsonObject device = device(s, r.account, r.q("imei"));
            return device == null ? reply(404, "设备不存在", null)
                    : ok(device.has("serviceInfo") ? device.get("serviceInfo") : new JsonObject());
        });
        s.route("GET", "/api/patient/getPatientbyImei", r -> {
            JsonObject device = device(s, r.account, r.q("imei"));
            return ok(device == null ? null : device.get("patient"));
        });
        // Reverse geocoding: the seeded place nearest to the point, else the point itself.
        s.open("GET", "/api/geocode", r -> {
            String[] latLng = r.q("latlng").split(",");
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", address(s, Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
            JsonArray results = new JsonArray();
            results.add(result);
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            answer.addProperty("status", "OK");
            return answer;
        });
    }

    /** The seeded place nearest to the point (within 0.01°), else the point itself. */
    static String address(CloudServer s, double lat, double lng) {
        return str(place(s, lat, lng), "address");
    }

    /** The seeded place nearest to the point (within 0.01°), else one whose address is the point. */
    static JsonObject place(CloudServer s, double lat, double lng) {
        JsonObject found = new JsonObject();
        found.addProperty("address", String.format(Locale.US, "%.5f,%.5f", lat, lng));
        double nearest = 0.01;
        for (JsonElement e : s.list("places")) {
            JsonObject place = e.getAsJsonObject();
            double distance = Math.hypot(place.get("lat").getAsDouble() - lat, place.get("lng").getAsDouble() - lng);
            if (distance < nearest) {
                nearest = distance;
                found = place;
            }
        }
        return found;
    }

    // ---- readings uploaded by the watches (seed lists), by device and time range ----

    private static void records(CloudServer s) {
        s.route("GET", "/api/heart/all", r -> ok(query(s, r, "heart", null, "startAt")));
        s.route("GET", "/api/data/v2/all", r -> ok(query(s, r, "data", null, "startAt")));
        s.route("GET", "/api/loc/all", r -> ok(query(s, r, "loc", null, "createAt")));
        s.route("GET", "/api/sports/all", r -> ok(query(s, r, "sports", null, "startAt")));
        s.route("GET", "/api/sysCommon/sysNoticeList", r -> ok(page(s.list("notices"), r)));
        s.route("GET", "/api/v2/device/getDeviceTemHum", r -> ok(query(s, r, "temHum", r.q("imei"), "createTime")));
    }

    /**
     * The records of list `key` that belong to the user's devices (or to `imei`), matching the
     * query's dataId and states, within startAt..stopAt on `timeField`, sorted by `sort` and paged.
     */
    static JsonArray query(CloudServer s, CloudServer.Request r, String key, String imei, String timeField) {
        return query(s, r, key, imei, timeField, o -> true);
    }

    /** The same, of the records that `also` accepts. */
    static JsonArray query(CloudServer s, CloudServer.Request r, String key, String imei, String timeField,
                           java.util.function.Predicate<JsonObject> also) {
        List<String> imeis = new ArrayList<>();
        if (imei != null) {
            imeis.add(imei);
        } else {
            for (JsonElement d : devicesOf(s, r.account)) {
                imeis.add(str(d.getAsJsonObject(), "imei"));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            JsonObject o = e.getAsJsonObject();
            String at = comparable(str(o, timeField));
            if (imeis.contains(str(o, "imei")) && also.test(o)
                    && (r.q("dataId") == null || r.q("dataId").equals(str(o, "dataId")))
                    && (r.q("state") == null || Arrays.asList(r.q("state").split(",")).contains(str(o, stateField(o, r))))
                    && (r.q("startAt") == null || at.compareTo(r.q("startAt")) >= 0)
                    && (r.q("stopAt") == null || at.compareTo(r.q("stopAt")) <= 0)) {
                found.add(o);
            }
        }
        String sort = r.q("sort");
        final String field = sort == null ? timeField : sort.split(",")[0];
        Comparator<JsonObject> order = Comparator.comparing(o -> comparable(str(o, field)));
        Collections.sort(found, sort != null && sort.toUpperCase(Locale.ROOT).endsWith("ASC") ? order : order.reversed());
        JsonArray all = new JsonArray();
        for (JsonObject o : found) {
            all.add(o);
        }
        return page(all, r);
    }

    /** A heart record has a state per reading: heartstate for type 1 (heart rate), bloodstate for type 2 (oxygen). */
    private static String stateField(JsonObject o, CloudServer.Request r) {
        return o.has("state") || !o.has("heartRate") ? "state" : "2".equals(r.q("type")) ? "bloodstate" : "heartstate";
    }

    static JsonArray page(JsonArray all, CloudServer.Request r) {
        if (r.q("size") == null) {
            return all;
        }
        int size = Integer.parseInt(r.q("size"));
        int from = (r.q("page") == null ? 0 : Integer.parseInt(r.q("page"))) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** A record time as yyyyMMddHHmmss (some records carry epoch milliseconds); a short number (an id) zero-padded. */
    static String comparable(String time) {
        return time.matches("\\d{12,13}") ? compact(Long.parseLong(time))
                : time.matches("\\d{1,11}") ? String.format("%011d", Long.parseLong(time)) : time;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Time in the API's compact UTC form, yyyyMMddHHmmss. */
    static String compact(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
