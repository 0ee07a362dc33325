package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.widget.EditText;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.melvitro.myfamily.activity.AlertActivity;
import com.melvitro.myfamily.activity.DeviceSettingActivity;
import com.melvitro.myfamily.activity.DeviceSosActivity;
import com.melvitro.myfamily.activity.EditDeviceSosActivity;
import com.melvitro.myfamily.activity.EditPatientSosActivity;
import com.melvitro.myfamily.activity.GoogleEditDeviceSosActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.MapPositionActivity;
import com.melvitro.myfamily.activity.SosAlertActivity;
import com.melvitro.myfamily.activity.SosSetActivity;
import com.melvitro.myfamily.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import app.manager.DeviceSyncManager;

/** Controller, SOS and white-list numbers, contact sync, SOS records and alerts, 120 file. */
@RunWith(RobolectricTestRunner.class)
public class SosTest {
    private static final String HOME = "860000000000011";
    private static final String MOTHER = "860000000000022";
    private static final String X2 = "860000000000081";
    private AppHarness app;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The run's seed, with the second member's watch not given a controller yet.
        JsonObject seed = AppHarness.seed();
        seed.getAsJsonArray("devices").get(1).getAsJsonObject().addProperty("controller", "");
        app = new AppHarness(seed.toString());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        app.signIn("13800000001", "123456");
        assertTrue(app.screen(), app.top() instanceof MainActivity);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void openMember(String imei) {
        app.tap("user");
        int index = 0;
        while (!DeviceSyncManager.cachedDevices().get(index).getImei().equals(imei)) {
            index++;
        }
        app.item("recycleView", index);
        app.settle(500);
    }

    private void openSettings(String imei) {
        openMember(imei);
        app.tap("title_bar_action1");
        assertTrue(app.top() instanceof DeviceSettingActivity);
    }

    private void startWithDevice(String className, String imei) {
        app.start(className, new Intent().putExtra("device", app.device(imei)));
        app.settle(300);
    }

    private boolean soundPlaying() {
        return !players.isEmpty() && players.get(players.size() - 1).isPlaying();
    }

    @Test
    public void controllerAddsTwoControllerNumbersAndSeesThemAfterReopening() {
        openSettings(HOME);
        app.item("recycleView", text(R.string.main_number));
        app.type("edit_sos2", "13900000002");
        app.type("edit_sos3", "13900000003");
        app.tap("btn_finish");
        app.settle(800);
        assertEquals(text(R.string.modify_success), app.toast());
        assertTrue(app.top() instanceof DeviceSettingActivity);
        app.item("recycleView", text(R.string.main_number));
        String screen = app.screen();
        assertTrue(screen, screen.contains("edit_sos2: 13900000002"));
        assertTrue(screen.contains("edit_sos3: 13900000003"));
        assertFalse(app.find("edit_sos3").isEnabled());
    }

    @Test
    public void sosNumbersWithRelationsAreSavedAndShownAfterReopening() {
        openSettings(HOME);
        app.item("recycleView", text(R.string.sos_number));
        assertTrue(app.screen().contains("tips: 互联急救服务：已开通 (到期时间2027年12月31日)"));
        app.tap("relation_1");
        app.item("recycleView", 1);
        app.type("name_1", "小王");
        app.type("phone_1", "13900000004");
        app.tap("relation_2");
        app.item("recycleView", 0);
        app.type("name_2", "小李");
        app.type("phone_2", "13900000005");
        app.tap("finish");
        app.settle(800);
        assertEquals(text(R.string.sos_set_sucess_hint), app.toast());
        app.item("recycleView", text(R.string.sos_number));
        app.settle(300);
        String screen = app.screen();
        assertTrue(screen, screen.contains("relation_1: 母亲"));
        assertTrue(screen.contains("name_1: 小王"));
        assertTrue(screen.contains("phone_1: 13900000004"));
        assertTrue(screen.contains("relation_2: 父亲"));
        assertTrue(screen.contains("phone_2: 13900000005"));
    }

    @Test
    public void emptyOrMalformedNumbersShowTheirMessageAndStay() {
        openSettings(MOTHER);
        app.item("recycleView", text(R.string.main_number));
        app.tap("btn_finish");
        assertEquals(text(R.string.no_main_number), app.toast());
        app.back();
        app.item("recycleView", text(R.string.sos_number));
        app.tap("relation_1");
        app.item("recycleView", 0);
        app.type("name_1", "小王");
        app.tap("finish");
        assertEquals("请输入号码！", app.toast());
        assertTrue(app.top() instanceof SosSetActivity);
        app.back();
        app.back();
        app.back();
        openSettings(X2);
        app.item("recycleView", 2);
        app.type("phone1", "1390000");
        app.tap("title_bar_action1");
        assertEquals("请检查电话号码1!", app.toast());
    }

