// Part of the cloud platform's stand-in (see CloudServer): the member behind each device (its name,
// nickname, avatar, birthday, address), kept in the device's `member`, and the device's patient
// file, kept in its `patient`. A member is created for a device that has none and updated by id; a
// patient file is saved only for a device that has one (the platform's dealer opens it).
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.device;
import static standin.Routes.devicesOf;
import static standin.Routes.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class MemberRoutes {
    private MemberRoutes() {
    }

    static void install(CloudServer s) {
        s.route("POST", "/api/member/{account}", r -> {
            JsonObject member = r.json().getAsJsonObject();
            JsonObject device = device(s, r.account, str(member, "imei"));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            if (device.has("member")) {
                return reply(409, "成员已存在", null);
            }
            member.addProperty("id", Routes.nextMemberId(s));
            device.add("member", member);
            return ok(member);
        });
        s.route("PUT", "/api/member/{account}/{id}", r -> {
            for (JsonElement e : devicesOf(s, r.account)) {
                JsonObject member = e.getAsJsonObject().getAsJsonObject("member");
                if (member != null && r.var(1).equals(str(member, "id"))) {
                    copy(r.json().getAsJsonObject(), member);
                    member.addProperty("imei", str(e.getAsJsonObject(), "imei"));
                    return ok(member);
                }
            }
            return reply(404, "成员不存在", null);
        });
        s.route("POST", "/api/patient/appSave", r -> {
            // The app gives the device as a parameter, which its HTTP library adds to the JSON body.
            JsonObject patient = r.json().getAsJsonObject();
            JsonElement imei = patient.remove("imei");
            JsonObject device = imei == null ? null : device(s, r.account, imei.getAsString());
            if (device == null || !device.has("patient")) {
                return reply(404, "档案不存在", null);
            }
            copy(patient, device.getAsJsonObject("patient"));
            return ok(null);
        });
    }

    /** The fields sent overwrite the kept ones; fields not sent stay. */
    private static void copy(JsonObject from, JsonObject into) {
        for (Map.Entry<String, JsonElement> field : from.entrySet()) {
            if (!field.getKey().equals("id")) {
                into.add(field.getKey(), field.getValue());
            }
        }
    }
}
