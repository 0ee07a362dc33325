package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.RTSleepPadActivity;
import com.melvitro.myfamily.activity.RealHeartActivity;
import com.melvitro.myfamily.activity.SleepDetailsActivity;
import com.melvitro.myfamily.activity.SleepListActivity;
import com.melvitro.myfamily.view.DigitalGroupView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/** Real-time heart rate, the period heart-rate list, sleep records, sleep history and the real-time sleep pad. */
@RunWith(RobolectricTestRunner.class)
public class SleepHeartTest {
    private static final String WATCH = "860000000000123";
    private static final String PAD = "860000000000124";
    /** The seeded night's sleep (light, deep and REM: 405 minutes) in the charts' hours. */
    private static final float NIGHT_HOURS = 6.75f;
    private AppHarness app;

    /** Signs in with the run's seed, changed first by `change`. */
    private void signIn(java.util.function.Consumer<JsonObject> change) throws Exception {
        JsonObject seed = AppHarness.seed();
        change.accept(seed);
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
        for (int i = 0; i < 30 && !(app.top() instanceof MainActivity); i++) {
            app.settle(100);
        }
    }

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens member `member`'s home and taps `function` in its function grid (row `row`). */
    private void openFunction(String member, int row, String function) {
        app.tap("user");
        app.item("recycleView", member);
        app.itemTap("recycleView", row, function);
    }

    /** The pad's nights, each a copy of the first seeded night on one of `days`. */
    private static void nights(JsonObject seed, LocalDate... days) {
        JsonArray nights = seed.getAsJsonArray("sleepPadNights");
        JsonObject night = nights.get(0).getAsJsonObject();
        JsonArray copies = new JsonArray();
        for (LocalDate day : days) {
            JsonObject copy = night.deepCopy();
            copy.addProperty("day", day.format(DateTimeFormatter.BASIC_ISO_DATE));
            copies.add(copy);
        }
        seed.add("sleepPadNights", copies);
    }

    // ---- real-time heart rate ----

    @Test
    public void realTimeHeartRateShowsTheWatchReadingsUntilStopped() throws Exception {
        signIn(seed -> { });
        openFunction("爷爷", 2, "item_realheart");
        assertTrue(app.top() instanceof RealHeartActivity);
        app.tap("heart_img");
        String start = app.socket.received().get(app.socket.received().size() - 1);
        assertTrue(start, start.startsWith("1063," + WATCH + ",") && start.endsWith(",1,30,0"));
        app.settle(3500);
        // The seeded series 76, 79, 84, 81, 78: each reading reaches the chart, the last the digits.
        ILineDataSet line = ((LineChart) app.find("chart")).getData().getDataSetByIndex(0);
        assertEquals(5, line.getEntryCount());
        assertEquals(84f, line.getEntryForIndex(2).getY(), 0f);
        Field digits = DigitalGroupView.class.getDeclaredField("value");
        digits.setAccessible(true);
        assertEquals(78, digits.get(app.find("digitView")));
        assertTrue(app.screen().contains("text_state: " + text(R.string.real_time_realheart_normal)));

        app.tap("heart_img");
        List<String> frames = app.socket.received();
        assertTrue(frames.get(frames.size() - 2).matches("1086," + WATCH + ",\\d+,1000,0,30,0"));
        assertTrue(frames.get(frames.size() - 1).matches("1063," + WATCH + ",\\d+,0,30,0"));
        app.settle(500);
        assertTrue(app.screen().contains("state: " + text(R.string.real_time_completion)));
    }

    @Test
    public void offlineWatchAndUnwornWatchShowTheirStates() throws Exception {
        signIn(seed -> { });
        openFunction("妈妈", 2, "item_realheart");
        app.tap("heart_img");
        app.settle(500);
        assertTrue(app.screen(), app.screen().contains("state: " + text(R.string.real_time_notonline)));
        app.back();
        app.back();
        openFunction("爷爷", 2, "item_realheart");
        app.socket.push("IW0051," + WATCH + ",20261215083000,356|0,0#");
        app.settle(500);
        assertTrue(app.screen().contains("state: " + text(R.string.real_time_nowear)));
    }

    // ---- period heart-rate list ----

    @Test
    public void periodListShowsTheSeededRecords() throws Exception {
        signIn(seed -> { });
        app.start("com.melvitro.myfamily.activity.RealHeartListActivity", new Intent().putExtra("device", app.device(WATCH)));
        ViewGroup list = app.findRecycler(app.find("recycleView"));
        LineChart first = (LineChart) list.getChildAt(0);
        assertTrue(first.getDescription().getText(), first.getDescription().getText().startsWith("2019-11-05 08:30"));
        assertEquals(5, first.getData().getDataSetByIndex(0).getEntryCount());
        assertTrue(((LineChart) list.getChildAt(1)).getDescription().getText().startsWith("2019-10-20 20:15"));
    }

    // ---- sleep-quality records ----

