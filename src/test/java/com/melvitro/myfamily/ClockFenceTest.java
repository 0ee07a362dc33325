package com.melvitro.myfamily;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.MapView;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvitro.myfamily.activity.ClockManageActivity;
import com.melvitro.myfamily.activity.FenceInfoActivity;
import com.melvitro.myfamily.activity.GoogleFenceInfoActivity;
import com.melvitro.myfamily.service.model.ClockSetRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.util.DbHelper;
import app.util.UserPrefs;
import app.util.UserSession;

/** Alarm clocks set on the watch over the socket; a device's fence on AMap and Google Maps. */
@RunWith(RobolectricTestRunner.class)
public class ClockFenceTest {
    private static final String CHINA = "860000000000091";
    private static final String ABROAD = "352000000000092";
    private AppHarness app;

    /** Signs in with the run's seed, changed by `change`, and opens member `member`'s device settings. */
    private void start(String member, Consumer<JsonObject> change) throws Exception {
        JsonObject seed = AppHarness.seed();
        change.accept(seed);
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
        app.tap("user");
        app.item("recycleView", member);
        app.tap("title_bar_action1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String lastFrame() {
        List<String> frames = app.socket.received();
        return frames.get(frames.size() - 1);
    }

    /** The fences the cloud keeps for a device, as the app's query reads them. */
    private JsonArray fences(String imei) throws Exception {
        URL url = new URL("http://127.0.0.1:" + app.cloud.port() + "/api/fence/" + imei + "?t=" + UserSession.getToken());
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("data");
        }
    }

    /** On the clock list: adds a clock repeating on weekday `day` (0 = Monday). */
    private void addClock(String name, int day, boolean voice) {
        app.tap("title_bar_action2");
        app.type("edit_content", name);
        app.tap("btn_cycle_list");
        app.item("select_dialog_listview", day);
        app.button(true);
        if (voice) {
            app.grant(Manifest.permission.RECORD_AUDIO);
            app.hold("item_record", 1200);
        }
        app.tap("title_bar_action1");
        app.settle(500);
    }

