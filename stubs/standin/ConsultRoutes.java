// Stand-in for the cloud platform, part of CloudServer: what it answers for health ask and cloud
// consultations. A device's doctors and hospitals (consultDoctors, consultHospitals, each with its IM
// groupId and totalConsultTimes left) and its usual subjects (illnessSubjects) come from the seed;
// consultations (consults) and their evaluations (consultAppraises) are top-level lists, seeded and
// added to by the app. The chat itself goes through the IM service stand-in (ImServer), which this
// part signs users into and reads a consultation's messages from.
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.compact;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class ConsultRoutes {
    private ConsultRoutes() {
    }

    static void install(CloudServer s) {
        ImServer.start(s);
        // The IM account of the signed-in user, and a signature to log into the IM service with.
        s.route("GET", "/api/hospitlIM/generateUserSign/{userId}", r -> {
            JsonObject user = Routes.user(s, r.account);
            if (!str(user, "uid").equals(r.var(0))) {
                return reply(403, "无权获取该用户签名", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("userSign", ImServer.get().sign(r.var(0), user.has("name") ? str(user, "name") : r.account));
            return ok(data);
        });
        s.route("GET", "/api/cloudConsult/queryConsultTarget", r -> {
            JsonObject device = Routes.device(s, r.account, r.q("imei"));
            if (device == null) {
                return reply(404, "设备不存在", null);
            }
            JsonObject data = new JsonObject();
            data.add("consultDoctorDTOS", listOf(device, "consultDoctors"));
            data.add("consultHospitalDTOS", listOf(device, "consultHospitals"));
            return ok(data);
        });
        s.route("GET", "/api/cloudConsult/queryUserIllnessSubject", r -> {
            JsonObject device = Routes.device(s, r.account, r.q("imei"));
            return device == null ? reply(404, "设备不存在", null) : ok(listOf(device, "illnessSubjects"));
        });
        // 0: the group's latest consultation is under way; 2: it has ended; 1: none yet.
        s.route("GET", "/api/cloudConsult/queryIncompleteConsultStatus", r -> {
            JsonObject consult = latest(s, r.account, r.q("conversationID"));
            JsonObject data = new JsonObject();
            data.addProperty("incompleteConsultStatus", consult == null ? 1 : consult.get("status").getAsInt() == 2 ? 2 : 0);
            return ok(data);
        });
        s.route("POST", "/api/cloudConsult/launchConsult", r -> launch(s, r));
        s.route("POST", "/api/cloudConsult/queryHistoryConsult", r -> {
            JsonObject search = r.json().getAsJsonObject();
            String imei = str(search, "imei");
            JsonArray found = new JsonArray();
            for (JsonObject c : mine(s, r.account)) {
                if (imei.isEmpty() ? str(c, "userId").equals(str(search, "userId")) : str(c, "imei").equals(imei)) {
                    found.add(c);
                }
            }
            return ok(page(found, search.get("page").getAsInt(), search.get("size").getAsInt()));
        });
        s.route("POST", "/api/cloudConsult/submitConsultAppraise", r -> {
            JsonObject appraise = r.json().getAsJsonObject();
            JsonObject consult = consult(s, r.account, str(appraise, "consultId"));
            if (consult == null) {
                return reply(404, "咨询不存在", null);
            }
            appraise.addProperty("appraiseId", s.list("consultAppraises").size() + 1);
            s.list("consultAppraises").add(appraise);
            consult.add("appraiseId", appraise.get("appraiseId"));
            return ok(appraise);
        });
        s.route("GET", "/api/cloudConsult/queryConsultAppraiseById/{id}", r -> {
            for (JsonElement e : s.list("consultAppraises")) {
                JsonObject consult = consult(s, r.account, str(e.getAsJsonObject(), "consultId"));
                if (str(e.getAsJsonObject(), "appraiseId").equals(r.var(0)) && consult != null) {
                    JsonObject data = consult.deepCopy();
                    data.add("doctorTitle", consult.get("doctorTile"));
                    for (String key : e.getAsJsonObject().keySet()) {
                        data.add(key, e.getAsJsonObject().get(key));
                    }
                    return ok(data);
                }
            }
            return reply(404, "评价不存在", null);
        });
        s.route("GET", "/api/cloudConsult/queryConsultInfo", r -> {
            JsonObject consult = latest(s, r.account, r.q("conversationID"));
            return ok(consult == null ? null : info(s, r.account, consult));
        });
        s.route("POST", "/api/cloudConsult/queryConsultHistoryMessage", r -> {
            JsonObject search = r.json().getAsJsonObject();
            JsonObject consult = consult(s, r.account, str(search, "consultId"));
            if (consult == null) {
                return reply(404, "咨询不存在", null);
            }
            String end = consult.has("finishTime") ? str(consult, "finishTime") : compact(System.currentTimeMillis());
            JsonArray records = new JsonArray();
            for (JsonObject m : ImServer.get().messages(str(consult, "groupId"))) {
                if (str(m, "time").compareTo(str(consult, "createTime")) >= 0 && str(m, "time").compareTo(end) <= 0) {
                    records.add(record(m));
                }
            }
            return ok(page(records, search.get("page").getAsInt(), search.get("size").getAsInt()));
        });
        // A doctor's suggestion (type 0) or the user's closing (type 1) ends the consultation.
        s.route("POST", "/api/cloudConsult/submitConsult", r -> finish(s, r, "suggest", "提交成功"));
        s.route("POST", "/api/cloudConsult/closeConsult", r -> finish(s, r, "closeReason", "咨询已结束"));
        // The consultations as inquiry records, of one device or of all the user's devices.
        s.route("GET", "/api/consultInfo", r -> {
            JsonArray found = new JsonArray();
            for (JsonObject c : mine(s, r.account)) {
                if (r.q("imei") == null || r.q("imei").equals(str(c, "imei"))) {
                    JsonObject row = new JsonObject();
                    row.add("id", c.get("consultId"));
                    row.addProperty("patientName", str(member(s, r.account, c), "name"));
                    row.add("status", c.get("status"));
                    row.add("symptom", c.get("illnessSubject"));
                    row.add("description", c.get("illnessDesc"));
                    row.add("suggestion", c.get("suggest"));
                    row.add("createTime", c.get("createTime"));
                    found.add(row);
                }
            }
            int size = Integer.parseInt(r.q("size"));
            JsonObject answer = ok(Routes.page(found, r));
            answer.addProperty("totalPages", (found.size() + size - 1) / size);
            return answer;
        });
    }

    private static JsonObject launch(CloudServer s, CloudServer.Request r) {
        JsonObject consult = r.json().getAsJsonObject();
        JsonObject device = Routes.device(s, r.account, str(consult, "imei"));
        if (device == null) {
            return reply(404, "设备不存在", null);
        }
        boolean doctor = consult.get("consultType").getAsInt() == 1;
        JsonObject target = null;
        for (JsonElement e : listOf(device, doctor ? "consultDoctors" : "consultHospitals")) {
            if (str(e.getAsJsonObject(), doctor ? "doctorId" : "hospitalId").equals(str(consult, doctor ? "doctorId" : "hospitalId"))) {
                target = e.getAsJsonObject();
            }
        }
        if (target == null) {
            return reply(404, "咨询对象不存在", null);
        }
        int left = target.get("totalConsultTimes").getAsInt();
        if (left <= 0) {
            return reply(400, "剩余咨询次数不足", null);
        }
        target.addProperty("totalConsultTimes", left - 1);
        int id = 0;
        for (JsonElement e : s.list("consults")) {
            id = Math.max(id, e.getAsJsonObject().get("consultId").getAsInt());
        }
        consult.addProperty("consultId", id + 1);
        consult.add("userId", Routes.user(s, r.account).get("uid"));
        consult.addProperty("createTime", compact(System.currentTimeMillis()));
        consult.addProperty("status", 0);
        consult.addProperty("appraiseId", 0);
        consult.addProperty("serviceDepartment", !doctor);
        consult.add("doctorName", target.get("doctorName"));
        consult.add("doctorTile", target.get("doctorTitle"));
        consult.add("depName", target.get("depName"));
        consult.add("doctorAvatar", target.get("doctorAvatar"));
        consult.add("hospitalName", target.get("hospitalName"));
        consult.add("hospitalLogo", target.get("logo"));
        s.list("consults").add(consult);
        return ok(consult);
    }

    private static JsonObject finish(CloudServer s, CloudServer.Request r, String field, String message) {
        JsonObject request = r.json().getAsJsonObject();
        JsonObject consult = consult(s, r.account, str(request, "consultId"));
        if (consult == null) {
            return reply(404, "咨询不存在", null);
        }
        if (consult.get("status").getAsInt() == 2) {
            return reply(400, "咨询已结束", null);
        }
        consult.add(field, request.get("consultDesc"));
        consult.addProperty("status", 2);
        consult.addProperty("finishTime", compact(System.currentTimeMillis()));
        return reply(200, message, null);
    }

    /** The patient of a consultation as the chat's information shows it. */
    private static JsonObject info(CloudServer s, String account, JsonObject consult) {
        JsonObject member = member(s, account, consult);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"consultId", "illnessSubject", "illnessDesc", "illnessImgs", "happenTime", "createTime"}) {
            info.add(key, consult.get(key));
        }
        info.addProperty("username", str(member, "name"));
        info.addProperty("sex", str(member, "sex"));
        info.addProperty("linktelephone", str(member, "phone"));
        String birthday = str(member, "birthday");
        if (birthday.length() >= 4) {
            info.addProperty("age", Integer.parseInt(compact(System.currentTimeMillis()).substring(0, 4))
                    - Integer.parseInt(birthday.substring(0, 4)));
        }
        return info;
    }

    /** A stored IM message as the platform keeps it: messageJson holds the sender, time and elements. */
    private static JsonObject record(JsonObject message) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject content = new JsonObject();
        content.add("text", message.get("text"));
        JsonObject element = new JsonObject();
        element.addProperty("type", "TIMTextElem");
        element.add("content", content);
        JsonArray elements = new JsonArray();
        elements.add(element);
        JsonObject json = new JsonObject();
        json.add("userId", message.get("userID"));
        json.addProperty("timestamp", format.parse(str(message, "time")).getTime() / 1000);
        json.add("elements", elements);
        JsonObject record = new JsonObject();
        record.addProperty("messageJson", json.toString());
        return record;
    }

    private static JsonArray listOf(JsonObject device, String key) {
        return device.has(key) ? device.getAsJsonArray(key) : new JsonArray();
    }

    /** The consultations of the user's devices, newest first. */
    private static List<JsonObject> mine(CloudServer s, String account) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("consults")) {
            if (Routes.device(s, account, str(e.getAsJsonObject(), "imei")) != null) {
                found.add(0, e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject consult(CloudServer s, String account, String consultId) {
        for (JsonObject c : mine(s, account)) {
            if (str(c, "consultId").equals(consultId)) {
                return c;
            }
        }
        return null;
    }

    /** The latest consultation in the chat's group; the app names it "group_ID" or "GROUPID". */
    private static JsonObject latest(CloudServer s, String account, String conversationId) {
        String group = conversationId == null ? "" : conversationId.replaceFirst("^(group_|GROUP)", "");
        for (JsonObject c : mine(s, account)) {
            if (str(c, "groupId").equals(group)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject member(CloudServer s, String account, JsonObject consult) {
        JsonObject device = Routes.device(s, account, str(consult, "imei"));
        return device.has("member") ? device.getAsJsonObject("member") : new JsonObject();
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            part.add(all.get(i));
        }
        return part;
    }
}