    @Test
    public void contactsSyncInBatchesOfTenAndClearEmptiesTheWatch() {
        app.grant(Manifest.permission.READ_CONTACTS);
        for (int i = 1; i <= 12; i++) {
            app.addContact("联系人" + i, String.format("139000%05d", i));
        }
        openSettings(X2);
        app.item("recycleView", 3);
        app.tap("btn_all");
        app.tap("title_bar_action2");
        app.settle(800);
        assertEquals(text(R.string.sync_success), app.toast());
        List<String> syncs = new ArrayList<>();
        for (String frame : app.socket.received()) {
            if (frame.startsWith("1061," + X2 + ",")) {
                syncs.add(frame);
            }
        }
        assertEquals(2, syncs.size());
        assertEquals(3 + 10, syncs.get(0).split(",").length);
        assertTrue(syncs.get(1).endsWith(",C|80547CFB4EBA0039|13900000009|"));
        app.tap("title_bar_action1");
        app.button(true);
        app.settle(500);
        assertEquals(text(R.string.clear_success), app.toast());
        List<String> frames = app.socket.received();
        assertTrue(frames.get(frames.size() - 1).matches("1061," + X2 + ",\\d+,"));
    }

    @Test
    public void x2WhiteListIsSavedAndReadBack() {
        openSettings(X2);
        app.item("recycleView", 2);
        assertTrue(app.screen().contains("phone1: 13700000044"));
        app.tap("add");
        app.type("phone2", "13900000006");
        app.tap("title_bar_action1");
        app.settle(500);
        assertEquals("白名单设置成功", app.toast());
        app.item("recycleView", 2);
        String screen = app.screen();
        assertTrue(screen, screen.contains("phone1: 13700000044"));
        assertTrue(screen.contains("phone2: 13900000006"));
    }

    @Test
    public void sosRecordIsHandledWithResultAndCommentAndShowsHandled() {
        openMember(HOME);
        app.itemTap("recycleView", 9, "item_health_sos");
        assertTrue(app.top() instanceof DeviceSosActivity);
        String list = app.screen();
        assertTrue(list, list.contains("text_state: " + text(R.string.processed)));
        assertTrue(list.contains("text_state: " + text(R.string.pending)));
        app.item("recycleView", 1);
        assertTrue(app.top() instanceof EditDeviceSosActivity);
        app.tap("rb_processed");
        app.tap("btn_submit");
        assertEquals(text(R.string.input_hint) + text(R.string.process_result), app.toast());
        app.type("edit_content", "已电话联系家人");
        app.tap("btn_submit");
        app.settle(500);
        assertEquals(text(R.string.submit_success), app.toast());
        assertTrue(app.top() instanceof DeviceSosActivity);
        assertFalse(app.screen().contains(text(R.string.pending)));
        app.item("recycleView", 1);
        String record = app.screen();
        assertTrue(record, record.contains("edit_content: 已处理:已电话联系家人"));
        assertFalse(record.contains("btn_submit"));
    }

