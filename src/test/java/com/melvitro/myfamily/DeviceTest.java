package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvitro.myfamily.activity.DeviceAddActivity;
import com.melvitro.myfamily.activity.DeviceContactsActivity;
import com.melvitro.myfamily.activity.DeviceInfoActivity;
import com.melvitro.myfamily.activity.DeviceSettingActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.MemberActivity;
import com.melvitro.myfamily.activity.PhoneSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Add and bind a device, the device settings menu, force restart, removing a device,
 * unbinding sub-devices, binding requests and the device's SIM number.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private static final String ME = "13800000001";
    private JsonObject seed;
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        seed = AppHarness.seed();
    }

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    private void signIn() throws Exception {
        app = new AppHarness(seed.toString());
        app.signIn(ME, "123456");
        assertTrue(app.screen(), app.top() instanceof MainActivity);
    }

    /** Member tab → the member called `alias` → the title-bar action to the device settings. */
    private void openSettings(String alias) {
        app.tap("user");
        app.item("recycleView", alias);
        app.tap("title_bar_action1");
        assertTrue(app.screen(), app.top() instanceof DeviceSettingActivity);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void addDevice(String imei) {
        app.type("edit_imei", imei);
        app.tap("btn_ok");
        app.settle(300);
    }

    private void edit(String item, String value) {
        app.tap(item);
        app.type("edit_content", value);
        app.tap("title_bar_action1");
    }

    @Test
    public void addsAnUnboundDeviceByItsImeiAndSeesItInTheMemberTab() throws Exception {
        signIn();
        app.tap("person");
        app.tap("add_device");
        addDevice("860000000000044");
        assertTrue(app.screen(), app.top() instanceof DeviceInfoActivity);
        edit("item_nickname", "外公");
        edit("item_name", "赵国强");
        edit("item_phone", "13600000044");
        app.tap("title_bar_action1");
        app.settle(500);
        assertEquals(text(R.string.bind_device_success), app.toast());
        assertTrue(app.top() instanceof MainActivity);
        app.tap("user");
        app.item("recycleView", "外公");
        assertTrue(app.top() instanceof MemberActivity);
        assertTrue(app.screen(), app.screen().contains("title_bar_title: 外公"));
    }

    @Test
    public void aWatchBoundByItsImeiGetsItsModelsMenuAndRestartTextsItsNumber() throws Exception {
        signIn();
        app.tap("person");
        app.tap("add_device");
        addDevice("860000000000045");
        edit("item_nickname", "外公");
        edit("item_phone", "13600000045");
        app.tap("title_bar_action1");
        app.settle(500);
        openSettings("外公");
        assertTrue(app.screen(), app.screen().contains(text(R.string.electric_fence)));
        app.item("recycleView", 7);
        app.button(true);
        assertEquals("smsto:13700000045", app.outside.get(app.outside.size() - 1).getDataString());
    }

    @Test
    public void addDeviceShowsTheCodesMessagesForBadUnknownTakenAndControlledImeis() throws Exception {
        signIn();
        app.tap("person");
        app.tap("add_device");
        addDevice("8600000000");
        assertEquals(text(R.string.invalid_imei), app.toast());
        addDevice("860000000009999");
        assertTrue(app.screen().contains("snackbar_text: " + text(R.string.device_not_exist_hint)));
        addDevice("860000000000011");
        assertTrue(app.screen().contains("snackbar_text: " + text(R.string.device_binded_hint)));
        // Controlled by another account: the request waits for that controller, asked (200) or
        // asked again (410).
        for (int i = 0; i < 2; i++) {
            addDevice("860000000000055");
            assertTrue(app.screen(), app.screen().contains("message: " + text(R.string.bind_device_not_acked_hint)));
            app.button(false);
        }
        assertTrue(app.top() instanceof DeviceAddActivity);
    }

    @Test
    @Config(qualifiers = "h1000dp") // the whole menu on one screen
    public void settingsMenuFollowsTheBoundModelAndKeepsControllerItemsToTheController() throws Exception {
        AppHarness.device(seed, "860000000000055").getAsJsonArray("owners").add(ME);
        signIn();
        openSettings("爸爸");
        String full = app.screen();
        assertTrue(full, full.contains(text(R.string.clock_manage)) && full.contains(text(R.string.force_restart)));
        app.back();
        app.back();
        openSettings("外婆");
        assertFalse(app.screen().contains(text(R.string.force_restart)));
        app.item("recycleView", 3);
        assertEquals(text(R.string.not_device_controller_hint), app.toast());
        assertTrue(app.top() instanceof DeviceSettingActivity);
    }

    @Test
    public void restartTextsTheWatchAndAsksTheCloudForAnX2() throws Exception {
        signIn();
        openSettings("爸爸");
        app.item("recycleView", 7);
        app.button(true);
        Intent sms = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700000011", sms.getDataString());
        assertEquals("WBP66,RESTART", sms.getStringExtra("sms_body"));
        app.back();
        app.back();
        openSettings("妈妈");
        app.item("recycleView", 8);
        app.button(true);
        app.settle(300);
        assertEquals("发送成功", app.toast());
    }

    @Test
    public void removingADeviceTakesItOffTheMemberTab() throws Exception {
        signIn();
        openSettings("爸爸");
        app.item("recycleView", 9);
        app.button(true);
        app.settle(500);
        assertEquals(text(R.string.unbundle_success), app.toast());
        assertTrue(app.top() instanceof MainActivity);
        app.tap("user");
        String list = app.screen();
        assertTrue(list, list.contains("text_user_name: 妈妈"));
        assertFalse(list.contains("text_user_name: 爸爸"));
    }

    @Test
    public void unbindingASubDeviceTakesItOffTheList() throws Exception {
        signIn();
        openSettings("爸爸");
        app.item("recycleView", 8);
        assertTrue(app.screen().contains("imei: IMEI:860000000000111"));
        app.item("recycleView", 1);
        app.tap("btnSure");
        app.button(true);
        app.settle(300);
        assertEquals(text(R.string.unbundle_success), app.toast());
        String list = app.screen();
        assertTrue(list, list.contains("imei: IMEI:860000000000011"));
        assertFalse(list.contains("imei: IMEI:860000000000111"));
    }

    @Test
    public void cancelLeavesTheUnbindScreenWithoutAsking() throws Exception {
        signIn();
        openSettings("爸爸");
        app.item("recycleView", 8);
        app.item("recycleView", 1);
        app.tap("btnCancel");
        assertEquals(null, app.dialog());
        assertTrue(app.top() instanceof DeviceSettingActivity);
    }

    @Test
    public void controllerApprovesAWaitingRequestAndLaterUnbindsThatAccount() throws Exception {
        signIn();
        openSettings("爸爸");
        app.item("recycleView", 4);
        assertTrue(app.top() instanceof DeviceContactsActivity);
        assertTrue(app.screen().contains("text_content: 王小明 请求绑定设备 860000000000011"));
        app.itemTap("recycleView", 0, "btn_agree");
        app.settle(300);
        String approved = app.screen();
        assertTrue(approved, approved.contains("text_account: 13900000003"));
        assertTrue(approved.contains("text_content: " + text(R.string.bundled)));
        app.itemTap("recycleView", 0, "btn_refuse");
        app.button(true);
        app.settle(300);
        assertFalse(app.screen().contains("13900000003"));
    }

    @Test
    public void simNumberSetFromTheMemberHomeReachesTheRestartAndATakenOneIsRefused() throws Exception {
        JsonObject unset = AppHarness.device(seed, "860000000000044");
        unset.getAsJsonArray("owners").add(ME);
        unset.add("member", JsonParser.parseString("{\"id\": 4, \"imei\": \"860000000000044\", \"alias\": \"外公\"}"));
        unset.add("bindDevices", JsonParser.parseString("[{\"imei\": \"860000000000044\", \"bindType\": 0}]"));
        signIn();
        app.tap("user");
        app.item("recycleView", "外公");
        assertTrue(app.screen().contains("text_device_phone: " + text(R.string.setphone)));
        app.tap("text_device_phone");
        assertTrue(app.top() instanceof PhoneSetActivity);
        app.type("edit_content", "13700000022");
        app.tap("title_bar_action1");
        app.settle(300);
        assertEquals(text(R.string.phone_again), app.toast());
        app.type("edit_content", "13700000044");
        app.tap("title_bar_action1");
        app.settle(500);
        assertEquals(text(R.string.modify_success), app.toast());
        assertTrue(app.top() instanceof MemberActivity);
        assertTrue(app.screen(), app.screen().contains("text_device_phone: 13700000044"));
        app.tap("title_bar_action1");
        app.item("recycleView", 7);
        app.button(true);
        assertEquals("smsto:13700000044", app.outside.get(app.outside.size() - 1).getDataString());
    }
}
