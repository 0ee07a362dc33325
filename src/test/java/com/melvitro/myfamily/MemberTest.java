package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvitro.myfamily.activity.HealthSettingActivity;
import com.melvitro.myfamily.activity.ImageMultiNoCropActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.MemberInfoActivity;
import com.melvitro.myfamily.activity.PatientInfo1Activity;
import com.melvitro.myfamily.activity.PhotoViewActivity;
import com.melvitro.myfamily.function.image.ImageViewActivity;
import com.melvitro.myfamily.model.UserDevice;

import app.manager.DeviceSyncManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The health-management hub, member info, the patient file and its older form; the
 * photo viewer, picking several images, result images and the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    private static final String FATHER = "860000000000011";
    private static final String MOTHER = "860000000000022";
    private static final String NEW_MEMBER = "860000000000066";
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

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void signIn() throws Exception {
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
    }

    private JsonObject device(JsonElement devices, String imei) {
        for (JsonElement e : devices.getAsJsonArray()) {
            if (imei.equals(e.getAsJsonObject().get("imei").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(imei);
    }

    /** The member tab's member with that IMEI, then its home's header (member info) or health title action. */
    private void openMember(String imei, String entry) {
        app.tap("user");
        app.item("recycleView", memberIndex(imei));
        if (entry.equals("info")) {
            app.item("recycleView", 0);
        } else {
            app.tap("title_bar_action2");
        }
        app.settle(300);
    }

    /** The member tab lists the devices in the order the app keeps them. */
    private static int memberIndex(String imei) {
        int index = 0;
        while (!DeviceSyncManager.cachedDevices().get(index).getImei().equals(imei)) {
            index++;
        }
        return index;
    }

    /** A picture file of one colour, as a user's gallery holds. */
    private static String imageFile(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The avatar row, "from the gallery", and the file the user picks there. */
    private void pickAvatar(String file) {
        app.tap("item_avatar");
        app.item("select_dialog_listview", 1);
        app.pick(file);
    }

    /** The view shows an image of this colour (as its encodings keep it: within a few steps). */
    private static void assertShows(int color, View view) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int distance = Math.abs(Color.red(shown) - Color.red(color)) + Math.abs(Color.green(shown) - Color.green(color))
                + Math.abs(Color.blue(shown) - Color.blue(color));
        assertTrue(Integer.toHexString(shown), distance < 24);
    }

    private static String utcIn(long days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000));
    }

    @Test
    public void healthHubHidesTheHealthServiceWhileTheVipServiceLastsOverThirtyDays() throws Exception {
        vipUntil(AppHarness.device(seed, MOTHER), utcIn(60));
        vipUntil(AppHarness.device(seed, NEW_MEMBER), utcIn(10));
        signIn();
        openMember(MOTHER, "health");
        assertTrue(app.top() instanceof HealthSettingActivity);
        assertFalse(app.screen().contains("health_service"));
        app.back();
        app.back();
        openMember(NEW_MEMBER, "health");
        assertTrue(app.screen().contains("health_service"));
    }

    private static void vipUntil(JsonObject device, String time) {
        device.getAsJsonObject("serviceInfo").getAsJsonArray("userServices").get(0).getAsJsonObject().addProperty("vipTime", time);
    }

    @Test
    public void memberNameAndBirthdayEditedShowAfterReopeningAndOnTheMemberTab() throws Exception {
        signIn();
        openMember(NEW_MEMBER, "info");
        app.tap("item_name");
        app.tap("title_bar_action1");
        assertEquals(text(R.string.content_not_null), app.toast());
        app.type("edit_content", "陈芳");
        app.tap("title_bar_action1");
        assertTrue(app.top() instanceof MemberInfoActivity);
        app.tap("item_birthday");
        app.pickDates("1961-04-09");
        app.button(true);
        app.settle(500);
        assertEquals("19610409", device(app.cloud.stored("devices"), NEW_MEMBER).getAsJsonObject("member").get("birthday").getAsString().substring(0, 8));
        app.back();
        app.back();
        app.item("recycleView", memberIndex(NEW_MEMBER));
        app.item("recycleView", 0);
        String info = app.screen();
        assertTrue(info, info.contains("edit_content: 陈芳"));
        assertTrue(info.contains("edit_content: 1961-04-09"));
        app.back();
        app.back();
        ((EasyRecyclerView) app.find("recycleView")).scrollToPosition(memberIndex(NEW_MEMBER));
        app.settle(300);
        assertTrue(app.screen().contains("text_user_name: 陈芳"));
    }

    @Test
    public void addressEditorStartsFromTheGeocodedLastPositionAndPhoneIsSet() throws Exception {
        signIn();
        openMember(NEW_MEMBER, "info");
        app.tap("item_address");
        assertTrue(app.screen(), app.screen().contains("edit_content: 北京市东城区景山前街4号"));
        app.tap("title_bar_action1");
        assertTrue(app.screen().contains("edit_content: 北京市东城区景山前街4号"));
        app.tap("item_phone");
        app.type("edit_content", "13700000067");
        app.tap("title_bar_action1");
        app.settle(800);
        assertTrue(app.top() instanceof MemberInfoActivity);
        assertTrue(app.screen().contains("edit_content: 13700000067"));
    }

    @Test
    public void avatarPickedFromAFileIsUploadedAndShownAndTheViewerSavesIt() throws Exception {
        String picture = imageFile("red.png", Color.RED);
        signIn();
        openMember(FATHER, "info");
        pickAvatar(picture);
        app.waitFor(1000);
        String avatar = device(app.cloud.stored("devices"), FATHER).getAsJsonObject("member").get("avatar").getAsString();
        assertTrue(app.cloud.files.containsKey(avatar.replace("/api/fs/", "")));
        assertShows(Color.RED, app.find("image_user_avatar"));
        app.tap("image_user_avatar");
        assertTrue(app.top() instanceof PhotoViewActivity);
        app.tap("title_bar_action1");
        app.settle(500);
        assertEquals(text(R.string.save_success), app.toast());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "com.melvitro.myfamiy").list().length);
        app.back();
        app.back();
        app.back();
        assertTrue(app.top() instanceof MainActivity);
        assertShows(Color.RED, app.find("image_user_avatar"));
    }

    @Test
    public void avatarTakenWithTheCameraIsUploadedAndShown() throws Exception {
        String photo = imageFile("green.png", Color.GREEN);
        signIn();
        openMember(FATHER, "info");
        app.tap("item_avatar");
        app.item("select_dialog_listview", 0);
        app.allowPermissions();
        app.pick(photo);
        app.waitFor(1000);
        String avatar = device(app.cloud.stored("devices"), FATHER).getAsJsonObject("member").get("avatar").getAsString();
        assertTrue(app.cloud.files.containsKey(avatar.replace("/api/fs/", "")));
        assertShows(Color.GREEN, app.find("image_user_avatar"));
    }

    @Test
    public void patientFileIsCheckedSavedAndReadBack() throws Exception {
        signIn();
        openMember(MOTHER, "health");
        app.tap("user_info");
        assertTrue(app.screen().contains("text_user_name: " + seededPatient().get("username").getAsString()));
        app.type("text_idno", "");
        app.tap("btn_deviceinfo");
        assertEquals(text(R.string.input_id), app.toast());
        app.type("text_idno", "110108195807191236");
        app.type("text_height", "158");
        pickAvatar(imageFile("blue.png", Color.BLUE));
        app.tap("btn_deviceinfo");
        app.settle(300);
        assertEquals(text(R.string.info_complete), app.toast());
        assertTrue(app.top() instanceof HealthSettingActivity);
        app.tap("user_info");
        app.waitFor(500);
        String form = app.screen();
        assertTrue(form, form.contains("text_idno: 110108195807191236"));
        assertTrue(form.contains("text_height: 158"));
        assertShows(Color.BLUE, app.find("image_user_avatar"));
    }

    private JsonObject seededPatient() {
        return AppHarness.device(seed, MOTHER).getAsJsonObject("patient");
    }

    @Test
    public void memberWithoutPatientFileIsSentToTheDealer() throws Exception {
        signIn();
        openMember(NEW_MEMBER, "health");
        app.tap("user_info");
        assertEquals(text(R.string.contact_dealer), app.toast());
        app.tap("btn_deviceinfo");
        assertTrue(app.top() instanceof PatientInfo1Activity);
        assertEquals(text(R.string.contact_dealer), app.toast());
    }

    @Test
    public void olderPatientFormIsCheckedSavedAndReadBack() throws Exception {
        signIn();
        Intent extras = new Intent().putExtra("device", new Gson().fromJson(AppHarness.device(seed, MOTHER), UserDevice.class));
        app.start("com.melvitro.myfamily.activity.PatientInfoActivity", extras);
        assertTrue(app.screen(), app.screen().contains("text_idno: " + seededPatient().get("idno").getAsString()));
        app.type("text_idno", "");
        app.tap("btn_save");
        assertEquals(text(R.string.input_id), app.toast());
        app.type("text_idno", "110108195807191244");
        app.type("text_allergy", "花粉");
        app.item("text_blood", 2);
        app.tap("btn_save");
        app.settle(300);
        assertEquals(text(R.string.info_complete), app.toast());
        JsonObject saved = device(app.cloud.stored("devices"), MOTHER).getAsJsonObject("patient");
        assertEquals("花粉 F O", saved.get("allergy").getAsString() + " " + saved.get("sex").getAsString() + " " + saved.get("blood").getAsString());
        app.start("com.melvitro.myfamily.activity.PatientInfoActivity", extras);
        String form = app.screen();
        assertTrue(form, form.contains("text_idno: 110108195807191244"));
        assertTrue(form.contains("text1: 女") && form.contains("text1: O"));
    }

    @Test
    public void severalPickedImagesGoBackToFeedbackAndTheViewerDeletesOne() throws Exception {
        signIn();
        app.start("com.melvitro.myfamily.feedback.FeedbackActivity", new Intent());
        app.item("recycleView", 5);
        assertTrue(app.top() instanceof ImageMultiNoCropActivity);
        app.item("recycleView", 0);
        app.item("select_dialog_listview", 1);
        app.pick(imageFile("red.png", Color.RED), imageFile("blue.png", Color.BLUE));
        app.waitFor(500);
        assertEquals(2, app.cloud.files.size() - seed.getAsJsonArray("files").size());
        app.item("recycleView", 1);
        assertTrue(app.top() instanceof PhotoViewActivity);
        app.tap("title_bar_action1");
        app.back();
        assertTrue(app.screen(), app.screen().contains("text_total: 1"));
    }

    @Test
    public void resultImagesShowInAGridAndOneFullSize() throws Exception {
        signIn();
        app.start("com.melvitro.myfamily.activity.ImageResultActivity", new Intent().putExtra("image", "/api/fs/xray1.png,/api/fs/report2.png"));
        app.waitFor(300);
        app.item("recycleView", 1);
        assertTrue(app.top() instanceof PhotoViewActivity);
        app.waitFor(300);
        assertShows(Color.rgb(230, 190, 40), app.find("photo_view1"));
    }

    @Test
    public void galleryOpensAnImageFullSizeAndSavesIt() throws Exception {
        signIn();
        app.start("com.melvitro.myfamily.function.image.ImageListViewActivity", new Intent().putExtra("image", "xray1.png,report2.png"));
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof ImageViewActivity);
        app.waitFor(300);
        assertShows(Color.rgb(40, 160, 60), app.find("photo_view1"));
        app.tap("title_bar_action1");
        app.settle(500);
        assertEquals(text(R.string.save_success), app.toast());
    }

    @Test
    public void patientFileIsSavedWithTheHeightLeftEmpty() throws Exception {
        signIn();
        openMember(MOTHER, "health");
        app.tap("user_info");
        app.type("text_height", "");
        app.tap("btn_deviceinfo");
        app.settle(300);
        assertEquals(text(R.string.info_complete), app.toast());
        assertEquals(0, device(app.cloud.stored("devices"), MOTHER).getAsJsonObject("patient").get("height").getAsInt());
    }

    @Test
    public void olderPatientFormIsSavedWithAnEmptyWeightAndADecimalHeight() throws Exception {
        signIn();
        Intent extras = new Intent().putExtra("device", new Gson().fromJson(AppHarness.device(seed, MOTHER), UserDevice.class));
        app.start("com.melvitro.myfamily.activity.PatientInfoActivity", extras);
        app.type("text_weight", "");
        app.type("text_height", "158.5");
        app.tap("btn_save");
        app.settle(300);
        assertEquals(text(R.string.info_complete), app.toast());
        JsonObject saved = device(app.cloud.stored("devices"), MOTHER).getAsJsonObject("patient");
        assertEquals("158 0", saved.get("height").getAsInt() + " " + saved.get("weight").getAsInt());
    }
}
