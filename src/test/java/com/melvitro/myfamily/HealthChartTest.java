package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvitro.myfamily.activity.HealthReportDetailsActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activityHealth.BloodOxChartActivity;
import com.melvitro.myfamily.activityHealth.HeartRateChartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.DateUtil;

/** The health chart screens, the ECG health report, with the run's seed. */
@RunWith(RobolectricTestRunner.class)
public class HealthChartTest {
    /** The day the seed's readings are written for: the test moves them to today. */
    private static final LocalDate SEED_DAY = LocalDate.of(2026, 12, 15);
    private AppHarness app;
    private JsonObject seed;

    @Before
    public void setUp() throws Exception {
        String json = shiftToToday(AppHarness.seed().toString());
        seed = JsonParser.parseString(json).getAsJsonObject();
        app = new AppHarness(json);
        app.signIn("13800000001", "123456");
        await(() -> app.top() instanceof MainActivity);
        app.tap("user");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static SimpleDateFormat utc() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** Moves every time of the seed (yyyyMMddHHmmss or epoch milliseconds) by whole days, so SEED_DAY becomes today. */
    private static String shiftToToday(String json) throws ParseException {
        long shift = ChronoUnit.DAYS.between(SEED_DAY, LocalDate.now()) * 86_400_000L;
        Matcher m = Pattern.compile("\"(20\\d{12}|1\\d{12})\"").matcher(json);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String time = m.group(1);
            m.appendReplacement(out, "\"" + (time.length() == 13 ? String.valueOf(Long.parseLong(time) + shift)
                    : utc().format(new Date(utc().parse(time).getTime() + shift))) + "\"");
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The `value` of each record of seed list `key` (of dataId, if given) whose `time` lies in from..to (to the second, as the requests send them). */
    private List<Double> seeded(String key, String dataId, String time, String value, long from, long to) throws ParseException {
        List<Double> values = new ArrayList<>();
        // The room readings are the X2's; every other kind is dad's.
        String imei = "temHum".equals(key) ? "860000000000088" : "860000000000011";
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("imei") && !imei.equals(o.get("imei").getAsString())) {
                continue;
            }
            String at = o.get(time).getAsString();
            long millis = at.length() == 13 ? Long.parseLong(at) : utc().parse(at).getTime();
            if ((dataId == null || dataId.equals(o.get("dataId").getAsString())) && millis / 1000 >= from / 1000 && millis / 1000 <= to / 1000) {
                values.add(o.get(value).getAsDouble());
            }
        }
        return values;
    }

    /** The values plotted in data set `index` of the chart on screen. */
    private List<Double> plotted(int index) {
        LineChart chart = app.top().findViewById(R.id.line_chart);
        List<Double> values = new ArrayList<>();
        if (chart.getData() != null) {
            ILineDataSet set = chart.getData().getDataSetByIndex(index);
            for (int i = 0; i < set.getEntryCount(); i++) {
                values.add(Math.round(set.getEntryForIndex(i).getY() * 10) / 10.0);
            }
        }
        return values;
    }

