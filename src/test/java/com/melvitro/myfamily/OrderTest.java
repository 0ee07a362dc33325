package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvitro.myfamily.activity.AidServiceActivity;
import com.melvitro.myfamily.activity.DeviceFundationActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.RechargeListActivity;
import com.melvitro.myfamily.activity.VIPBuyDetailActivity;
import com.melvitro.myfamily.activity.VIPFullBillActivity;
import com.melvitro.myfamily.activity.VipBuyActivity;
import com.melvitro.myfamily.activity.WebActivity;
import com.melvitro.myfamily.openinghealthservices.BillDetailActivity;
import com.melvitro.myfamily.openinghealthservices.BillListActivity;
import com.melvitro.myfamily.openinghealthservices.HealthServicesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util.UserSession;

/** J63–J71: health services, their orders and bills, the older VIP flow, the health fund and its recharges. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private static final String DAD = "860000000000011";
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static JsonObject seed() throws Exception {
        try (InputStream in = OrderTest.class.getResourceAsStream("/seed.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Signs in and opens the member home of the member at `position` in the member list. */
    private void openMember(JsonObject seed, int position) throws Exception {
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
        app.waitFor(1000);
        assertTrue(app.screen(), app.top() instanceof MainActivity);
        app.tap("user");
        app.item("recycleView", position);
    }

    /** Health management's health services of the open member. */
    private void openHealthServices() {
        app.tap("title_bar_action2");
        app.tap("health_service");
        app.waitFor(500);
        assertTrue(app.screen(), app.top() instanceof HealthServicesActivity);
    }

    /** The device's orders of a type and status, as the platform answers them. */
    private JsonArray orders(int type, int status) throws Exception {
        URL url = new URL("http://127.0.0.1:" + app.cloud.port() + "/api/vordersInfo/infoDetail?ordertype=" + type
                + "&status=" + status + "&imei=" + DAD + "&t=" + UserSession.getToken());
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("data");
        }
    }

    @Test
    public void healthServicesOrderTwoServicesAndTheBillsShowTheUnpaidOrder() throws Exception {
        openMember(seed(), 0);
        openHealthServices();
        String screen = app.screen();
        assertTrue(screen, screen.contains("title: 互联急救服务"));
        assertTrue(screen.contains("title: VIP服务"));
        assertTrue(screen.contains("199元/半年"));
        app.tapText("10元/一个月");
        app.tapText("360元/一年");
        app.tap("buy");
        assertTrue(app.screen(), app.top() instanceof WebActivity);
        app.tap("agree");
        assertTrue(app.toast(), app.toast().endsWith(text(R.string.buy_server)));
        app.tap("radioButton");
        app.tap("agree");
        app.waitFor(500);
        // WeChat is not on this phone: the payment step ends unpaid and the services screen is back.
        assertTrue(app.screen(), app.top() instanceof HealthServicesActivity);

        app.tap("title_bar_action1");
        assertTrue(app.top() instanceof BillListActivity);
        screen = app.screen();
        assertTrue(screen, screen.contains("text_title: " + text(R.string.unpaid) + "\n  text_subtitle: \n  text_order_num:"));
        assertTrue(screen.contains("text_value: ￥370.00"));
        assertTrue(screen.contains("text_title: " + text(R.string.paid)));
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof BillDetailActivity);
        screen = app.screen();
        assertTrue(screen, screen.contains("total_cost: ￥370.00"));
        assertTrue(screen.contains("name: 互联急救服务\n  price: 10元\n  sonname: 一个月\n  name: 医疗服务\n  price: 360元\n  sonname: 一年"));
        assertEquals(1, orders(0, 0).size());
    }
}
