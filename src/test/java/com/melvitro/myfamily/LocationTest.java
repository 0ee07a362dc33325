package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvitro.myfamily.activity.GoogleLocationActivity;
import com.melvitro.myfamily.activity.GooglePositionActivity;
import com.melvitro.myfamily.activity.MapLocationActivity;
import com.melvitro.myfamily.activity.MapPositionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.util.DateUtil;

/** A watch's position and track on AMap (China devices) and Google Maps, and the phone's own. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private AppHarness app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The run's seed with its track positions moved to the last minutes, in the same order. */
    private static JsonObject seedWithRecentTrack() throws Exception {
        JsonObject seed = AppHarness.seed();
        JsonArray loc = seed.getAsJsonArray("loc");
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int i = 0; i < loc.size(); i++) {
            loc.get(i).getAsJsonObject().addProperty("tm", utc.format(new Date(System.currentTimeMillis() - (loc.size() - i) * 60000L)));
        }
        return seed;
    }

    private void signIn(JsonObject seed) throws Exception {
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
    }

    /** Member N's home, then the function grid's item (the grid is the last row: 9 for an S8, 2 for a W6). */
    private void openFunction(String member, int gridRow, String item) {
        app.tap("user");
        app.item("recycleView", member);
        app.itemTap("recycleView", gridRow, item);
    }

    /** The socket stand-in sends the frame once the app's socket has logged in. */
    private void push(String frame) {
        for (int tries = 0; app.socket.push(frame) == 0 && tries < 50; tries++) {
            app.settle(100);
        }
        app.settle(800);
    }

    private void pickDaysAgo(int from, int to) {
        app.tap("btn_date_select");
        app.pickDates(LocalDate.now().minusDays(from).toString(), LocalDate.now().minusDays(to).toString());
        app.button(true);
        app.settle(800);
    }

    private static LatLng onAMap(double lat, double lng) {
        return new CoordinateConverter(RuntimeEnvironment.getApplication())
                .from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
    }

    private com.amap.api.maps.AMap aMap() {
        return ((MapView) app.top().findViewById(R.id.map_view)).getMap();
    }

    /** What a map stand-in keeps without a getter the app calls (its lines, a Google map's markers). */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void chinaDeviceShowsItsLastPositionThenTheFixThatLocatingBrings() throws Exception {
        signIn(AppHarness.seed());
        openFunction("爸爸", 9, "item_location");
        assertTrue(app.top() instanceof MapLocationActivity);
        String screen = app.screen();
        assertTrue(screen, screen.contains("text_address: 北京市朝阳区建国路88号"));
        assertTrue(screen.contains("text_state: " + text(R.string.locating)));
        assertTrue(app.socket.received().stream().anyMatch(f -> f.startsWith("1016,860000000000011,")));

        app.settle(2500);
        screen = app.screen();
        assertTrue(screen, screen.contains("text_address: 北京市东城区景山前街4号"));
        assertTrue(screen.contains("text_state: " + text(R.string.positioning_success)));
        Marker marker = aMap().getMapScreenMarkers().get(0);
        assertEquals(onAMap(39.9163, 116.3972), marker.getPosition());
        assertEquals("北京市东城区景山前街4号", marker.getSnippet());

        // An offline watch does not answer: 0016 with 404.
        app.back();
        app.back();
        app.item("recycleView", "妈妈");
        app.itemTap("recycleView", 2, "item_location");
        assertTrue(app.screen().contains("text_state: " + text(R.string.position_failed)));
    }

    @Test
    public void otherDeviceShowsItsGeocodedAddressOnGoogleMaps() throws Exception {
        signIn(AppHarness.seed());
        openFunction("姐姐", 9, "item_location");
        assertTrue(app.top() instanceof GoogleLocationActivity);
        app.settle(300);
        assertTrue(app.screen(), app.screen().contains("amu_text: Brandenburger Tor, Pariser Platz, 10117 Berlin"));
        assertTrue(app.socket.received().stream().anyMatch(f -> f.startsWith("1016,860000000000033,")));
    }

    @Test
    public void amapTrackDrawsTheRangesPositionsInTimeOrder() throws Exception {
        signIn(seedWithRecentTrack());
        openFunction("爸爸", 9, "item_track");
        pickDaysAgo(1, 0);
        app.tap("btn_play");
        List<?> lines = field(aMap(), "polylines");
        assertEquals(Arrays.asList(onAMap(39.9042, 116.4074), onAMap(39.9075, 116.4345), onAMap(39.9087, 116.4614)),
                field(lines.get(0), "points"));

        pickDaysAgo(30, 29);
        app.tap("btn_play");
        assertEquals(text(R.string.map_track_no_point_hint), app.toast());
    }

    @Test
    public void googleTrackNumbersTheRangesPositionsInTimeOrder() throws Exception {
        signIn(seedWithRecentTrack());
        openFunction("姐姐", 9, "item_track");
        pickDaysAgo(1, 0);
        List<com.google.android.gms.maps.model.Marker> markers = field(field(app.top(), "googleMap"), "markers");
        List<com.google.android.gms.maps.model.LatLng> positions = new ArrayList<>();
        for (com.google.android.gms.maps.model.Marker marker : markers) {
            positions.add(marker.getPosition());
        }
        assertEquals(Arrays.asList(new com.google.android.gms.maps.model.LatLng(52.5200, 13.4050),
                new com.google.android.gms.maps.model.LatLng(52.5163, 13.3777)), positions);

        pickDaysAgo(30, 29);
        assertTrue(app.screen(), app.screen().contains("snackbar_text: " + text(R.string.last_location_notice)));
    }

    @Test
    public void sosViewOpensTheAlertsPositionOnTheDevicesMap() throws Exception {
        signIn(AppHarness.seed());
        push("IW0202,860000000000011,20261215083000,N,39.9087,116.4614#");
        app.tap("btn_view_sos");
        assertTrue(app.top() instanceof MapPositionActivity);
        assertTrue(app.screen(), app.screen().contains("text_address: 北京市朝阳区建国路88号"));
        assertEquals(onAMap(39.9087, 116.4614), aMap().getMapScreenMarkers().get(0).getPosition());

        app.back();
        push("IW0202,860000000000033,20261215083000,N,52.5163,13.3777#");
        app.tap("btn_view_sos");
        assertTrue(app.top() instanceof GooglePositionActivity);
        List<com.google.android.gms.maps.model.Marker> markers = field(field(app.top(), "map"), "markers");
        assertEquals(new com.google.android.gms.maps.model.LatLng(52.5163, 13.3777), markers.get(0).getPosition());
    }

    @Test
    public void phonePositionIsUploadedAtStartAndOnAnSosThatNeedsIt() throws Exception {
        app = new AppHarness(AppHarness.seed().toString());
        app.phoneAt(31.2304, 121.4737);
        app.signIn("13800000001", "123456");
        app.settle(300);
        JsonArray uploads = app.cloud.stored("userPositions");
        assertEquals(1, uploads.size());
        JsonObject upload = uploads.get(0).getAsJsonObject();
        assertEquals("13800000001", upload.get("account").getAsString());
        assertEquals(31.2304, upload.get("gpsLat").getAsDouble(), 1e-9);
        assertEquals(121.4737, upload.get("gpsLng").getAsDouble(), 1e-9);

        app.phoneAt(31.2400, 121.4900);
        push("IW0010,860000000000011,261215,A3954.5220N11627.6840E,000.0,083000,6,7,8,9,10,11,12,13,14,15,16,N#");
        uploads = app.cloud.stored("userPositions");
        assertEquals(2, uploads.size());
        assertEquals(31.2400, uploads.get(1).getAsJsonObject().get("gpsLat").getAsDouble(), 1e-9);
    }

    @Test
    public void googleTrackPlaybackShowsTheLastSegment() throws Exception {
        signIn(seedWithRecentTrack());
        openFunction("姐姐", 9, "item_track");
        pickDaysAgo(1, 0);
        app.tap("btn_play");
        app.waitFor(5000);
        List<?> lines = field(field(app.top(), "googleMap"), "polylines");
        assertEquals(1, lines.size());
        assertTrue((Boolean) field(lines.get(0), "visible"));
    }

    @Test
    public void googleLocatingAsksForTheOpenedWatch() throws Exception {
        signIn(seedWithRecentTrack());
        app.start("com.melvitro.myfamily.activity.GoogleLocation1Activity", new Intent().putExtra("imei", "860000000000033"));
        app.settle(2000);
        assertTrue(app.socket.received().toString(), app.socket.received().stream().anyMatch(f -> f.startsWith("1016,860000000000033,")));
        // No newer fix comes in: the wait ends with a failure to send again from.
        app.waitFor(16000);
        assertEquals(null, app.dialog());
        assertTrue(app.screen().contains(text(R.string.loc_fail)));
    }

    @Test
    public void fixesTwoMinutesApartCountAcrossTheHour() {
        assertTrue(DateUtil.isTwoMinutesApart("20261218120100", "20261218115900"));
        assertFalse(DateUtil.isTwoMinutesApart("20261218140300", "20261218120100"));
    }
}