    @Test
    public void clockWithARecordedVoiceIsSetOnTheWatch() throws Exception {
        start("舅舅", seed -> { });
        app.item("recycleView", 6);
        addClock("起床", 0, true);
        assertTrue(app.top() instanceof ClockManageActivity);
        String list = app.screen();
        assertTrue(list, list.contains("text_name: 起床") && list.contains("text_weeks: 周一"));
        assertEquals(text(R.string.set_success), app.toast());
        // The clock's voice is the recorded file, kept by the cloud under the name the frame carries.
        ClockSetRequest clock = DbHelper.getInstance().findClocksByImei(CHINA).get(0);
        String stored = clock.getVoiceUrl().substring(clock.getVoiceUrl().lastIndexOf('/') + 1);
        File recorded = UserPrefs.getVoiceDir().listFiles()[0];
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), app.cloud.files.get(stored));
        assertTrue(lastFrame().endsWith(ConvertUtils.bytes2HexString(clock.getVoiceUrl().getBytes(StandardCharsets.UTF_16BE))));
    }

    @Test
    public void clockListSwitchesOffDeletesAndClears() throws Exception {
        start("舅舅", seed -> { });
        app.item("recycleView", 6);
        addClock("起床", 0, false);
        addClock("吃药", 4, false);
        app.itemTap("recycleView", 1, "clock_switch");
        app.itemTap("recycleView", 0, "checkBox");
        app.tap("title_bar_action1");
        assertTrue(app.screen().contains(text(R.string.clear_clock_hint)));
        app.button(true);
        app.back();
        app.item("recycleView", 6);
        String list = app.screen();
        assertFalse(list, list.contains("起床"));
        assertTrue(list.contains("text_name: 吃药\n  text_weeks: 周五\n  clock_switch: [ ]"));
        assertEquals(1, DbHelper.getInstance().findClocksByImei(CHINA).size());

        app.tap("title_bar_action1");
        assertTrue(app.screen().contains(text(R.string.clear_clock_allhint)));
        app.button(true);
        assertEquals(text(R.string.clear_success), app.toast());
        assertTrue(DbHelper.getInstance().findClocksByImei(CHINA).isEmpty());
        assertTrue(lastFrame().startsWith("1025," + CHINA) && lastFrame().endsWith(",D,"));
    }

    @Test
    public void clockNamesTheWatchLimitAndAnOfflineWatch() throws Exception {
        start("舅舅", seed -> AppHarness.device(seed, CHINA).addProperty("clockLimit", 1));
        app.item("recycleView", 6);
        addClock("", 0, false);
        assertEquals(text(R.string.input_clock_name_hint), app.toast());
        app.back();
        addClock("起床", 0, false);
        addClock("起床", 1, false);
        assertEquals(text(R.string.input_clock_name_already_hint), app.toast());
        app.type("edit_content", "午睡");
        app.tap("title_bar_action1");
        app.settle(500);
        assertEquals(text(R.string.clock_count_limit_hint), app.toast());
        app.back();
        app.back();
        app.back();
        app.back();
        app.item("recycleView", "姑姑");
        app.tap("title_bar_action1");
        app.item("recycleView", 6);
        addClock("散步", 2, false);
        assertEquals(text(R.string.sos_set_offline_hint), app.toast());
    }

    private static List<double[]> amapMarkers(MapView map) {
        List<double[]> points = new ArrayList<>();
        for (com.amap.api.maps.model.Marker marker : map.getMap().getMapScreenMarkers()) {
            points.add(new double[]{marker.getPosition().latitude, marker.getPosition().longitude});
        }
        return points;
    }

    private static void assertSamePoints(List<double[]> expected, List<double[]> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertArrayEquals(expected.get(i), actual.get(i), 1e-6);
        }
    }

    @Test
    public void chinaDeviceFenceIsRedrawnRenamedAndSaved() throws Exception {
        start("舅舅", seed -> { });
        app.item("recycleView", 5);
        assertTrue(app.top() instanceof FenceInfoActivity);
        assertTrue(app.screen().contains("edit_content: 景山公园"));
        assertEquals(4, amapMarkers((MapView) app.find("map_view")).size());
        app.tap("item_name");
        app.type("edit_content", "景山公园北门");
        app.tap("title_bar_action1");
        app.tap("item_map");
        app.tap("title_bar_action1");
        app.touch("map_view", 0.3f, 0.3f);
        app.touch("map_view", 0.7f, 0.3f);
        app.touch("map_view", 0.5f, 0.7f);
        app.tap("title_bar_action2");
        List<double[]> drawn = amapMarkers((MapView) app.find("map_view"));
        assertEquals(3, drawn.size());
        app.tap("title_bar_action1");
        assertEquals(text(R.string.submit_success), app.toast());
        JsonArray fences = fences(CHINA);
        assertEquals(1, fences.size());
        assertEquals(3, fences.get(0).getAsJsonObject().getAsJsonArray("polygons").get(0).getAsJsonArray().size());

        app.item("recycleView", 5);
        assertTrue(app.screen().contains("edit_content: 景山公园北门"));
        assertSamePoints(drawn, amapMarkers((MapView) app.find("map_view")));
    }

    /** The points of the fence polygon the Google fence screen holds. */
    private List<double[]> googlePoints() throws ReflectiveOperationException {
        Field field = GoogleFenceInfoActivity.class.getDeclaredField("polygon");
        field.setAccessible(true);
        List<double[]> points = new ArrayList<>();
        for (LatLng point : ((Polygon) field.get(app.top())).getPoints()) {
            points.add(new double[]{point.latitude, point.longitude});
        }
        return points;
    }

    /** On a new Google fence: name, warning message and today's date range. */
    private void fillGoogleFence() {
        app.tap("item_name");
        app.type("edit_content", "Home");
        app.tap("title_bar_action1");
        app.tap("item_message");
        app.type("edit_content", "Anne left home");
        app.tap("title_bar_action1");
        app.tap("item_date_range");
        app.button(true);
    }

    @Test
    public void otherDeviceFenceIsMadeOnGoogleMaps() throws Exception {
        start("姑姑", seed -> { });
        app.item("recycleView", 5);
        assertTrue(app.top() instanceof GoogleFenceInfoActivity);
        fillGoogleFence();
        app.tap("item_map");
        app.touch("map", 0.3f, 0.3f);
        app.touch("map", 0.7f, 0.3f);
        app.touch("map", 0.7f, 0.7f);
        app.touch("map", 0.3f, 0.7f);
        app.tap("title_bar_action2");
        List<double[]> drawn = googlePoints();
        assertEquals(4, drawn.size());
        app.tap("title_bar_action1");
        assertEquals(text(R.string.submit_success), app.toast());
        assertEquals(1, fences(ABROAD).size());

        app.item("recycleView", 5);
        assertTrue(app.screen().contains("edit_content: Home"));
        assertSamePoints(drawn, googlePoints());
    }

    @Test
    public void fenceFormAsksForEachMissingPart() throws Exception {
        start("姑姑", seed -> { });
        app.item("recycleView", 5);
        app.tap("title_bar_action1");
        assertEquals(text(R.string.input_fence_name_hint), app.toast());
        app.tap("item_name");
        app.tap("title_bar_action1");
        assertEquals(text(R.string.input_hint), app.toast());
        app.back();
        fillGoogleFence();
        app.tap("title_bar_action1");
        assertEquals(text(R.string.select_fence_area_hint), app.toast());
        assertEquals(0, fences(ABROAD).size());
    }

    @Test
    public void aDeleteTheWatchNeverAnswersEndsInATimeout() throws Exception {
        start("舅舅", seed -> { });
        app.item("recycleView", 6);
        addClock("起床", 0, false);
        app.socket.stop();
        app.itemTap("recycleView", 0, "checkBox");
        app.tap("title_bar_action1");
        app.button(true);
        app.waitFor(16000);
        assertEquals(text(R.string.response_time_out_try_again), app.toast());
        assertEquals(null, app.dialog());
    }

    @Test
    public void aCheckedClockStaysChosenForDeletionWhenAnotherIsAdded() throws Exception {
        start("舅舅", seed -> { });
        app.item("recycleView", 6);
        addClock("起床", 0, false);
        app.itemTap("recycleView", 0, "checkBox");
        addClock("吃药", 4, false);
        // The delete asks about the checked clock, not about clearing all, and removes only it.
        app.tap("title_bar_action1");
        assertTrue(app.screen().contains(text(R.string.clear_clock_hint)));
        app.button(true);
        List<ClockSetRequest> left = DbHelper.getInstance().findClocksByImei(CHINA);
        assertEquals(1, left.size());
        assertEquals("吃药", left.get(0).getClockName());
        // With that clock gone nothing is checked, so the next delete offers to clear all.
        app.tap("title_bar_action1");
        assertTrue(app.screen().contains(text(R.string.clear_clock_allhint)));
    }

    @Test
    public void removingEveryDrawnFencePointKeepsTheAreaEditorOpen() throws Exception {
        start("舅舅", seed -> { });
        app.item("recycleView", 5);
        app.tap("item_map");
        app.tap("title_bar_action1");
        app.touch("map_view", 0.3f, 0.3f);
        app.touch("map_view", 0.7f, 0.3f);
        app.touch("map_view", 0.5f, 0.7f);
        MapView map = (MapView) app.find("map_view");
        Method toScreen = map.getMap().getClass().getDeclaredMethod("toScreen", com.amap.api.maps.model.LatLng.class);
        toScreen.setAccessible(true);
        for (int left = 3; left > 0; left--) {
            // A tap on a marker removes its point.
            double[] at = (double[]) toScreen.invoke(map.getMap(), map.getMap().getMapScreenMarkers().get(0).getPosition());
            app.touch("map_view", (float) (at[0] / map.getWidth()), (float) (at[1] / map.getHeight()));
            assertEquals(left - 1, map.getMap().getMapScreenMarkers().size());
        }
        assertEquals("com.melvitro.myfamily.activity.FenceRegionEditActivity", app.top().getClass().getName());
    }

    @Test
    public void savingAFenceOnGoogleMapsKeepsItsStoredArea() throws Exception {
        String area = "[[[39.9148,116.3952],[39.9148,116.399],[39.9178,116.399],[39.9178,116.3952]]]";
        start("姑姑", seed -> {
            JsonObject fence = seed.getAsJsonArray("fences").get(0).getAsJsonObject().deepCopy();
            fence.addProperty("id", 3);
            fence.addProperty("imei", ABROAD);
            fence.add("polygons", JsonParser.parseString(area));
            seed.getAsJsonArray("fences").add(fence);
        });
        app.item("recycleView", 5);
        app.settle(500);
        assertTrue(app.top() instanceof GoogleFenceInfoActivity);
        app.tap("title_bar_action1");
        assertEquals(text(R.string.submit_success), app.toast());
        assertEquals(JsonParser.parseString(area), fences(ABROAD).get(0).getAsJsonObject().get("polygons"));
    }

    /** The Google area editor opened on a three-point area, and its map. */
    private Object openGoogleAreaEditor() throws Exception {
        start("姑姑", seed -> { });
        ArrayList<LatLng> area = new ArrayList<>(Arrays.asList(
                new LatLng(51.500, -0.130), new LatLng(51.500, -0.120), new LatLng(51.510, -0.120)));
        app.start("com.melvitro.myfamily.activity.GoogleFenceRegionEditActivity",
                new Intent().putExtra("device", app.device(ABROAD)).putExtra("data", area));
        app.waitFor(1500);
        Field map = app.top().getClass().getDeclaredField("map");
        map.setAccessible(true);
        return map.get(app.top());
    }

    private static <T> T mapField(Object map, String name) throws ReflectiveOperationException {
        Field field = map.getClass().getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked") T value = (T) field.get(map);
        return value;
    }

    @Test
    public void googleAreaEditorStillShowsTheAreaAfterAPointIsAdded() throws Exception {
        Object map = openGoogleAreaEditor();
        app.touch("map", 0.2f, 0.8f);
        List<Polygon> polygons = mapField(map, "polygons");
        assertEquals(1, polygons.size());
        assertEquals(4, polygons.get(0).getPoints().size());
    }

    @Test
    public void googleAreaEditorDoesNotBringBackARemovedPoint() throws Exception {
        Object map = openGoogleAreaEditor();
        Method toScreen = map.getClass().getDeclaredMethod("toScreen", LatLng.class);
        toScreen.setAccessible(true);
        View view = app.find("map");
        double[] at = (double[]) toScreen.invoke(map, new LatLng(51.500, -0.130));
        app.touch("map", (float) (at[0] / view.getWidth()), (float) (at[1] / view.getHeight()));
        app.touch("map", 0.2f, 0.8f);
        List<Marker> markers = mapField(map, "markers");
        assertEquals(3, markers.size());
        for (Marker marker : markers) {
            assertFalse(new LatLng(51.500, -0.130).equals(marker.getPosition()));
        }
    }
}

