// Part of the cloud platform's stand-in (see CloudServer): the paths of the real-time heart-rate
// periods and of the sleep pad. It answers the period heart-rate records (seed list "realheart"),
// one night in detail, many days in figures, the quality records, the in-bed/turn-over records
// (seed list "sleepPadBed"), the pad's status and its real-time switch, which it keeps on the
// device. A night in the seed list "sleepPadNights" holds its day, its start in minutes after
// noon, its sleep stages as runs [stage, minutes] (0 off bed, 1 awake, 2 light, 3 deep, 4 REM),
// and its heart and breath rates, one a half hour; the figures the platform works out from a night
// (stage totals, averages, the minute-by-minute lines) are worked out here.
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.compact;
import static standin.Routes.page;
import static standin.Routes.query;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class SleepRoutes {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final long HALF_DAY = DAY / 2;

    private SleepRoutes() {
    }

    static void install(CloudServer s) {
        s.route("GET", "/api/realheart/{imei}", r -> ok(query(s, r, "realheart", r.var(0), "startAt")));
        // The night whose day holds the asked day's start (the app sends local midnight).
        s.route("GET", "/api/sleepPad/oneDay/{imei}", r -> {
            long dayTime = Long.parseLong(r.q("dayTime"));
            JsonObject night = night(s, r.var(0), compact(dayTime + HALF_DAY).substring(0, 8));
            if (night == null) {
                return ok(null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("dayTime", dayTime);
            data.addProperty("imei", r.var(0));
            data.addProperty("sleepPadJsonStr", detail(night).toString());
            data.addProperty("heartRateLineData", line(night, "heart"));
            data.addProperty("breathLineData", line(night, "breath"));
            return ok(data);
        });
        // One figure a day from startAt's day to stopAt's day; 0 where there was no night.
        s.route("GET", "/api/sleepPad/manyDays/{imei}", r -> {
            long start = millis(r.q("startAt"));
            int days = (int) ((millis(r.q("stopAt")) - start) / DAY) + 1;
            String[] keys = {"sleepQualityArray", "sleepTimeArray", "deepSleepTimeArray", "avgHeartRateArray", "avgBreathingArray"};
            String[] figures = {"SleepQualityLevel", "sleepTime", "deepTime", "avgHeartRate", "avgBreathRate"};
            JsonObject data = new JsonObject();
            for (String key : keys) {
                data.add(key, new JsonArray());
            }
            for (int i = 0; i < days; i++) {
                JsonObject night = night(s, r.var(0), compact(start + HALF_DAY + i * DAY).substring(0, 8));
                JsonObject detail = night == null ? null : detail(night);
                for (int k = 0; k < keys.length; k++) {
                    data.getAsJsonArray(keys[k]).add(detail == null ? 0 : detail.get(figures[k]).getAsInt());
                }
            }
            return ok(data);
        });
        // One record a night: its start and its deep, light, awake and total sleep minutes.
        s.route("GET", "/api/sleepPad/quality/{imei}", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("sleepPadNights")) {
                JsonObject night = e.getAsJsonObject();
                JsonObject detail = detail(night);
                JsonObject quality = new JsonObject();
                // The night's clock times are the phone's local time.
                long noon = new SimpleDateFormat("yyyyMMddHH", Locale.ROOT).parse(str(night, "day") + "12").getTime();
                quality.addProperty("startAt", compact(noon + night.get("start").getAsInt() * 60000L));
                quality.add("deepSleep", detail.get("deepTime"));
                quality.add("lightSleep", detail.get("lightTime"));
                quality.add("soberSleep", detail.get("awakeTime"));
                quality.add("totalSleep", detail.get("sleepTime"));
                String at = str(quality, "startAt");
                if (r.var(0).equals(str(night, "imei")) && at.compareTo(r.q("startAt")) >= 0 && at.compareTo(r.q("stopAt")) <= 0) {
                    found.add(quality);
                }
            }
            found.sort(Comparator.comparing((JsonObject q) -> str(q, "startAt")).reversed());
            JsonArray all = new JsonArray();
            found.forEach(all::add);
            return ok(page(all, r));
        });
        s.route("GET", "/api/sleepPad/bedCondition/{imei}", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : query(s, r, "sleepPadBed", r.var(0), "startTime")) {
                if (str(e.getAsJsonObject(), "type").equals(r.q("type"))) {
                    found.add(e);
                }
            }
            return ok(found);
        });
        // -1 while the pad is offline, else its real-time switch (0 off, 1 on).
        s.route("GET", "/api/sleepPad/status/{imei}", r -> {
            JsonObject pad = Routes.device(s, r.account, r.var(0));
            if (pad == null) {
                return reply(404, "设备不存在", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("sleepPadStatus", !"true".equals(str(pad, "online")) ? -1 : "1".equals(str(pad, "sleepPadSwitch")) ? 1 : 0);
            return ok(data);
        });
        s.route("POST", "/api/sleepPad/switch/{imei}", r -> {
            JsonObject pad = Routes.device(s, r.account, r.var(0));
            if (pad == null) {
                return reply(404, "设备不存在", null);
            }
            pad.addProperty("sleepPadSwitch", r.q("state"));
            return ok(null);
        });
    }

    private static JsonObject night(CloudServer s, String imei, String day) {
        for (JsonElement e : s.list("sleepPadNights")) {
            JsonObject night = e.getAsJsonObject();
            if (imei.equals(str(night, "imei")) && day.equals(str(night, "day"))) {
                return night;
            }
        }
        return null;
    }

    /** The night as the pad's analysis gives it (the app's SleepDetail): one period, its totals. */
    private static JsonObject detail(JsonObject night) {
        int start = night.get("start").getAsInt();
        int[] minutes = new int[5];
        int asleepAfter = -1;
        JsonArray stages = new JsonArray();
        for (JsonElement run : night.getAsJsonArray("stages")) {
            int stage = run.getAsJsonArray().get(0).getAsInt();
            int length = run.getAsJsonArray().get(1).getAsInt();
            if (stage >= 2 && asleepAfter < 0) {
                asleepAfter = minutes[0] + minutes[1];
            }
            minutes[stage] += length;
            for (int i = 0; i < length; i++) {
                stages.add(stage);
            }
        }
        int inBed = stages.size() - minutes[0];
        int asleep = minutes[2] + minutes[3] + minutes[4];
        JsonArray starts = new JsonArray();
        starts.add(start);
        JsonArray ends = new JsonArray();
        ends.add(start + stages.size());
        JsonObject period = new JsonObject();
        period.add("start", starts);
        period.add("end", ends);
        JsonObject detail = new JsonObject();
        detail.addProperty("sleepSegment", 1);
        detail.add("sleepPeriodList", new JsonArray());
        detail.getAsJsonArray("sleepPeriodList").add(period);
        detail.add("effectiveStartTimes", starts);
        detail.add("effectiveEndTimes", ends);
        detail.add("newData", new JsonArray());
        detail.getAsJsonArray("newData").add(stages);
        detail.addProperty("restTime", inBed);
        detail.addProperty("sleepTime", asleep);
        detail.addProperty("awakeTime", minutes[1]);
        detail.addProperty("lightTime", minutes[2]);
        detail.addProperty("deepTime", minutes[3]);
        detail.addProperty("remTime", minutes[4]);
        detail.addProperty("goSleepTime", Math.max(asleepAfter, 0));
        detail.addProperty("sleepEfficiency", inBed == 0 ? 0 : asleep * 100 / inBed);
        detail.addProperty("avgHeartRate", average(night.getAsJsonArray("heart")));
        detail.addProperty("avgBreathRate", average(night.getAsJsonArray("breath")));
        detail.addProperty("SleepQualityLevel", night.get("quality").getAsInt());
        return detail;
    }

    private static int average(JsonArray values) {
        int sum = 0;
        for (JsonElement v : values) {
            sum += v.getAsInt();
        }
        return values.size() == 0 ? 0 : sum / values.size();
    }

    /** One value a minute from noon to noon ('|'-separated), the night's half-hour rates, else 0. */
    private static String line(JsonObject night, String key) {
        JsonArray rates = night.getAsJsonArray(key);
        int start = night.get("start").getAsInt();
        int length = 0;
        for (JsonElement run : night.getAsJsonArray("stages")) {
            length += run.getAsJsonArray().get(1).getAsInt();
        }
        StringBuilder line = new StringBuilder();
        for (int minute = 0; minute < 1440; minute++) {
            int at = minute - start;
            line.append(minute == 0 ? "" : "|").append(at < 0 || at >= length || rates.size() == 0 ? 0
                    : rates.get(Math.min(at / 30, rates.size() - 1)).getAsInt());
        }
        return line.toString();
    }

    /** A compact UTC time (yyyyMMddHHmmss) as milliseconds. */
    private static long millis(String compact) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(compact).getTime();
    }
}
