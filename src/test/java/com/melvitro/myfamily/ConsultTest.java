package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrelin.zwear.cloudconsulting.contact.ConsultingChatMessageActivity;
import com.melvitro.myfamily.activity.ConsultListActivity;
import com.melvitro.myfamily.activity.ConsultRecordActivity;
import com.melvitro.myfamily.activity.HealthAskActivity;
import com.melvitro.myfamily.activity.HealthAskConActivity;
import com.melvitro.myfamily.activity.HealthAskDetailActivity;
import com.melvitro.myfamily.activity.HealthAskEvaluation1Activity;
import com.melvitro.myfamily.activity.HealthAskInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

import standin.ImServer;

/** Health ask, launching a consultation, its chat, records, evaluations and transcripts. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    private AppHarness app;
    private JsonObject seed;

    private JsonObject seed() {
        seed = AppHarness.seed();
        return seed;
    }

    private JsonObject consult(int index) {
        return seed.getAsJsonArray("consults").get(index).getAsJsonObject();
    }

    private void start(JsonObject seed) throws Exception {
        app = new AppHarness(seed.toString());
        app.signIn("13800000001", "123456");
        until("text_news");
    }

    /** The health ask home of the first member, as a user gets there: members tab, member, grid. */
    private void openHealthAsk() {
        app.tap("user");
        until("text_user_name: 爸爸");
        app.item("recycleView", 0);
        until("title_bar_title: 爸爸");
        app.itemTap("recycleView", 9, "item_health_ask");
        until("surplus:");
        assertTrue(app.top() instanceof HealthAskActivity);
    }

    private void openRecords() {
        openHealthAsk();
        app.tap("health_ask_record");
        until("theme:");
    }

    /** The evaluation form of the newest consultation (not evaluated yet in the seed). */
    private void openEvaluationForm() throws Exception {
        start(seed());
        openRecords();
        app.item("recycleView", 0);
        app.tap("evaluation");
    }

    /** Lets the app run until the screen shows `text` (replies come from servers on other threads). */
    private String until(String text) {
        for (int i = 0; i < 100 && !app.screen().contains(text); i++) {
            app.settle(100);
        }
        assertTrue(app.screen(), app.screen().contains(text));
        return app.screen();
    }

    private void untilToast(String text) {
        for (int i = 0; i < 100 && !text.equals(app.toast()); i++) {
            app.settle(100);
        }
        assertEquals(text, app.toast());
    }

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void healthAskListsTheMembersDoctorsAndHospitalWithConsultationsLeftAndUnreadMessages() throws Exception {
        start(seed());
        openHealthAsk();
        String screen = until("hospital: 北京朝阳医院\n");
        assertTrue(screen, screen.contains("name: 张明 | 主任医师\n  hospital: 北京朝阳医院 | 心内科\n"
                + "  surplus: 套餐内剩余咨询次数 5 次\n  cishu: 5\n  unread: 2\n"));
        assertTrue(screen.contains("surplus: 套餐内剩余咨询次数 3 次\n  cishu: 3\n  avatar"));
        assertTrue(screen.contains("surplus: 套餐内剩余咨询次数 10 次"));
    }

    @Test
    public void launchingAConsultationNeedsSubjectAndTimeUploadsThePhotoAndOpensTheChat() throws Exception {
        start(seed());
        openHealthAsk();
        app.item("easyRecyclerView", 0);
        until("text: 胸闷");
        assertTrue(app.top() instanceof HealthAskInfoActivity);
        app.tap("ok");
        assertEquals("病情主诉必填", app.toast());
        app.type("theme", "胸闷气短");
        app.type("description", "昨晚开始胸闷");
        app.tap("ok");
        assertEquals("发生时间必选", app.toast());
        app.touch("time2", 0.5f, 0.5f);
        app.tap("img1");
        app.item("select_dialog_listview", 1);
        File photo = File.createTempFile("chest", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        app.pick(photo.getPath());
        until("img2");
        app.tap("ok");
        until("consulting_title: 病情主诉: 胸闷气短");
        assertTrue(app.top() instanceof HealthAskConActivity);

        JsonArray consults = app.cloud.stored("consults");
        JsonObject launched = consults.get(consults.size() - 1).getAsJsonObject();
        assertEquals("一周内", launched.get("happenTime").getAsString());
        String image = launched.get("illnessImgs").getAsString();
        assertTrue(image, image.contains("/api/fs/"));
        assertTrue(app.cloud.files.containsKey(image.substring(image.lastIndexOf('/') + 1)));
        app.back();
        until("套餐内剩余咨询次数 4 次");
    }

    @Test
    public void anOngoingConsultationOpensTheChatWhereSentMessagesAreShownAndKept() throws Exception {
        seed();
        consult(0).addProperty("status", 0);
        consult(0).remove("finishTime");
        start(seed);
        openHealthAsk();
        app.item("easyRecyclerView", 0);
        until("consulting_title: 病情主诉: 血压偏高");
        assertTrue(app.top() instanceof HealthAskConActivity);
        assertTrue(app.screen().contains("msg_text: 建议低盐饮食，一周后复查血压"));
        app.type("chat_message_input", "今天还是有点胸闷");
        app.tap("send_btn");
        app.type("chat_message_input", "需要去医院吗？");
        app.tap("send_btn");
        assertTrue(app.screen().contains("msg_sender: 1\n  msg_text: 今天还是有点胸闷\n  msg_sender: 1\n  msg_text: 需要去医院吗？\n"));
        assertEquals(6, ImServer.get().messages("g201").size());
        app.back();
        assertFalse("read on the way out", until("cishu: 5").contains("unread:"));
    }

    @Test
    public void recordsListTheConsultationsNewestFirstAndOpenTheirDetail() throws Exception {
        seed();
        JsonObject second = consult(0).deepCopy();
        second.addProperty("consultId", 2);
        second.addProperty("illnessSubject", "胸闷");
        second.addProperty("createTime", "20261214080000");
        seed.getAsJsonArray("consults").add(second);
        start(seed);
        openRecords();
        String list = app.screen();
        assertTrue(list, list.indexOf("theme: 胸闷") < list.indexOf("theme: 血压偏高"));
        app.item("recycleView", 1);
        assertTrue(app.top() instanceof HealthAskDetailActivity);
        String detail = app.screen();
        assertTrue(detail, detail.contains("duty: 主任医师 | 心内科"));
        assertTrue(detail.contains("sug: 低盐饮食，按时服药，一周后复查"));
        assertTrue(detail.contains("time: 2026-12-10"));
    }

    @Test
    public void anEvaluationWithStarsAndCommentIsThenShownReadOnly() throws Exception {
        openEvaluationForm();
        app.tap("star3");
        app.touch("profession2", 0.5f, 0.5f);
        app.type("sug", "回复及时");
        app.tap("ok");
        untilToast("评价成功");
        assertTrue(app.top() instanceof HealthAskDetailActivity);
        JsonObject appraise = app.cloud.stored("consultAppraises").get(0).getAsJsonObject();
        assertEquals(3, appraise.get("satisfaction").getAsInt());
        assertEquals("专业", appraise.get("professionalLevel").getAsString());

        app.tap("evaluation");
        String shown = until("sug: 回复及时");
        assertTrue(app.top() instanceof HealthAskEvaluation1Activity);
        assertTrue(shown, shown.contains("profession2: [x] 2"));
        assertFalse(app.find("sug").isEnabled());
        assertFalse(shown.contains("ok:"));
    }

    @Test
    public void anEvaluationWithoutStarsCountsAsFiveAndAnEmptyCommentShowsNone() throws Exception {
        openEvaluationForm();
        app.tap("ok");
        untilToast("评价成功");
        JsonObject appraise = app.cloud.stored("consultAppraises").get(0).getAsJsonObject();
        assertEquals(5, appraise.get("satisfaction").getAsInt());
        assertEquals("", appraise.get("appraise").getAsString());
        app.tap("evaluation");
        until("sug: 无");
    }

    @Test
    public void transcriptShowsTheConsultationsMessagesOrSaysItIsEmpty() throws Exception {
        seed();
        JsonObject silent = consult(0).deepCopy();
        silent.addProperty("consultId", 2);
        silent.addProperty("groupId", "g202");
        seed.getAsJsonArray("consults").add(silent);
        start(seed);
        openRecords();
        app.item("recycleView", 1);
        app.tap("conversation_record");
        String transcript = until("建议低盐饮食，一周后复查血压");
        assertTrue(app.top() instanceof ConsultingChatMessageActivity);
        assertTrue(transcript, transcript.contains("-: 13800000001  2026-12-10 "));
        assertTrue(transcript.contains("-: 张明医生  2026-12-10 "));
        assertTrue(transcript.contains("-: 张医生您好，我父亲这几天早上血压偏高"));
        app.back();
        app.back();
        app.item("recycleView", 0);
        app.tap("conversation_record");
        untilToast("对话记录为空");
    }

    @Test
    public void consultationNewsOpensTheListOfTheUsersConsultations() throws Exception {
        start(seed());
        app.socket.push("IW0090,860000000000011,1,20261215083000#");
        until("预约问诊服务");
        app.item("recycleView", 0);
        String list = until("text_symptom: 症状:血压偏高");
        assertTrue(app.top() instanceof ConsultListActivity);
        assertTrue(list, list.contains("text_name: 姓名:王建国\n  text_status: 状态:已处理\n"));
        assertTrue(list.contains("text_suggest: 医生建议:低盐饮食，按时服药，一周后复查"));
    }

    @Test
    public void healthManagementListsTheMembersConsultations() throws Exception {
        seed();
        JsonObject other = consult(0).deepCopy();
        other.addProperty("consultId", 2);
        other.addProperty("imei", "860000000000022");
        other.addProperty("illnessSubject", "失眠");
        seed.getAsJsonArray("consults").add(other);
        start(seed);
        app.tap("user");
        until("text_user_name: 爸爸");
        app.item("recycleView", 0);
        until("title_bar_title: 爸爸");
        app.tap("title_bar_action2");
        app.tap("interview_service_record");
        String list = until("text_symptom: 症状:血压偏高");
        assertTrue(app.top() instanceof ConsultRecordActivity);
        assertFalse(list, list.contains("失眠"));
    }

    @Test
    public void aFailedRefreshOfAnEmptyConsultationListStopsItsSpinner() throws Exception {
        start(seed());
        app.tap("user");
        until("text_user_name: 爸爸");
        app.item("recycleView", "姐姐");
        until("title_bar_title: 姐姐");
        app.tap("title_bar_action2");
        app.tap("interview_service_record");
        assertTrue(app.top() instanceof ConsultRecordActivity);
        app.cloud.stop();
        assertFalse(app.pull("recycleView").isRefreshing());
    }

    @Test
    public void conversationRecordScreenShowsItsSampleRows() throws Exception {
        app = new AppHarness(seed().toString());
        app.start("com.melvitro.myfamily.activity.HealthAskConRecordActivity", new Intent());
        String screen = app.screen();
        assertTrue(screen, screen.contains("name: 某用户0\n  text: text0"));
        assertTrue(screen.contains("name: 某用户1\n  text: text1"));
    }

    @Test
    public void consultationListLoadedWithoutErrorSaysNoLoadFailed() throws Exception {
        start(seed());
        app.socket.push("IW0090,860000000000011,1,20261215083000#");
        until("预约问诊服务");
        app.item("recycleView", 0);
        until("text_symptom: 症状:血压偏高");
        assertFalse(app.toast(), "加载失败".equals(app.toast()));
    }

    @Test
    public void theChatsPatientInformationShowsTheMembersSex() throws Exception {
        seed();
        consult(0).addProperty("status", 0);
        consult(0).remove("finishTime");
        seed.getAsJsonArray("devices").get(0).getAsJsonObject().getAsJsonObject("member").addProperty("sex", "M");
        start(seed);
        openHealthAsk();
        app.item("easyRecyclerView", 0);
        until("consulting_title: 病情主诉: 血压偏高");
        app.tap("consulting_info");
        TextView info = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.user_info_tv);
        assertTrue(info.getText().toString(), info.getText().toString().startsWith("王建国 | 男 |"));
    }

    /** A finger on the shown text view with that text (the symptom chips act on the touch itself). */
    private void touchText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            app.settle(100);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            touchText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void symptomChipsPutEachSymptomInTheSubjectOnceAndDeselectTakesItOut() throws Exception {
        start(seed());
        openHealthAsk();
        app.item("easyRecyclerView", 0);
        until("text: 胸闷");
        View root = app.top().getWindow().getDecorView();
        touchText(root, "头晕");
        touchText(root, "胸闷");
        String theme = ((TextView) app.find("theme")).getText().toString();
        assertEquals(theme, theme.indexOf("头晕"), theme.lastIndexOf("头晕"));
        assertTrue(theme, theme.contains("胸闷"));
        touchText(root, "头晕");
        theme = ((TextView) app.find("theme")).getText().toString();
        assertFalse(theme, theme.contains("头晕"));
        assertTrue(theme, theme.contains("胸闷"));
    }

    @Test
    public void theOnlyPhotoDeletedBeforeLaunchingIsNotSent() throws Exception {
        start(seed());
        openHealthAsk();
        app.item("easyRecyclerView", 0);
        until("text: 胸闷");
        app.type("theme", "胸闷气短");
        app.touch("time2", 0.5f, 0.5f);
        app.tap("img1");
        app.item("select_dialog_listview", 1);
        File photo = File.createTempFile("chest", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        app.pick(photo.getPath());
        until("img2");
        app.tap("img1");
        app.tap("title_bar_action1");
        assertTrue(app.top() instanceof HealthAskInfoActivity);
        app.tap("ok");
        until("consulting_title: 病情主诉: 胸闷气短");
        JsonArray consults = app.cloud.stored("consults");
        assertEquals("", consults.get(consults.size() - 1).getAsJsonObject().get("illnessImgs").getAsString());
    }
}