    @Test
    public void alertOfAWatchAbroadIsHandledOnTheGoogleScreen() {
        openMember(X2);
        app.itemTap("recycleView", 10, "item_health_sos");
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof GoogleEditDeviceSosActivity);
        assertTrue(app.screen(), app.screen().contains("text_name: 姓名：叔叔"));
        app.tap("rb_processed");
        app.type("edit_content", "已电话联系");
        app.tap("btn_submit");
        app.settle(500);
        assertEquals(text(R.string.submit_success), app.toast());
        assertTrue(app.screen().contains("text_state: " + text(R.string.processed)));
    }

    @Test
    public void fenceRecordShowsItsFence() {
        openMember(HOME);
        app.itemTap("recycleView", 9, "item_health_fence");
        assertTrue(app.screen().contains("text_type_name: " + text(R.string.fence_outside)));
        app.item("recycleView", 0);
        app.settle(500);
        assertTrue(app.top() instanceof EditDeviceSosActivity);
        assertFalse(app.screen().contains("rb_wrong_trigger"));
        // The camera leaves the alert point to take in the fence to its south.
        TextureMapView map = app.top().findViewById(R.id.map_view);
        assertTrue(map.getMap().getCameraPosition().target.latitude < 39.925);
    }

    @Test
    public void pushedSosRingsOnceDoNotDisturbAccessIsGivenAndViewOpensThePosition() {
        String sos = "IW0202," + HOME + ",20261215083000,N,39.9087,116.4614#";
        app.socket.push(sos);
        app.settle(800);
        assertTrue(app.top() instanceof SosAlertActivity);
        assertFalse(soundPlaying());
        app.tap("btn_close");
        app.grant(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        app.socket.push(sos);
        app.settle(800);
        assertTrue(app.top() instanceof SosAlertActivity);
        assertTrue(soundPlaying());
        app.tap("btn_view_sos");
        assertTrue(app.top() instanceof MapPositionActivity);
    }

    @Test
    public void patientSosListShowsTheRecordsAndTheirResult() {
        app.start("com.melvitro.myfamily.activity.PatientSosListActivity",
                new Intent().putExtra("imei", HOME).putExtra("type", "1010"));
        String list = app.screen();
        assertTrue(list, list.contains("text_state: 误触发"));
        assertTrue(list.contains("text_state: " + text(R.string.pending)));
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof EditPatientSosActivity);
        String record = app.screen();
        assertTrue(record, record.contains("rb_wrong_trigger: [x]"));
        // The record's position, reverse-geocoded to the seeded place there.
        assertTrue(record.contains("text_description: " + String.format(text(R.string.sos_position), "北京市朝阳区建国路90号")));
        assertTrue(record.contains("edit_content: 误触发:已电话确认平安"));
    }

    @Test
    public void fullScreenAlarmRingsAndCancelCloses() {
        app.grant(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        app.start("com.melvitro.myfamily.activity.AlertActivity", new Intent().putExtra("infoType", "9").putExtra("id", "1"));
        assertTrue(app.top() instanceof AlertActivity);
        assertTrue(app.screen().contains("text_title: 报警信息"));
        assertTrue(soundPlaying());
        app.tap("cancel");
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void emergencyFileIsShownUpdatedAndReadBack() {
        startWithDevice("com.melvitro.myfamily.activity.EmergencyInfoActivity", HOME);
        assertTrue(app.screen().contains("text_name: 王建国"));
        app.tap("button_fill_explain");
        assertTrue(app.top() instanceof WebActivity);
        app.back();
        app.type("text_weight", "70");
        app.tap("fab_commit");
        app.waitFor(3000);
        assertTrue(app.top() instanceof MainActivity);
        startWithDevice("com.melvitro.myfamily.activity.EmergencyInfoActivity", HOME);
        assertTrue(app.screen().contains("text_weight: 70.0"));
    }

    @Test
    public void newEmergencyFileIsCheckedThenCreated() {
        startWithDevice("com.melvitro.myfamily.activity.EmergencyInfoActivity", X2);
        app.tap("fab_commit");
        assertEquals(text(R.string.required), String.valueOf(((EditText) app.find("text_imei")).getError()));
        app.type("text_imei", X2);
        app.type("text_name", "张伟");
        app.type("text_id", "110105196005121234");
        app.tap("man");
        app.type("text_birth", "1960-05-12");
        app.type("text_phone", "1390000000");
        app.type("text_call", "13800000001");
        app.tap("type_O");
        app.type("text_address", "London");
        app.tap("fab_commit");
        assertEquals(text(R.string.format_error), String.valueOf(((EditText) app.find("text_phone")).getError()));
        app.type("text_phone", "13900000007");
        app.tap("fab_commit");
        app.waitFor(3000);
        startWithDevice("com.melvitro.myfamily.activity.EmergencyInfoActivity", X2);
        String screen = app.screen();
        assertTrue(screen, screen.contains("text_phone: 13900000007"));
        assertTrue(screen.contains("type_O: [x]"));
        // Saved without weight, the file is updated.
        app.type("text_phone", "13900000008");
        app.tap("fab_commit");
        app.waitFor(3000);
        startWithDevice("com.melvitro.myfamily.activity.EmergencyInfoActivity", X2);
        assertTrue(app.screen(), app.screen().contains("text_phone: 13900000008"));
    }

    @Test
    public void fenceRecordNavigatesToTheAlertPointNotTheFittedCamera() {
        // A map app that opens geo: links.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(pm).addActivityIfNotPresent(maps);
        shadowOf(pm).addIntentFilterForActivity(maps, geo);
        openMember(HOME);
        app.itemTap("recycleView", 9, "item_health_fence");
        app.item("recycleView", 0);
        app.settle(500);
        TextureMapView map = app.top().findViewById(R.id.map_view);
        LatLng alert = map.getMap().getMapScreenMarkers().get(0).getPosition();
        app.tap("btn_navi");
        String target = app.outside.get(app.outside.size() - 1).getDataString();
        assertTrue(target, target.startsWith("geo:" + alert.latitude + "," + alert.longitude + "?"));
    }
}
