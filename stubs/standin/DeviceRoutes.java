// Part of the cloud platform's stand-in (see CloudServer): the device paths. It answers the search
// and binding of a device by IMEI, the binding requests of other accounts and their approval, the
// removal of a device from an account, the unbinding of a member's sub-devices, the remote restart
// of an X2 and the device's SIM number. A device's accounts are its `owners` (its `controller`
// approves the others); requests not approved yet are kept in the top-level list `bindRegs`.
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.anyDevice;
import static standin.Routes.compact;
import static standin.Routes.device;
import static standin.Routes.ownedBy;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class DeviceRoutes {
    private DeviceRoutes() {
    }

    static void install(CloudServer s) {
        // 404 unknown; 409 already mine; "is_controller" when nobody controls it, so the searcher
        // may bind it as controller; 410 when the searcher's request waits for the controller.
        s.route("POST", "/api/device/searchbind", r -> {
            String imei = str(r.json().getAsJsonObject(), "imei");
            JsonObject device = anyDevice(s, imei);
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            if (ownedBy(device, r.account)) {
                return reply(409, "该设备已被绑定", null);
            }
            if (str(device, "controller").isEmpty()) {
                return reply(200, "is_controller", null);
            }
            return reply(reg(s, imei, r.account) != null ? 410 : 200, "", controllerOf(device));
        });
        // An account that does not control the device asks its controller to approve it.
        s.route("POST", "/api/device/{imei}", r -> {
            JsonObject device = anyDevice(s, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            if (ownedBy(device, r.account)) {
                return reply(409, "该设备已被绑定", null);
            }
            if (reg(s, r.var(0), r.account) == null) {
                JsonObject user = Routes.user(s, r.account);
                JsonObject reg = new JsonObject();
                reg.addProperty("imei", r.var(0));
                reg.addProperty("account", r.account);
                reg.addProperty("accountName", user == null || str(user, "name").isEmpty() ? r.account : str(user, "name"));
                reg.addProperty("acked", false);
                reg.addProperty("createAt", compact(System.currentTimeMillis()));
                s.list("bindRegs").add(reg);
            }
            return ok(controllerOf(device));
        });
        // The first account binds a device nobody controls and describes its member; the device
        // joins its own bound-device list (listed with what is stored of it).
        s.route("POST", "/api/v2/device/newBind", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject device = anyDevice(s, str(body, "imei"));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            if (ownedBy(device, r.account) || !str(device, "controller").isEmpty()) {
                return reply(409, "该设备已被绑定", null);
            }
            JsonObject member = body.has("member") ? body.getAsJsonObject("member") : new JsonObject();
            member.addProperty("imei", str(device, "imei"));
            member.addProperty("id", Routes.nextMemberId(s));
            device.add("member", member);
            device.addProperty("controller", r.account);
            device.addProperty("acked", true);
            owners(device).add(r.account);
            if (holderOf(s, r.account, str(device, "imei")) == null) {
                JsonObject own = new JsonObject();
                own.addProperty("imei", str(device, "imei"));
                own.addProperty("bindType", 0);
                if (!device.has("bindDevices")) {
                    device.add("bindDevices", new JsonArray());
                }
                device.getAsJsonArray("bindDevices").add(own);
            }
            return ok(null);
        });
        // The accounts of a device: its owners (approved) and the requests waiting.
        s.route("GET", "/api/device/{imei}/reg", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            JsonArray accounts = new JsonArray();
            for (JsonElement owner : owners(device)) {
                JsonObject reg = reg(s, r.var(0), owner.getAsString());
                if (reg == null) {
                    reg = new JsonObject();
                    reg.addProperty("imei", r.var(0));
                    reg.addProperty("account", owner.getAsString());
                    reg.addProperty("accountName", owner.getAsString());
                    reg.addProperty("acked", true);
                }
                accounts.add(reg);
            }
            for (JsonElement e : s.list("bindRegs")) {
                JsonObject reg = e.getAsJsonObject();
                if (r.var(0).equals(str(reg, "imei")) && !reg.get("acked").getAsBoolean()) {
                    accounts.add(reg);
                }
            }
            return ok(accounts);
        });
        // The controller approves an account (it joins the owners), or refuses or unbinds it.
        s.route("PUT", "/api/device/{imei}/reg/{account}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            if (!str(device, "controller").equals(r.account)) {
                return reply(403, "您不是该设备的管理员", null);
            }
            JsonObject reg = reg(s, r.var(0), r.var(1));
            boolean acked = r.json().getAsJsonObject().get("acked").getAsBoolean();
            if (acked) {
                if (reg == null) {
                    return reply(404, "没有该绑定请求", null);
                }
                reg.addProperty("acked", true);
                if (!ownedBy(device, r.var(1))) {
                    owners(device).add(r.var(1));
                }
            } else {
                owners(device).remove(new JsonPrimitive(r.var(1)));
                s.list("bindRegs").remove(reg);
            }
            return ok(null);
        });
        // The account leaves the device; a controller who leaves leaves it without one.
        s.route("DELETE", "/api/device/{imei}", r -> {
            JsonObject device = device(s, r.account, r.var(0));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            owners(device).remove(new JsonPrimitive(r.account));
            if (str(device, "controller").equals(r.account)) {
                device.remove("controller");
            }
            return ok(null);
        });
        // A sub-device leaves the member it was bound to.
        s.route("POST", "/api/v2/device/relieveBindImei/{imei}", r -> {
            JsonObject holder = holderOf(s, r.account, r.var(0));
            if (holder == null) {
                return reply(404, "设备不存在", null);
            }
            JsonArray bound = holder.getAsJsonArray("bindDevices");
            for (int i = bound.size() - 1; i >= 0; i--) {
                if (r.var(0).equals(str(bound.get(i).getAsJsonObject(), "imei"))) {
                    bound.remove(i);
                }
            }
            return ok(null);
        });
        // Remote options (2: restart) are kept as sent to the device.
        s.route("POST", "/api/v2/device/remoteOption/{imei}", r -> {
            if (holderOf(s, r.account, r.var(0)) == null && device(s, r.account, r.var(0)) == null) {
                return reply(404, "设备不存在", null);
            }
            JsonObject option = new JsonObject();
            option.addProperty("imei", r.var(0));
            option.addProperty("option", r.q("option"));
            option.addProperty("account", r.account);
            option.addProperty("createAt", compact(System.currentTimeMillis()));
            s.list("remoteOptions").add(option);
            return ok(null);
        });
        // The device's own SIM number; 400 when another device has it.
        s.route("PUT", "/api/deviceInfoDetail/updevicePhone", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject device = device(s, r.account, str(body, "imei"));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            for (JsonElement e : s.list("devices")) {
                if (e != device && str(body, "phone").equals(str(e.getAsJsonObject(), "phone"))) {
                    return reply(400, "号码重复", null);
                }
            }
            device.addProperty("phone", str(body, "phone"));
            return ok(null);
        });
    }

    private static JsonArray owners(JsonObject device) {
        if (!device.has("owners")) {
            device.add("owners", new JsonArray());
        }
        return device.getAsJsonArray("owners");
    }

    /** The binding request of an account for a device, or null. */
    private static JsonObject reg(CloudServer s, String imei, String account) {
        for (JsonElement e : s.list("bindRegs")) {
            JsonObject reg = e.getAsJsonObject();
            if (imei.equals(str(reg, "imei")) && account.equals(str(reg, "account"))) {
                return reg;
            }
        }
        return null;
    }

    /** The user's device that has the sub-device `imei` among its bindDevices, or null. */
    private static JsonObject holderOf(CloudServer s, String account, String imei) {
        for (JsonElement e : Routes.devicesOf(s, account)) {
            JsonObject device = e.getAsJsonObject();
            if (device.has("bindDevices")) {
                for (JsonElement bound : device.getAsJsonArray("bindDevices")) {
                    if (imei.equals(str(bound.getAsJsonObject(), "imei"))) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    /** What a request waiting for the controller is told: whom to call. */
    private static JsonObject controllerOf(JsonObject device) {
        JsonObject data = new JsonObject();
        data.addProperty("controller", str(device, "controller"));
        data.addProperty("acked", false);
        return data;
    }
}
