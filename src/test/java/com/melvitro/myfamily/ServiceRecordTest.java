package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvitro.myfamily.activity.LifeServiceRecordDetailsActivity;
import com.melvitro.myfamily.activity.MedicalActivity;
import com.melvitro.myfamily.activity.MedicalConsumptionRecordActivity;
import com.melvitro.myfamily.activity.OnSiteServiceActivity;
import com.melvitro.myfamily.activity.RewardRecordActivity;
import com.melvitro.myfamily.function.general.RecordDetailsActivity;
import com.melvitro.myfamily.function.image.ImageViewActivity;
import com.melvitro.myfamily.function.lifeService.LifeServiceDoingDetailActivity;
import com.melvitro.myfamily.function.lifeService.LifeServiceListDoingActivity;
import com.melvitro.myfamily.function.medicalService.MedicalServiceFinishedDetailActivity;
import com.melvitro.myfamily.function.medicalService.MedicalServiceListAllActivity;
import com.melvitro.myfamily.function.medicalService.MedicalServiceListDoingActivity;
import com.melvitro.myfamily.function.medicalService.MedicalServiceListFinishedActivity;
import com.melvitro.myfamily.model.Newinfodetailapp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Medical records, hospital and life service orders, on-site services and rewards. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRecordTest {
    private static final String DAD = "860000000000011";
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    private void signIn(JsonObject seed) throws Exception {
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
        app.waitFor(1000);
    }

    private void signIn() throws Exception {
        signIn(AppHarness.seed());
    }

    /** Lets the app run until the screen shows `text` (replies come from servers on other threads). */
    private String until(String text) {
        for (int i = 0; i < 50 && !app.screen().contains(text); i++) {
            app.settle(100);
        }
        assertTrue(app.screen(), app.screen().contains(text));
        return app.screen();
    }

    /** Health management of the member named `name`: members tab, the member, its title action. */
    private void openHealthManagement(String name) {
        app.tap("user");
        app.item("recycleView", name);
        app.tap("title_bar_action2");
    }

    /** The shown image, opened full size from a detail screen's image row. */
    private void openFirstImage() {
        app.tap("image");
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof ImageViewActivity);
        ImageView photo = (ImageView) app.find("photo_view1");
        for (int i = 0; i < 50 && photo.getDrawable() == null; i++) {
            app.settle(100);
        }
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void medicalRecordsShowOrdersAndRecordsWithTheirDetailsAndImages() throws Exception {
        signIn();
        openHealthManagement("爸爸");
        app.tap("health_medical");
        String orders = until("text_title: 王建国享受了西医服务");
        assertTrue(orders, orders.contains("text_title: 王建国预约了中医服务\n  text_order_num: 订单号：M202612120002\n  text_value: ￥150"));
        app.item("recycleView", "订单号：M202612010001");
        assertTrue(app.top() instanceof MedicalServiceFinishedDetailActivity);
        String detail = app.screen();
        assertTrue(detail, detail.contains("payMode: 支付方式：社保"));
        assertTrue(detail.contains("serviceName: 服务：陪诊服务"));
        assertTrue(detail.contains("hospitalName: 预约医院：北京朝阳医院"));
        assertTrue(detail.contains("comment: 复查血压，调整用药"));
        assertTrue(detail.contains("text_total: 2"));
        openFirstImage();
        app.back();
        app.back();
        app.back();

        app.tap("medical_record");
        String records = until("text_type: 心电图");
        assertTrue(records, records.contains("text_time: 2026-12-08 02:00\n  text_description: 静息十二导联心电图\n  text_doctor: 刘芳 北京朝阳医院"));
        app.item("recycleView", "血常规");
        assertTrue(app.top() instanceof MedicalActivity);
        assertTrue(app.screen(), app.screen().contains("edit_content: 白细胞、血红蛋白均在正常范围"));
        app.item("recycleView", 10);
        assertTrue(app.screen(), app.screen().contains("title_bar_title: " + app.top().getString(R.string.image_result)));
    }

    @Test
    public void anOrdersConsumptionRecordsShowWhatTheHospitalCharged() throws Exception {
        signIn();
        openHealthManagement("爸爸");
        app.tap("health_medical");
        until("订单号：M202612010001");
        // Newest order first, under the member's header.
        app.itemTap("recycleView", 2, "expenses_record");
        assertTrue(app.top() instanceof MedicalConsumptionRecordActivity);
        String records = until("comment: 治疗详情：专家门诊挂号");
        assertTrue(records, records.contains("fee: 消费金额：88.0元\n  comment: 治疗详情：心电图检查"));
        assertTrue(records.contains("fee: 消费金额：50.0元"));
    }

    @Test
    public void onSiteServicesOpenTheirDetailsAndARewardLeavesAnUnpaidOrder() throws Exception {
        signIn();
        openHealthManagement("爸爸");
        app.tap("health_on_site_service");
        String services = until("text_type: 上门护理");
        assertTrue(services, services.contains("text_doctor: 张明 北京朝阳医院"));
        app.item("recycleView", "上门护理");
        assertTrue(app.top() instanceof OnSiteServiceActivity);
        assertTrue(app.screen(), app.screen().contains("edit_content: 血压138/85，伤口愈合良好"));
        app.back();

        app.tapText("￥20.00");
        assertTrue(app.screen(), app.screen().contains("text: 本次打赏给张明金额为20元"));
        app.tap("ok");
        // WeChat is not on this phone: the payment step ends unpaid.
        until("message: " + app.top().getString(R.string.pay_not_completed));
        JsonArray orders = app.cloud.stored("orders");
        JsonObject reward = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(2, reward.get("ordertype").getAsInt());
        assertEquals(0, reward.get("status").getAsInt());
        assertEquals(2000, reward.get("totalFee").getAsInt());
        assertEquals(201, reward.get("touserid").getAsInt());
    }

    @Test
    public void rewardRecordsListThePaidRewardsWithTheirDoctor() throws Exception {
        signIn();
        openHealthManagement("爸爸");
        app.tap("health_on_site_service");
        app.tap("title_bar_action1");
        assertTrue(app.top() instanceof RewardRecordActivity);
        String records = until("text_title: 张明");
        assertTrue(records, records.contains("text_subtitle: (北京朝阳医院)\n  text_order_num: 订单号：202612070100000004\n  text_value: ￥20.00"));
    }

    @Test
    public void lifeServiceOrdersOfAMemberOpenTheirDetails() throws Exception {
        signIn();
        app.tap("user");
        app.item("recycleView", "爸爸");
        app.itemTap("recycleView", 9, "item_lifeservice");
        String orders = until("text_title: 上门理发");
        assertTrue(orders, orders.contains("text_title: 家庭保洁\n  text_order_num: 订单号：L202612100003\n  text_value: ￥230"));
        app.item("recycleView", "家庭保洁");
        assertTrue(app.top() instanceof LifeServiceRecordDetailsActivity);
        String detail = app.screen();
        assertTrue(detail, detail.contains("current_state: " + app.top().getString(R.string.paid)));
        assertTrue(detail.contains("service_items: 家庭保洁"));
        assertTrue(detail.contains("service_items: 助浴服务"));
        assertTrue(detail.contains("service_address: 北京市朝阳区建国路88号"));
    }

    @Test
    public void lifeServiceOrdersPastTheFirstPageAreShown() throws Exception {
        JsonObject seed = AppHarness.seed();
        JsonArray orders = seed.getAsJsonArray("serviceOrders");
        for (int id = 11; id <= 18; id++) {
            JsonObject order = orders.get(3).getAsJsonObject().deepCopy();
            order.addProperty("id", id);
            order.addProperty("orderNo", "L2026121000" + id);
            orders.add(order);
        }
        signIn(seed);
        app.tap("user");
        app.item("recycleView", "爸爸");
        app.itemTap("recycleView", 9, "item_lifeservice");
        until("订单号：L202612100018");
        // Seven a page: the second page holds order 11 and the two older ones.
        app.findRecycler(app.find("recycleView")).scrollToPosition(8);
        app.waitFor(500);
        app.item("recycleView", "订单号：L202612100003");
        assertTrue(app.top() instanceof LifeServiceRecordDetailsActivity);
    }

    @Test
    public void pushedMedicalNewsOpenTheServicesInProgressAndTheFinishedOnes() throws Exception {
        signIn();
        app.socket.push("IW0091," + DAD + ",20261215090000#");
        until("subtitle: 成员预约了医疗服务");
        app.item("recycleView", "成员预约了医疗服务");
        assertTrue(app.top() instanceof MedicalServiceListDoingActivity);
        String doing = until("text_title: 王建国预约了中医服务");
        assertFalse(doing, doing.contains("M202612010001"));
        app.item("recycleView", 0);
        assertTrue(app.screen(), app.screen().contains("doctorName: 预约医生：李华"));
        app.back();
        app.back();

        app.socket.push("IW0093," + DAD + ",N,20261215100000,0,23800#");
        until("subtitle: 成员享受了问诊服务,费用238元");
        app.item("recycleView", "成员享受了问诊服务,费用238元");
        assertTrue(app.top() instanceof MedicalServiceListFinishedActivity);
        String finished = until("text_title: 王建国享受了西医服务");
        assertFalse(finished, finished.contains("M202612120002"));
    }

    @Test
    public void pushedLifeServiceNewsOpensTheServicesInProgress() throws Exception {
        signIn();
        app.socket.push("IW0092," + DAD + ",20261215090000#");
        until("subtitle: 成员预约了生活服务");
        app.item("recycleView", "成员预约了生活服务");
        assertTrue(app.top() instanceof LifeServiceListDoingActivity);
        String doing = until("text_title: 家庭保洁、助浴服务");
        assertTrue(doing, doing.contains("text_time: 2036-12-16 01:00"));
        assertFalse(doing.contains("上门理发"));
        app.item("recycleView", 0);
        assertTrue(app.top() instanceof LifeServiceDoingDetailActivity);
        String detail = app.screen();
        assertTrue(detail, detail.contains("num: 数量：3小时"));
        assertTrue(detail.contains("comment: 每周一次"));
        openFirstImage();
    }

    @Test
    public void allMedicalServicesOfAMemberOpenTheirDetails() throws Exception {
        signIn();
        app.start(MedicalServiceListAllActivity.class.getName(), new Intent().putExtra("device", app.device(DAD)));
        String all = until("text_title: 王建国享受了西医服务");
        assertTrue(all, all.contains("text_title: 王建国预约了中医服务"));
        app.item("recycleView", "王建国享受了西医服务");
        assertTrue(app.top() instanceof MedicalServiceFinishedDetailActivity);
        assertTrue(app.screen(), app.screen().contains("orderNo: 订单号：M202612010001"));
    }

    @Test
    public void costRecordDetailShowsTheOrdersAmountStateAndService() throws Exception {
        JsonObject seed = AppHarness.seed();
        signIn(seed);
        Newinfodetailapp.newinfoDetailAppData order = new Gson().fromJson(
                seed.getAsJsonArray("serviceOrders").get(2), Newinfodetailapp.newinfoDetailAppData.class);
        app.start(RecordDetailsActivity.class.getName(), new Intent().putExtra("data", order));
        String detail = app.screen();
        assertTrue(detail, detail.contains("money: ￥230"));
        assertTrue(detail.contains("content1_value: " + app.top().getString(R.string.paid)));
        assertTrue(detail.contains("content3_value: 家庭保洁"));
        assertTrue(detail.contains("content5_value: L202612100003"));
    }

    @Test
    public void aMemberWithoutRecordsSeesTheEmptyLists() throws Exception {
        signIn();
        openHealthManagement("妈妈");
        app.tap("health_medical");
        String empty = until("-: " + app.top().getString(R.string.no_more_data));
        assertFalse(empty, empty.contains("text_title:"));
        app.tap("medical_record");
        empty = until("-: " + app.top().getString(R.string.no_more_data));
        assertFalse(empty, empty.contains("text_type:"));
    }

    @Test
    public void aFinishedServiceWithoutACreationTimeOpensItsDetail() throws Exception {
        JsonObject seed = AppHarness.seed();
        seed.getAsJsonArray("serviceOrders").get(0).getAsJsonObject().remove("createTime");
        signIn(seed);
        app.start(MedicalServiceListAllActivity.class.getName(), new Intent().putExtra("device", app.device(DAD)));
        until("text_title: 王建国享受了西医服务");
        app.item("recycleView", "王建国享受了西医服务");
        assertTrue(app.top() instanceof MedicalServiceFinishedDetailActivity);
        assertTrue(app.screen(), app.screen().contains("orderNo: 订单号：M202612010001"));
    }
}