    @Test
    public void sleepRecordsListTheNightsNewestFirst() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        signIn(seed -> nights(seed, yesterday.minusDays(3), yesterday));
        openFunction("奶奶", 9, "item_sleep_data_record");
        assertTrue(app.top() instanceof SleepListActivity);
        String screen = app.screen();
        assertTrue(screen, screen.contains("sleep_time: " + yesterday + " 22:30:00"));
        assertTrue(screen.indexOf(yesterday.toString()) < screen.indexOf(yesterday.minusDays(3).toString()));
        assertTrue(screen.contains("deep_sleep: 深睡 2小时30分钟"));
        assertTrue(screen.matches("(?s).*total_sleep: 总睡眠\\W*6小时45分钟.*"));
    }

    // ---- sleep history ----

    @Test
    public void sleepPadShowsANightAnEmptyDayAWeekAndAMonth() throws Exception {
        // The day screen opens on today from noon on, else on yesterday; that day has no night.
        LocalDate opened = LocalTime.now().getHour() >= 12 ? LocalDate.now() : LocalDate.now().minusDays(1);
        LocalDate[] days = new LocalDate[64];
        for (int i = 0; i < days.length; i++) {
            days[i] = opened.plusDays(i < 32 ? i - 32 : i - 31);
        }
        signIn(seed -> nights(seed, days));
        openFunction("奶奶", 9, "item_sleeppad_data_record");
        assertTrue(app.top() instanceof SleepDetailsActivity);
        assertTrue(app.screen().contains("tv_data_day_sleepTime: --"));

        app.tap("imageView_previous");
        String night = app.screen();
        assertTrue(night, night.contains("tv_data_day_sleepTime: 7小时10分钟"));
        assertTrue(night.contains("sleep_hourvalue: 7") && night.contains("fenzhongvalue: 10"));
        assertTrue(night.contains("sleep_start_endtime: (22:30-05:50)"));
        assertTrue(night.contains("tv_sleepDetial_title: 深睡时长\n  tv_sleepDetial_content: 2小时30分钟"));
        assertTrue(night.contains("textView_avgheartrate_value: 60次/分"));
        // The stage bar: its first stage is 15 minutes awake.
        View bar = app.find("sleep_view");
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
        }
        night = app.screen();
        assertTrue(night, night.contains("sleep_styletext: 清醒") && night.contains("fenzhongvalue: 15"));
        assertTrue(night.contains("sleep_start_endtime: (22:30-22:45)"));

        app.tap("rb_week");
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            float sleep = ((ColumnChartView) app.find("ColumnChartView_data_week")).getColumnChartData()
                    .getColumns().get(i).getValues().get(0).getValue();
            assertEquals(monday.plusDays(i).equals(opened) ? 0 : NIGHT_HOURS, sleep, 0.01f);
        }
        // The week's sleep is its nights' sum averaged over its 7 days.
        int average = (opened.isBefore(monday) ? 7 : 6) * 405 / 7;
        assertTrue(app.screen(), app.screen().contains(String.format("tv_data_one_week1: %02d:%02d", average / 60, average % 60)));

        app.tap("rb_month");
        List<PointValue> month = ((LineChartView) app.find("ColumnChartView_month")).getLineChartData()
                .getLines().get(1).getValues();
        assertEquals(LocalDate.now().lengthOfMonth(), month.size());
        for (int i = 0; i < month.size(); i++) {
            assertEquals(LocalDate.now().withDayOfMonth(i + 1).equals(opened) ? 0 : NIGHT_HOURS, month.get(i).getY(), 0.01f);
        }
    }

    // ---- real-time sleep pad ----

    @Test
    public void realTimePadSwitchesOnShowsThePadFramesAndSwitchesOffOnLeaving() throws Exception {
        signIn(seed -> { });
        openFunction("奶奶", 9, "item_sleeppad_data_record");
        app.tap("title_bar_action1");
        assertTrue(app.top() instanceof RTSleepPadActivity);
        assertEquals("1", pad().get("sleepPadSwitch").getAsString());

        app.socket.push("IW0200," + PAD + ",20261215013000,62,15,1,2,300,0,12,3#");
        app.settle(500);
        String screen = app.screen();
        assertTrue(screen, screen.contains("value_sleep_heart: 62"));
        assertTrue(screen.contains("value_sleep_respiratoryrate: 15"));
        assertTrue(screen.contains("sleeppad_outbedcount: " + text(R.string.outbedcount) + "：2 次"));
        assertEquals(R.drawable.background_sleep, shadowOf(app.find("view_result").getBackground()).getCreatedFromResId());
        // Out of bed; a heart rate past the gauge's range leaves the shown one.
        app.socket.push("IW0200," + PAD + ",20261215013500,130,16,0,3,0,0,14,3#");
        app.settle(500);
        assertTrue(app.screen().contains("value_sleep_heart: 62"));
        assertEquals(R.drawable.background_sleep_outbed, shadowOf(app.find("view_result").getBackground()).getCreatedFromResId());

        app.back();
        assertTrue(app.top() instanceof SleepDetailsActivity);
        assertEquals("0", pad().get("sleepPadSwitch").getAsString());
    }

    @Test
    public void realTimePadStaysShutWhileThePadIsOffline() throws Exception {
        signIn(seed -> AppHarness.device(seed, PAD).addProperty("online", false));
        app.start(SleepDetailsActivity.class.getName(), new Intent().putExtra("imei", PAD));
        app.tap("title_bar_action1");
        assertTrue(app.top() instanceof SleepDetailsActivity);
        assertEquals(text(R.string.zbhndsmy), app.toast());
    }

    /** The pad as the cloud stand-in keeps it. */
    private JsonObject pad() {
        for (JsonElement device : JsonParser.parseString(app.cloud.stored("devices").toString()).getAsJsonArray()) {
            if (PAD.equals(device.getAsJsonObject().get("imei").getAsString())) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void periodListShowsARecordMadeAfter2019() throws Exception {
        signIn(seed -> {
            JsonObject recent = seed.getAsJsonArray("realheart").get(0).getAsJsonObject().deepCopy();
            recent.addProperty("startAt", "20230601080000");
            seed.getAsJsonArray("realheart").add(recent);
        });
        app.start("com.melvitro.myfamily.activity.RealHeartListActivity", new Intent().putExtra("device", app.device(WATCH)));
        ViewGroup list = app.findRecycler(app.find("recycleView"));
        String first = ((LineChart) list.getChildAt(0)).getDescription().getText();
        assertTrue(first, first.startsWith("2023-06-01 08:00"));
    }
}
