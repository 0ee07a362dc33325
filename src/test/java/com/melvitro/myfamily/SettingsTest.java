package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvitro.myfamily.activity.LoginActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.WebActivity;
import com.melvitro.myfamily.feedback.MyFeedbackActivity;
import com.melvitro.myfamily.feedback.MyFeedbackReplayDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.util.UserSession;

/** Settings, password, about, the account profile, feedback and its replies, from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppHarness app;

    /** Signs in with the seed and opens the entry `entry` of the profile tab. */
    private void open(JsonObject seed, String entry) throws Exception {
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
        until("text_news");
        app.tap("person");
        app.tap(entry);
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

    private String until(String text) {
        return app.until(text);
    }

    /** Lets the app run until the last toast says `text` (replies come from servers on other threads). */
    private void untilToast(String text) {
        for (int i = 0; i < 50 && !text.equals(app.toast()); i++) {
            app.settle(100);
        }
        assertEquals(text, app.toast());
    }

    private JsonObject storedUser() {
        return app.cloud.stored("users").get(0).getAsJsonObject();
    }

    /** A picture on the phone, for the gallery to hand over. */
    private static String photo() throws Exception {
        File file = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The file a picture reference ("/api/fs/name" or "name") names, as the cloud keeps it. */
    private boolean stored(String picture) {
        return !picture.isEmpty() && app.cloud.files.containsKey(picture.substring(picture.lastIndexOf('/') + 1));
    }

    @Test
    public void settingsSwitchQuietModeClearTheCacheAndRelaunchWithTheChosenFontSize() throws Exception {
        open(AppHarness.seed(), "setting");
        assertTrue(until("text_size: " + text(R.string.normal)), app.screen().contains("switch_item: [x]"));
        app.tap("switch_item");
        assertFalse(UserSession.isSilent());
        assertTrue(app.screen().contains("switch_item: [ ]"));

        assertTrue(CacheDiskUtils.getInstance("13800000001").getCacheCount() > 0);
        app.tap("text_clear_cache");
        app.button(true);
        assertEquals(0, CacheDiskUtils.getInstance("13800000001").getCacheCount());

        app.tap("text_check_version");
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.setting)));

        app.tap("text_font_size");
        app.item("select_dialog_listview", 0);
        assertTrue(app.screen().contains("text_size: " + text(R.string.big) + "(" + text(R.string.restart_takes_effect) + ")"));
        app.button(true);
        assertTrue(app.exited);
        app.waitFor(2100);
        until("text_news");
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(1.2f, app.top().getResources().getConfiguration().fontScale, 0.001f);
        app.tap("person");
        app.tap("setting");
        assertTrue(app.screen().contains("text_size: " + text(R.string.big)));
        assertTrue(app.screen().contains("switch_item: [ ]"));
    }

    @Test
    public void passwordChangeChecksTheOldOneAndTheRepeatAndLoginThenTakesOnlyTheNewOne() throws Exception {
        open(AppHarness.seed(), "setting");
        app.tap("text_update_password");
        app.settle(300);
        app.typeIn("item_old_pwd", "edit_content", "111111");
        app.typeIn("item_new_pwd", "edit_content", "654321");
        app.typeIn("item_confirm_new_pwd", "edit_content", "654321");
        app.tap("btn_submit");
        assertEquals(text(R.string.old_password_error), app.toast());
        app.typeIn("item_old_pwd", "edit_content", "123456");
        app.typeIn("item_confirm_new_pwd", "edit_content", "654320");
        app.tap("btn_submit");
        assertEquals(text(R.string.password_diff_twice_hint), app.toast());
        app.typeIn("item_confirm_new_pwd", "edit_content", "654321");
        app.tap("btn_submit");
        untilToast(text(R.string.pwd_modify_success));
        assertEquals("654321", storedUser().get("passwd").getAsString());
        assertEquals("北京市朝阳区建国路88号", storedUser().get("addr").getAsString());

        app.socket.push("IW0203,860000000000011,20261215083000,1#");
        app.settle(500);
        assertTrue(app.top() instanceof LoginActivity);
        app.type("edit_password", "123456");
        app.tap("btn_sign_in");
        untilToast("账号或密码错误");
        assertTrue(app.top() instanceof LoginActivity);
        app.type("edit_password", "654321");
        app.tap("btn_sign_in");
        until("text_news");
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheUpdateLog() throws Exception {
        open(AppHarness.seed(), "about");
        assertTrue(app.screen(), app.screen().contains("text_version: 1.0"));
        app.tap("text_update_log");
        assertTrue(app.top() instanceof WebActivity);
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.update_log)));
        String page = UserSession.isInChina() ? "update-cn.html" : "update-en.html";
        WebView web = app.top().findViewById(R.id.web_view);
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        try (InputStream log = app.top().getAssets().open(page)) {
            assertTrue(new String(log.readAllBytes(), StandardCharsets.UTF_8).contains("1.0"));
        }
    }

    @Test
    public void profileNameAndAddressAreEditedAndKeptAndAnAvatarIsUploaded() throws Exception {
        open(AppHarness.seed(), "user_info");
        until("edit_content: 北京市朝阳区建国路88号");
        app.tap("item_name");
        app.type("edit_content", "王大明");
        app.tap("title_bar_action1");
        until("edit_content: 王大明");
        app.tap("item_address");
        app.type("edit_content", "");
        app.tap("title_bar_action1");
        assertEquals(text(R.string.content_not_null), app.toast());
        app.type("edit_content", "上海市浦东新区");
        app.tap("title_bar_action1");
        until("edit_content: 上海市浦东新区");

        app.tap("item_avatar");
        app.item("select_dialog_listview", 1);
        app.pick(photo());
        for (int i = 0; i < 50 && !stored(storedUser().get("avatar").getAsString()); i++) {
            app.settle(100);
        }
        assertTrue(storedUser().toString(), stored(storedUser().get("avatar").getAsString()));

        app.back();
        app.tap("user_info");
        String screen = until("edit_content: 王大明");
        assertTrue(screen, screen.contains("edit_content: 上海市浦东新区"));
        assertEquals("上海市浦东新区", storedUser().get("addr").getAsString());
        assertEquals("123456", storedUser().get("passwd").getAsString());
    }

    @Test
    public void feedbackNeedsASubjectAndIsSubmittedWithAScreenshotAndTheSeededReply() throws Exception {
        open(AppHarness.seed(), "feedback");
        app.itemType("recycleView", 1, "edit", "手表充不进电");
        app.itemTap("recycleView", 6, "button");
        assertEquals(text(R.string.subject_required), app.toast());
        app.itemType("recycleView", 0, "edit", "充电问题");
        app.itemType("recycleView", 3, "edit", "13800000001");
        app.item("recycleView", 5);
        app.item("recycleView", 0);
        app.item("select_dialog_listview", 1);
        app.pick(photo());
        app.settle(300);
        app.back();
        until("text_total: 1");
        app.itemTap("recycleView", 6, "button");
        untilToast(text(R.string.submit_success));

        JsonObject sent = app.cloud.stored("suggests").get(0).getAsJsonObject();
        assertEquals("充电问题", sent.get("subject").getAsString());
        assertEquals("13800000001", sent.get("pnumber").getAsString());
        assertTrue(sent.toString(), stored(sent.get("pic").getAsString()));
        app.back();
        app.tap("feedback");
        until("text_replay: 1");
        app.tap("title_bar_action1");
        until("text_subject: 充电问题");
        assertTrue(app.screen().contains("text_status: ★"));
        app.item("recycleView", 0);
        until("text_suggest: 感谢您的反馈，我们已收到，会尽快处理。");
    }

    @Test
    public void myFeedbackTakesAFollowUpWithAPictureAndIsClosed() throws Exception {
        JsonObject seed = AppHarness.seed();
        seed.add("suggests", JsonParser.parseString("[{\"id\": 7, \"account\": \"13800000001\", \"subject\": \"定位不准\","
                + " \"suggest\": \"定位偏了一公里\", \"pic\": \"\", \"created\": \"20261214080000\", \"status\": -1, \"isRead\": 1}]"));
        seed.add("suggestReplies", JsonParser.parseString("[{\"sugId\": 7, \"type\": 2, \"suggest\": \"请到室外开阔处再试\","
                + " \"pic\": \"\", \"created\": \"20261214090000\"}]"));
        open(seed, "feedback");
        app.tap("title_bar_action1");
        until("text_subject: 定位不准");
        app.item("recycleView", 0);
        until("text_suggest: 请到室外开阔处再试");
        app.tap("btn_submit");
        app.tap("btn_submit");
        assertEquals(text(R.string.content_hint), app.toast());
        app.item("easyrecyclerview", 0);
        app.item("select_dialog_listview", 1);
        app.pick(photo());
        app.type("text_suggest", "在室外也不准");
        app.settle(300);
        app.tap("btn_submit");
        until("text_suggest: 在室外也不准");
        assertTrue(app.top() instanceof MyFeedbackReplayDetailActivity);
        JsonObject followUp = app.cloud.stored("suggestReplies").get(1).getAsJsonObject();
        assertEquals(1, followUp.get("type").getAsInt());
        assertTrue(followUp.toString(), stored(followUp.get("pic").getAsString()));

        app.tap("btn_close");
        untilToast(text(R.string.submit_success));
        while (!(app.top() instanceof MyFeedbackActivity)) {
            app.back();
        }
        until("text_status: " + text(R.string.processed));
        app.item("recycleView", 0);
        assertFalse(app.screen().contains("btn_close"));
    }
}
