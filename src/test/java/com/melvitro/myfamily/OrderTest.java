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
import com.melvitro.myfamily.activity.HealthFundStatementActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.MedicalServiceActivity;
import com.melvitro.myfamily.activity.PatientInfo1Activity;
import com.melvitro.myfamily.activity.RechargeListActivity;
import com.melvitro.myfamily.activity.ServiceListActivity;
import com.melvitro.myfamily.activity.VIPBuyDetailActivity;
import com.melvitro.myfamily.activity.VIPFullBillActivity;
import com.melvitro.myfamily.activity.VipBuyActivity;
import com.melvitro.myfamily.activity.WebActivity;
import com.melvitro.myfamily.openinghealthservices.BillDetailActivity;
import com.melvitro.myfamily.openinghealthservices.BillListActivity;
import com.melvitro.myfamily.openinghealthservices.HealthServicesActivity;
import com.melvitro.myfamily.openinghealthservices.OpeningHealthServicesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.util.UserSession;

/** Health services, their orders and bills, the older VIP flow, the health fund and its recharges. */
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

    private void signIn(JsonObject seed) throws Exception {
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
        app.waitFor(1000);
        assertTrue(app.screen(), app.top() instanceof MainActivity);
    }

    /** Opens the member home of the member called `alias` in the member list. */
    private void openMember(String alias) {
        app.tap("user");
        app.item("recycleView", alias);
    }

    /** Starts a screen that nothing in the app starts, for dad's device. */
    private void startForDad(Class<?> screen) {
        app.start(screen.getName(), new Intent().putExtra("device", app.device(DAD)));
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
        JsonObject seed = AppHarness.seed();
        // Dad's SOS service has run out, so each service is bought anew.
        seed.getAsJsonArray("devices").get(0).getAsJsonObject().getAsJsonObject("serviceInfo")
                .getAsJsonArray("userServices").get(0).getAsJsonObject().addProperty("vipTime", "20260601000000");
        signIn(seed);
        openMember("爸爸");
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
        assertTrue(screen, screen.contains("text_title: " + text(R.string.unpaid)));
        assertTrue(screen.contains("text_value: ￥370.00"));
        assertTrue(screen.contains("text_title: " + text(R.string.paid)));
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof BillDetailActivity);
        screen = app.screen();
        assertTrue(screen, screen.contains("total_cost: ￥370.00"));
        assertTrue(screen.contains("name: 互联急救服务\n  price: 10元\n  sonname: 一个月\n  name: 医疗服务\n  price: 360元\n  sonname: 一年"));
        assertEquals(1, orders(0, 0).size());
    }

    @Test
    public void orderingNeedsAChoiceAndACompletePatientFile() throws Exception {
        JsonObject seed = AppHarness.seed();
        JsonObject mumsFile = new JsonObject();
        mumsFile.addProperty("username", "李秀英");
        JsonObject mum = seed.getAsJsonArray("devices").get(1).getAsJsonObject();
        mum.add("patient", mumsFile);
        mum.remove("serviceInfo"); // no VIP service yet, so health management offers the services
        signIn(seed);
        openMember("爸爸");
        openHealthServices();
        app.tap("buy");
        assertEquals(text(R.string.please_select), app.toast());
        assertTrue(app.top() instanceof HealthServicesActivity);

        app.back();
        app.back();
        app.back();
        openMember("妈妈");
        openHealthServices();
        // Mum's file has no ID number: the screen asks to complete it, and so does ordering.
        assertTrue(app.screen(), app.screen().contains("message: " + text(R.string.tip_open_service_perfect_file)));
        app.button(false);
        assertEquals(text(R.string.complete_try_again), app.toast());
        app.tapText("29元/一个季度");
        app.tap("buy");
        assertTrue(app.screen().contains("message: " + text(R.string.tip_open_service_perfect_file)));
        app.button(true);
        assertTrue(app.top() instanceof PatientInfo1Activity);
        assertEquals(0, orders(0, 0).size());
    }

    @Test
    public void olderVipFlowPicksAnAreaAndReachesItsOrder() throws Exception {
        signIn(AppHarness.seed());
        startForDad(ServiceListActivity.class);
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof VipBuyActivity);
        assertTrue(app.screen(), app.screen().contains("button: 29.00元（季度)"));
        app.item("recycleView", 2);
        assertTrue(app.top() instanceof AidServiceActivity);
        assertTrue(app.screen(), app.screen().contains("text_name: 北京市\n  text_name: 广东省"));
        app.item("recycleView", 1);
        String cities = app.screen();
        assertTrue(cities, cities.contains("title_bar_title: 广东省"));
        assertTrue(cities.contains("text_name: 广州市\n  text_name: 深圳市"));
        app.tap("text_cancel");
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.list_province)));
        app.item("recycleView", 1);
        app.tap("text_submit");
        app.waitFor(500);
        // The order is placed; WeChat is not on this phone, so it stays unpaid.
        assertTrue(app.top() instanceof VipBuyActivity);
        assertTrue(app.screen(), app.screen().contains("message: " + text(R.string.pay_not_completed)));
        JsonObject order = orders(0, 0).get(0).getAsJsonObject();
        assertEquals(2900, order.get("totalFee").getAsInt());
        assertEquals("VIP服务", order.getAsJsonObject("vip").get("name").getAsString());
    }

    @Test
    public void medicalServiceOpensTheVipOrderHistoryAndAnOrdersDetail() throws Exception {
        signIn(AppHarness.seed());
        startForDad(MedicalServiceActivity.class);
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.hospital_service)));
        app.tap("title_bar_action1");
        assertTrue(app.top() instanceof VIPFullBillActivity);
        assertTrue(app.screen(), app.screen().contains("text_title: " + text(R.string.paid)));
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof VIPBuyDetailActivity);
        String detail = app.screen();
        assertTrue(detail, detail.contains("money: ￥99.00"));
        assertTrue(detail.contains("payment_method_text: " + text(R.string.pay_wechat)));
        assertTrue(detail.contains("transaction_number_text: 202611010130000001"));
        assertTrue(detail.contains("current_state_text: " + text(R.string.paid)));
    }

    @Test
    public void screensNothingStartsShowTheCatalogueAndTheFundStatement() throws Exception {
        signIn(AppHarness.seed());
        app.start(OpeningHealthServicesActivity.class.getName(), new Intent());
        String catalogue = app.screen();
        assertTrue(catalogue, catalogue.contains("text: 12/99"));
        assertTrue(catalogue.contains("text: 3/29"));
        app.start(HealthFundStatementActivity.class.getName(), new Intent());
        assertTrue(app.screen().contains("title_bar_title: " + text(R.string.health_fund_statement)));
    }

    @Test
    public void fundShowsTheBalanceAndARechargeStaysUnpaidOutOfTheRechargeList() throws Exception {
        signIn(AppHarness.seed());
        openMember("爸爸");
        app.tap("text_fund");
        assertTrue(app.top() instanceof DeviceFundationActivity);
        String fund = app.screen();
        assertTrue(fund, fund.contains("text_total_value: ￥128.50"));
        assertTrue(fund.contains("text_income_value: 350分"));
        app.tap("btn_recharge");
        assertEquals(text(R.string.recharge_amount_input), app.toast());
        app.type("edit_fund", "25");
        app.tap("btn_recharge");
        app.waitFor(500);
        assertTrue(app.screen(), app.screen().contains("message: " + text(R.string.pay_not_completed)));
        JsonArray unpaid = orders(1, 0);
        assertEquals(2500, unpaid.get(0).getAsJsonObject().get("totalFee").getAsInt());
        app.button(true);

        app.tap("title_bar_action1");
        assertTrue(app.top() instanceof RechargeListActivity);
        String list = app.screen();
        assertTrue(list, list.contains("text_value: ￥50.00"));
        assertFalse(list.contains("￥25.00"));
        assertFalse(list.contains("￥20.00"));
    }

    @Test
    public void aSubPlanPriceWithFenShowsItsDecimals() throws Exception {
        JsonObject seed = AppHarness.seed();
        seed.getAsJsonArray("devices").get(0).getAsJsonObject().getAsJsonObject("serviceInfo")
                .getAsJsonArray("userServices").get(0).getAsJsonObject().addProperty("vipTime", "20260601000000");
        seed.getAsJsonArray("vipServices").get(0).getAsJsonObject().getAsJsonArray("vipSons").get(0).getAsJsonObject()
                .addProperty("price", 1250);
        signIn(seed);
        openMember("爸爸");
        openHealthServices();
        app.tapText("12.50元/一个月");
        assertTrue(app.screen(), app.screen().contains("price: 12.50元"));
        app.tap("buy");
        app.tap("agree");
        app.tap("radioButton");
        app.tap("agree");
        app.waitFor(500);
        app.tap("title_bar_action1");
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof BillDetailActivity);
        assertTrue(app.screen(), app.screen().contains("name: 互联急救服务\n  price: 12.50元\n  sonname: 一个月"));
    }
}
