package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import com.melvitro.myfamily.activity.ConsultListActivity;
import com.melvitro.myfamily.activity.DeviceSosActivity;
import com.melvitro.myfamily.activity.LoginActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.MemberActivity;
import com.melvitro.myfamily.activity.SosAlertActivity;
import com.melvitro.myfamily.app.MyApp;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.apache.mina.core.session.IoSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import app.protocol.CommandSender;
import app.util.DbHelper;
import app.util.UserSession;

/** Main screen, member list and home; socket, alerts, push and notifications. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static final String SOS = "IW0202,860000000000011,20261215083000,N,39.9087,116.4614#";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        // The run's users and devices, without the readings and notices that make news of their own.
        JsonObject seed = AppHarness.seed();
        seed.remove("data");
        seed.remove("notices");
        app = new AppHarness(seed.toString());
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

    @Test
    public void mainScreenSwitchesBetweenItsThreeTabs() {
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.news)));
        app.tap("user");
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.members)));
        app.tap("person");
        String screen = app.screen();
        assertTrue(screen.contains("title_bar_title: " + text(R.string.mine)));
        assertTrue(screen.contains("text_account: 13800000001"));
    }

    @Test
    public void memberListShowsTheLatestReadingsAndOpensTheMemberHome() {
        app.tap("user");
        String list = app.screen();
        assertTrue(list, list.contains("text_user_name: 爸爸"));
        assertTrue(list.contains("text_value: 72 bpm"));
        assertTrue(list.contains("text_value: ↑128↓82 mmHg"));
        assertTrue(list.contains("text_address: 北京市朝阳区建国路88号"));
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof MemberActivity);
        String home = app.screen();
        assertTrue(home, home.contains("title_bar_title: 爸爸"));
        assertTrue(home.contains("text_device_phone: 13700000011"));
        assertTrue(home.contains("建国路88号"));
    }

    @Test
    public void socketLogsInWithTheSessionAndHeartbeatsKeepItUp() throws Exception {
        app.settle(500);
        assertTrue(app.socket.received().contains("1000,13800000001," + UserSession.getToken()));
        assertTrue("socket alive", MyApp.getInstance().isPaused());
        // Heartbeats go out after the session idles; shorten the idle time instead of waiting 60 s.
        Method current = CommandSender.class.getDeclaredMethod("currentSession");
        current.setAccessible(true);
        ((IoSession) current.invoke(CommandSender.getInstance())).getConfig().setBothIdleTime(1);
        app.settle(3500);
        assertTrue(app.socket.received().contains("1003"));
        assertTrue(CommandSender.getInstance().isConnected());
    }

    @Test
    public void sosAlertOpensTheAlertAndAnUnreadNews() {
        app.socket.push(SOS);
        app.settle(800);
        assertTrue(app.top() instanceof SosAlertActivity);
        assertTrue(app.screen().contains("IMEI:860000000000011"));
        app.tap("btn_close");
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.img_dot).getVisibility());
        assertFalse(DbHelper.getInstance().findAllNews().get(0).isReaded());
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof DeviceSosActivity);
        app.back();
        assertEquals(View.GONE, app.top().findViewById(R.id.img_dot).getVisibility());
    }

    @Test
    public void socketLoginRefusedLogsInAgainAndDuplicateLoginLogsOut() {
        String firstToken = UserSession.getToken();
        app.socket.push("IW0000,401#");
        app.settle(1000);
        assertNotEquals(firstToken, UserSession.getToken());
        List<String> frames = app.socket.received();
        assertEquals("1000,13800000001," + UserSession.getToken(), frames.get(frames.size() - 1));

        app.socket.push("IW0203,860000000000011,20261215083000,1#");
        app.settle(500);
        assertTrue(app.top() instanceof LoginActivity);
        assertFalse(UserSession.isLoggedIn());
        assertEquals("账号重复登录，请重新登录", app.toast());
    }

    @Test
    public void pushMessageIsHandledWhileTheSocketIsDown() {
        app.socket.stop();
        app.settle(800);
        assertFalse(MyApp.getInstance().isPaused());
        UMessage message = new UMessage();
        message.custom = SOS;
        assertTrue(PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliverMessage(message));
        app.settle(800);
        assertTrue(app.top() instanceof SosAlertActivity);
    }

    @Test
    public void pushedNoticeKeepsTheChannelItIsPostedOn() {
        // With the socket down, pushed notices get the app's own styles and sounds.
        app.socket.stop();
        app.settle(800);
        UMessage message = new UMessage();
        message.builder_id = 3;
        message.title = "就诊提醒";
        message.text = "明天上午九点复诊";
        assertTrue(PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliverMessage(message));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(manager.getNotificationChannel("channelId" + R.raw.notice_medical) != null);
    }

    @Test
    public void reservationNotificationOpensTheConsultations() throws Exception {
        app.socket.push("IW0090,860000000000011,1,20261215083000#");
        app.settle(800);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent tap = shadowOf(manager).getAllNotifications().get(0).contentIntent;
        tap.send();
        app.settle(500);
        assertTrue(app.top() instanceof ConsultListActivity);
    }
}
