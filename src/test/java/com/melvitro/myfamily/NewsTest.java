package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.activity.GooglePositionActivity;
import com.melvitro.myfamily.activity.NewsHealthDataActivity;
import com.melvitro.myfamily.activity.SysNewDetilActivity;
import com.melvitro.myfamily.activity.SystemNewsActivity;
import com.melvitro.myfamily.activity.VoicemailActivity;
import com.melvitro.myfamily.activity.WeathersActivity;
import com.melvitro.myfamily.activity.WebActivity;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.openinghealthservices.HealthServicesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.util.UserPrefs;
import app.util.UserSession;

/** The news tab, health news, system notices, weather, voicemail and the web view. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private static final String SISTER = "860000000000033";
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

    private void signIn(JsonObject seed) throws Exception {
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
        app.settle(500);
    }

    /** The socket stand-in sends the frame once the app's socket has logged in. */
    private void push(String frame) {
        for (int tries = 0; app.socket.push(frame) == 0 && tries < 50; tries++) {
            app.settle(100);
        }
        app.settle(800);
    }

    /** The news tab's rows, in the order shown. */
    @SuppressWarnings("unchecked")
    private List<News> rows() {
        return ((RecyclerArrayAdapter<News>) app.findRecycler(app.find("recycleView")).getAdapter()).getAllData();
    }

    private News row(int type) {
        return rows().stream().filter(n -> n.getId() == type).findFirst().orElseThrow(AssertionError::new);
    }

    private void open(int type) {
        app.item("recycleView", rows().indexOf(row(type)));
    }

    private String lastLoaded() {
        return shadowOf((WebView) app.top().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void newsTabShowsEachTypesLatestReadingAndAPushedReadingReloadsIt() throws Exception {
        signIn(AppHarness.seed());
        assertEquals("爸爸测试了血糖\n血糖偏高:8.9 mmol/L", row(4).getContent());
        assertEquals("爸爸测试了血压\n高压:↑152↓95 mmHg", row(5).getContent());
        assertEquals("爸爸测试了体重\n体重偏瘦:48.5 kg", row(19).getContent());
        assertEquals("妈妈测试了尿酸\n尿酸偏高:486.0 μmol/L", row(20).getContent());
        assertEquals("爸爸测试了体温\n高烧:38.2 ℃", row(25).getContent());
        assertEquals("12月20日凌晨系统升级，期间数据同步会有延迟。", row(12).getContent());
        assertEquals(6, rows().size());
        assertTrue(rows().stream().noneMatch(News::isReaded));
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.img_dot).getVisibility());

        open(5);
        assertTrue(app.top() instanceof NewsHealthDataActivity);
        String list = app.screen();
        assertTrue(list, list.contains("title_bar_title: " + text(R.string.blood_pressure)));
        assertTrue(list.contains("text_value: ↑152↓95"));
        assertTrue(list.contains("text_value: ↑92↓58"));
        app.back();
        assertTrue(row(5).isReaded());

        // The watch uploads a new pressure reading and the platform says so: that row reloads, unread.
        push("IW0085,860000000000011,20261215080000,1,1002|166|101#");
        assertEquals("爸爸测试了血压\n高压:↑166↓101 mmHg", row(5).getContent());
        assertFalse(row(5).isReaded());
    }

    @Test
    public void healthNewsListsTheTypesRecordsAndAGpsRowOpensItsPosition() throws Exception {
        signIn(AppHarness.seed());
        push("IW0051,860000000000011,20261215083000,112|85,1#");
        push("IW0052,860000000000011,1,20261215083000,4200#");
        push("IW0001," + SISTER + ",261215,A5231.0980N01322.6620E,000.0,070000#");
        assertEquals(4200, row(1).getMin(), 0);

        // Oxygen: the platform's records whose oxygen is out of range, not those of the heart rate.
        open(3);
        String list = app.screen();
        assertTrue(list, list.contains("text_value: 88"));
        assertFalse(list.contains("text_value: 96"));
        app.tap("treatment");
        assertTrue(app.top() instanceof WebActivity);
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.blood_ox)));
        assertEquals("https://baike.baidu.com/item/血氧/3529085", lastLoaded());
        app.back();
        app.back();

        open(1);
        assertTrue(app.screen().contains("text_value: 1720"));
        app.back();

        open(6);
        assertTrue(app.screen().contains("text_address: Pariser Platz, 10117 Berlin"));
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof GooglePositionActivity);
        assertTrue(app.screen().contains("text_address: Pariser Platz, 10117 Berlin"));
    }

    @Test
    public void systemNoticesListTheNoticesAndOneOpensWithItsText() throws Exception {
        signIn(AppHarness.seed());
        open(12);
        assertTrue(app.top() instanceof SystemNewsActivity);
        String list = app.screen();
        assertTrue(list, list.contains("text_title: 服务升级通知"));
        assertTrue(list.contains("text_title: 语音留言上线"));
        app.item("recycleView", 1);
        assertTrue(app.top() instanceof SysNewDetilActivity);
        String detail = app.screen();
        assertTrue(detail, detail.contains("title_bar_title: 语音留言上线"));
        assertTrue(detail.contains("text_content: 海外设备支持语音留言：按住说话，松开发送。"));
    }

    @Test
    public void weatherListsTheDaysAtTheDevice() throws Exception {
        signIn(AppHarness.seed());
        app.tap("user");
        app.item("recycleView", 0);
        app.tap("text_weather");
        assertTrue(app.top() instanceof WeathersActivity);
        String screen = app.screen();
        assertTrue(screen, screen.contains("text_date: 2026-12-15 星期二"));
        assertTrue(screen.contains("text_temperature: -4℃~5℃"));
        assertTrue(screen.contains("text_date: 2026-12-16 星期三"));
        assertTrue(screen.contains("text_weather: 小雪"));
        assertTrue(screen.contains("text_temperature: 0℃"));
    }

    private void openVoicemail() {
        app.tap("user");
        app.item("recycleView", 2);
        app.itemTap("recycleView", 9, "item_voice");
        assertTrue(app.top() instanceof VoicemailActivity);
    }

    @Test
    public void recordedVoiceIsUploadedSentToTheWatchAndListed() throws Exception {
        signIn(AppHarness.seed());
        openVoicemail();
        // The first press asks for the microphone; the user allows it and holds the button again.
        app.hold("btnRecord", 100);
        app.allowPermissions();
        app.hold("btnRecord", 1500);

        String frame = "1007," + SISTER + ",http://127.0.0.1:" + app.cloud.port() + "/api/fs/";
        String sent = app.socket.received().stream().filter(f -> f.startsWith(frame)).findFirst().orElse("");
        String url = sent.substring(sent.indexOf(",http") + 1);
        assertTrue(sent, app.cloud.files.containsKey(sent.substring(frame.length())));
        JsonObject kept = app.cloud.stored("watchVoices").get(0).getAsJsonObject();
        assertEquals(url, kept.get("url").getAsString());
        String screen = app.screen();
        assertTrue(screen, screen.matches("(?s).*time: \\d+\".*"));
        assertFalse(screen.contains("content: !"));
    }

    @Test
    public void pushedVoiceFrameDownloadsTheWaitingFilesAndMarksThemTaken() throws Exception {
        signIn(AppHarness.seed());
        openVoicemail();
        push("IW1007," + SISTER + ",http://127.0.0.1:1/none.amr#");
        assertTrue(app.screen().contains("date: 2026-12-15 06:00:00"));
        assertTrue(app.screen().contains("date: 2026-12-15 06:30:00"));
        JsonArray files = app.cloud.stored("voiceFiles");
        assertTrue(files.get(0).getAsJsonObject().has("taken") && files.get(1).getAsJsonObject().has("taken"));
        File[] saved = UserPrefs.getVoiceDir().listFiles();
        assertEquals("#!AMR\n", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));

        // None waiting: the file named in the frame is fetched instead.
        push("IW1007," + SISTER + ",http://127.0.0.1:" + app.cloud.port() + "/api/fs/sister-1.amr#");
        app.settle(300);
        assertEquals(3, app.findRecycler(app.find("recycleView")).getAdapter().getItemCount());
    }

    @Test
    public void webViewShowsItsTypesTitleAndTheSosPageGetsTheToken() throws Exception {
        signIn(AppHarness.seed());
        app.tap("person");
        app.tap("about");
        app.tap("text_features");
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.features)));
        assertEquals("http://a.eqxiu.com/s/fhgQQOTG", lastLoaded());
        app.back();
        app.back();

        app.tap("user");
        app.item("recycleView", 0);
        app.tap("title_bar_action1");
        app.item("recycleView", 1);
        app.tap("tips");
        assertTrue(app.screen().contains("title_bar_title: 我家守护互联急救服务详情"));
        assertEquals("http://app.provider.example/sos_service.html", lastLoaded());
        app.pageLoaded();
        assertEquals("javascript:setToken('" + UserSession.getToken() + "')", lastLoaded());
    }

    @Test
    public void purchaseAgreementReturnsItsResultOnlyWhenAgreed() throws Exception {
        JsonObject seed = AppHarness.seed();
        seed.getAsJsonArray("devices").get(0).getAsJsonObject().add("serviceInfo",
                JsonParser.parseString("{\"userServices\": []}"));
        signIn(seed);
        app.tap("user");
        app.item("recycleView", 0);
        app.tap("title_bar_action2");
        app.tap("health_service");
        // What the buy button does once services are picked (the catalogue is the services group's).
        ((HealthServicesActivity) app.top()).openPurchaseAgreement();
        app.settle(500);
        Activity agreement = app.top();
        assertTrue(agreement instanceof WebActivity);
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.buy_server)));

        app.tap("agree");
        assertEquals("请" + text(R.string.agree) + text(R.string.buy_server), app.toast());
        assertTrue(app.top() == agreement);
        app.tap("radioButton");
        app.tap("agree");
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void aPositionSouthOfTheEquatorKeepsItsSouthernLatitude() throws Exception {
        signIn(AppHarness.seed());
        push("IW0001," + SISTER + ",261215,A3352.0000S15112.0000E,000.0,070000#");
        assertEquals(-33.866666, row(6).getMin(), 1e-6);
        assertEquals(151.2, row(6).getMax(), 1e-6);
    }

    @Test
    public void systemNoticesPastTheFirstPageAreListedOnce() throws Exception {
        JsonObject seed = AppHarness.seed();
        JsonArray notices = seed.getAsJsonArray("notices");
        for (int id = 3; id <= 12; id++) {
            JsonObject notice = notices.get(1).getAsJsonObject().deepCopy();
            notice.addProperty("id", id);
            notice.addProperty("textTitle", "通知" + id);
            notices.add(notice);
        }
        signIn(seed);
        open(12);
        assertTrue(app.top() instanceof SystemNewsActivity);
        // Ten a page: the second page (below the tenth row) holds the last two.
        app.findRecycler(app.find("recycleView")).scrollToPosition(10);
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) app.findRecycler(app.find("recycleView")).getAdapter();
        for (int i = 0; i < 50 && adapter.getCount() < 12; i++) {
            app.settle(100);
        }
        app.settle(300);
        assertEquals(12, adapter.getCount());
    }
}