    private static List<Double> sorted(List<Double> values) {
        List<Double> copy = new ArrayList<>(values);
        Collections.sort(copy);
        return copy;
    }

    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    /** Lets the app run until `done` holds (replies may take a while on a busy machine), at most 10 s. */
    private void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            app.settle(100);
        }
    }

    /** Asserts the chart plots `expected` (in any order) and shows `stats` as average, minimum and maximum. */
    private void assertChart(List<Double> expected, Function<List<Double>, String[]> stats) {
        await(() -> sorted(expected).equals(sorted(plotted(0))));
        assertEquals(sorted(expected), sorted(plotted(0)));
        if (stats != null) {
            String[] shown = stats.apply(expected);
            assertEquals(shown[0], text(R.id.text_value_avg));
            assertEquals(shown[1], text(R.id.text_value_min));
            assertEquals(shown[2], text(R.id.text_value_max));
        }
    }

    private static String[] integers(List<Double> values) {
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return new String[]{String.valueOf((int) sum / values.size()),
                String.valueOf(Collections.min(values).intValue()), String.valueOf(Collections.max(values).intValue())};
    }

    private static String[] decimals(List<Double> values, boolean asFloat) {
        double sum = 0;
        float floatSum = 0;
        for (double v : values) {
            sum += v;
            floatSum += (float) v;
        }
        return new String[]{asFloat ? String.format(Locale.getDefault(), "%.1f", floatSum / values.size())
                : String.format(Locale.getDefault(), "%.1f", sum / values.size()),
                String.format(Locale.getDefault(), "%.1f", Collections.min(values).floatValue()),
                String.format(Locale.getDefault(), "%.1f", Collections.max(values).floatValue())};
    }

    private static String[] floats(List<Double> values) {
        return decimals(values, true);
    }

    private static String[] doubles(List<Double> values) {
        return decimals(values, false);
    }

    private static final long DAY = 86_400_000L;

    /** Switches to week, then month, and checks the chart against the seed's readings of each range. */
    private void assertWeekAndMonth(String key, String dataId, String time, String value,
                                    Function<List<Double>, String[]> stats) throws ParseException {
        app.tap("rb_week");
        assertChart(seeded(key, dataId, time, value, DateUtil.getWeekStart(), DateUtil.getWeekEnd()), stats);
        app.tap("rb_month");
        assertChart(seeded(key, dataId, time, value, DateUtil.monthStartMillis(), DateUtil.monthEndMillis()), stats);
    }

    /** How the app shows today's reading at hh:mm (UTC, as the seed gives it): 今天 hh:mm once it is an hour old. */
    private static String today(String hhmm) throws ParseException {
        return DateUtil.formatTimeAgo(utc().parse(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + hhmm.replace(":", "") + "00"));
    }

    /** Waits for the screen to show each of `texts` ("id: text"), then asserts it. */
    private void assertShows(String... texts) {
        await(() -> java.util.Arrays.stream(texts).allMatch(app.screen()::contains));
        String screen = app.screen();
        for (String shown : texts) {
            assertTrue(screen, screen.contains(shown));
        }
    }

    /** Opens the health row `row` of member `member`'s home. */
    private void openRow(String member, int row) {
        app.item("recycleView", member);
        app.item("recycleView", row);
        app.settle(300);
    }

    /** Picks from..to in the range date picker that `button` opens. */
    private void pickRange(String button, LocalDate from, LocalDate to) {
        app.tap(button);
        List<DatePicker> pickers = new ArrayList<>();
        collectPickers(app.dialog().getWindow().getDecorView(), pickers);
        pickers.get(0).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        pickers.get(1).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        app.button(true);
        app.settle(300);
    }

    private static void collectPickers(View view, List<DatePicker> into) {
        if (view instanceof DatePicker) {
            into.add((DatePicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void heartRateChartShowsTodayWeekMonthStepsAndPickedRanges() throws Exception {
        openRow("爸爸", 1);
        assertTrue(app.top() instanceof HeartRateChartActivity);
        assertShows("text_time: " + today("06:10"), "text_value: 76");
        assertWeekAndMonth("heart", null, "startAt", "heartRate", HealthChartTest::integers);
        assertNull("the loading dialog closes", app.dialog());

        app.tap("rb_week");
        long weekStart = DateUtil.getWeekStart();
        app.tap("iv_last");
        assertChart(seeded("heart", null, "startAt", "heartRate", weekStart - 7 * DAY, weekStart), null);
        app.tap("iv_next");
        assertChart(seeded("heart", null, "startAt", "heartRate", weekStart, weekStart + 7 * DAY), HealthChartTest::integers);
        // A reversed range is refused, and the arrows still step from the week shown.
        LocalDate today = LocalDate.now();
        pickRange("tv_date", today, today.minusDays(3));
        assertEquals(app.top().getString(R.string.err_select_time), app.toast());
        app.tap("iv_last");
        assertChart(seeded("heart", null, "startAt", "heartRate", weekStart - 7 * DAY, weekStart), null);

        pickRange("tv_date", today.minusDays(30), today);
        assertChart(seeded("heart", null, "startAt", "heartRate", startOf(today.minusDays(30)) - 1000, startOf(today.plusDays(1))),
                HealthChartTest::integers);
        pickRange("tv_date", today.minusYears(1), today.minusYears(1).plusDays(20));
        LineChart chart = app.top().findViewById(R.id.line_chart);
        assertNull(chart.getData());
        assertEquals("", text(R.id.text_value_avg));
        assertEquals(app.top().getString(R.string.chart_no_data_text), drawnTexts(chart));
    }

    @Test
    public void bloodOxygenChartOpensFromTheMemberCardsMiniChart() throws Exception {
        app.tap("oxView");
        assertTrue(app.top() instanceof BloodOxChartActivity);
        assertShows("text_time: " + today("06:10"), "text_value: 97");
        assertWeekAndMonth("heart", null, "startAt", "bloodOxygen", HealthChartTest::integers);
    }

    @Test
    public void bloodPressureChartPlotsBothReadingsWithTheirAverages() throws Exception {
        openRow("爸爸", 3);
        assertShows("text_time: " + today("06:30"), "text_value: ↑126↓80");
        app.tap("rb_week");
        assertPressure(DateUtil.getWeekStart(), DateUtil.getWeekEnd());
        app.tap("rb_month");
        assertPressure(DateUtil.monthStartMillis(), DateUtil.monthEndMillis());
    }

    private void assertPressure(long from, long to) throws ParseException {
        List<Double> low = seeded("data", "1002", "startAt", "min", from, to);
        List<Double> high = seeded("data", "1002", "startAt", "max", from, to);
        assertChart(low, null);
        assertEquals(sorted(high), sorted(plotted(1)));
        assertEquals(integers(high)[0], text(R.id.text_value_avg));
        assertEquals(integers(low)[0], text(R.id.text_value_min));
    }

    @Test
    public void bloodSugarChart() throws Exception {
        openRow("爸爸", 2);
        assertShows("text_time: " + today("04:30"), "text_value: 6.2");
        assertWeekAndMonth("data", "1001", "startAt", "max", HealthChartTest::floats);
    }

    @Test
    public void weightChart() throws Exception {
        openRow("爸爸", 5);
        assertShows("text_time: " + today("00:45"), "left_value: 68.2kg", "right_value: 22.1");
        assertWeekAndMonth("bodyData", null, "createAt", "weight", HealthChartTest::doubles);
    }

    @Test
    public void uricAcidChartDrawsTheLimitsForThePatientsSex() throws Exception {
        openRow("爸爸", 6);
        assertShows("text_time: " + today("03:15"), "text_value: 380.0");
        assertWeekAndMonth("data", "1006", "startAt", "max", HealthChartTest::integers);
        // The seeded patient is a man ("M"): 149 and 416 μmol/L, not the women's 89 and 357.
        List<Float> limits = new ArrayList<>();
        for (LimitLine line : ((LineChart) app.top().findViewById(R.id.line_chart)).getAxisLeft().getLimitLines()) {
            limits.add(line.getLimit());
        }
        assertTrue(limits.toString(), limits.contains(149f) && limits.contains(416f) && !limits.contains(89f));
    }

    @Test
    public void bodyTemperatureChart() throws Exception {
        openRow("爸爸", 7);
        assertShows("text_time: " + today("05:30"), "text_value: 36.6");
        assertWeekAndMonth("data", "1008", "startAt", "avg", HealthChartTest::floats);
    }

    @Test
    public void lipidChart() throws Exception {
        openRow("爸爸", 8);
        assertShows("ldl: 3.2", "hdl: 1.2", "tc: 5.1", "tg: 1.6",
                "text_time: " + LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd")) + " 02:00");
        assertWeekAndMonth("bloodFat", null, "createAt", "ldl", null);
    }

    @Test
    public void roomTemperatureAndHumidityChartOfAnXModel() throws Exception {
        openRow("妈妈的卧室", 9);
        assertShows("text_time: " + today("08:00"), "text_value: 22.5℃/45.0%");
        assertWeekAndMonth("temHum", null, "createTime", "temperature", null);
        assertEquals(sorted(seeded("temHum", null, "createTime", "humidity", DateUtil.monthStartMillis(),
                DateUtil.monthEndMillis())), sorted(plotted(1)));
    }

    @Test
    public void stepChartOpensFromTheStepsAndStepsThroughDays() throws Exception {
        app.item("recycleView", "爸爸");
        app.tap("text_steps");
        long today = DateUtil.startOfDayMillis();
        Function<List<Double>, String[]> total = values -> {
            String[] stats = integers(values);
            stats[0] = String.valueOf(values.stream().mapToInt(Double::intValue).sum());
            return stats;
        };
        assertChart(seeded("sports", null, "startAt", "steps", today, DateUtil.endOfDayMillis()), total);
        app.tap("last_container");
        assertChart(seeded("sports", null, "startAt", "steps", today - DAY, today), total);
        app.tap("next_container");
        assertChart(seeded("sports", null, "startAt", "steps", today, today + DAY), total);
        assertWeekAndMonth("sports", null, "startAt", "steps", total);
    }

    @Test
    public void ecgReportListOpensAReportWithItsIndices() {
        app.item("recycleView", "爸爸的睡眠垫");
        app.itemTap("recycleView", 9, "item_healthreportdata");
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        assertShows("time: " + LocalDate.now().format(day) + " 00:30:00",
                "time: " + LocalDate.now().minusDays(1).format(day) + " 00:30:00",
                "time: " + LocalDate.now().minusDays(25).format(day) + " 00:30:00");
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof HealthReportDetailsActivity);
        assertEquals("精神压力\n35.0", text(R.id.ecg_mentalstress));
        assertEquals("心脏年龄\n64.0", text(R.id.ecg_heartage));
        assertEquals("心率略快，注意休息，避免熬夜。", text(R.id.ecg_suggest));
        // ecgSymptom "010000": only tachycardia is marked.
        assertEquals(android.graphics.Color.WHITE, ((TextView) app.top().findViewById(R.id.ecg_tachycardia)).getCurrentTextColor());
        assertTrue(android.graphics.Color.WHITE != ((TextView) app.top().findViewById(R.id.ecg_bradycardia)).getCurrentTextColor());
    }

    private static String drawnTexts(View view) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = Shadows.shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.append(shadow.getDrawnTextEvent(i).text);
        }
        return texts.toString();
    }

    @Test
    public void lipidChartLeavesOutARecordWithoutItsLdl() throws Exception {
        List<Double> expected = seeded("bloodFat", null, "createAt", "ldl", DateUtil.monthStartMillis(), DateUtil.monthEndMillis());
        // The watch uploads a reading without its LDL value, next to the seeded ones.
        JsonObject partial = seed.getAsJsonArray("bloodFat").get(0).getAsJsonObject().deepCopy();
        partial.addProperty("id", 99);
        partial.remove("ldl");
        Method list = app.cloud.getClass().getDeclaredMethod("list", String.class);
        list.setAccessible(true);
        ((JsonArray) list.invoke(app.cloud, "bloodFat")).add(partial);
        openRow("爸爸", 8);
        app.tap("rb_month");
        assertChart(expected, null);
    }

    @Test
    public void stepChartOfADayWithoutStepsShowsNoMaximumOrMinimum() throws Exception {
        app.item("recycleView", "爸爸");
        app.tap("text_steps");
        long today = DateUtil.startOfDayMillis();
        app.tap("last_container");
        assertChart(seeded("sports", null, "startAt", "steps", today - DAY, today), null);
        app.tap("last_container");
        assertTrue(seeded("sports", null, "startAt", "steps", today - 2 * DAY, today - DAY).isEmpty());
        await(() -> plotted(0).isEmpty() && "0".equals(text(R.id.text_value_avg)));
        assertEquals("0", text(R.id.text_value_max));
        assertEquals("0", text(R.id.text_value_min));
    }
}
