/*
 * Parses comma-separated text pushed by the socket server and routes each message by its first
 * field, a four-character code, in handleMessage. Each code either posts an event object on the
 * default EventBus for screens to consume, or builds a News record, stores it through
 * DbHelper.replaceRecord and posts it. Some codes also open SosAlertActivity, or show a
 * notification when MyApp reports paused. Handlers read positional fields straight from the split
 * array, so a message must carry every index its handler reads. A failed re-login and a
 * repeated-login notice both end by clearing the IS_LOGIN preference, finishing all activities and
 * starting LoginActivity.
 */
package app.protocol;

import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.LoginActivity;
import com.melvitro.myfamily.activity.SosAlertActivity;
import com.melvitro.myfamily.app.MyApp;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.ClockSetResponseEvent;
import com.melvitro.myfamily.model.ConactsSyncResponseEvent;
import com.melvitro.myfamily.model.Event;
import com.melvitro.myfamily.model.GpsLastResponse;
import com.melvitro.myfamily.model.HeartRateEvent;
import com.melvitro.myfamily.model.LoginResponse;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.PositionResponseEvent;
import com.melvitro.myfamily.model.RealHeartResponseEvent;
import com.melvitro.myfamily.model.SosSetResponseEvent;
import com.melvitro.myfamily.service.SocketService;
import com.melvitro.myfamily.service.model.MinaLoginRequest;

import app.request.BaseRequest;
import app.request.LastLocationRequest;
import app.request.MemberByImeiRequest;
import app.request.VoiceDownloadManager;

import app.util.AppHelper;
import app.util.CoordUtils;
import app.util.DbHelper;
import app.util.NotificationHelper;
import app.util.StringUtils2;
import app.util.UserSession;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handler for mina server messages.
 */
public class MessageDispatcher {

    /**
     * Code 0200: joins fields 1 and 3 through 10 with '|', leaving field 2 out, and posts the
     * result as an Event of type 200. For example, fields a,b,c,d,e,f,g,h,i,j,k give
     * "b|d|e|f|g|h|i|j|k". The message needs at least eleven fields.
     */
    private static void postStatusEvent(String message, String[] result) {
        String data = result[1] + "|" + result[3] + "|" + result[4] + "|" + result[5] + "|" +
                result[6] + "|" + result[7] + "|" + result[8] + "|" + result[9] + "|" + result[10];
        EventBus.getDefault().post(new Event(200, data));
    }

    /**
     * Package-visible; inside this class it serves every failure branch of loginToServer.
     */
    static void forceLogout() {
        logoutToLogin();
    }

    /**
     * Code 0073: builds an id 10 News from field 1 (IMEI) and field 3 (time), with content made of
     * field 10, a newline, then field 9. It stores and posts the record, then opens
     * SosAlertActivity with the record as the "news" extra.
     */
    private static void showSosAlert(final String message, final String[] result) {
        // The work runs through xUtils' task controller rather than inline in handleMessage.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final News news = new News();
                news.setId(10);
                news.setImei(result[1]);
                news.setExtra(message);
                news.setAccount(UserSession.getCurrentUser());
                news.setTime(result[3]);
                news.setContent(result[10] + "\n" + result[9]);
                // The coordinate string is rebuilt as "V" + field 4 + "N" + field 5 before
                // parsing. Element 0 goes to min and element 1 to max, so News min/max carry a
                // position here rather than a reading range.
                double[] coordinate = CoordUtils.parseCoordString("V" + result[4] + "N" + result[5]);
                news.setMin(coordinate[0]);
                news.setMax(coordinate[1]);
                DbHelper.getInstance().replaceRecord(news);
                EventBus.getDefault().post(news);
                final Intent intent = new Intent(x.app(), SosAlertActivity.class);
                intent.putExtra("news", news);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                x.app().startActivity(intent);
            }
        });
    }

    /**
     * Code 0085: field 4 is itself '|'-separated, and only its first segment is posted as an Event
     * of type 999. For example, field 4 "abc|def" posts "abc".
     */
    private static void postTextEvent(String message, String[] result) {
        String[] content = result[4].split("\\|");
        EventBus.getDefault().post(new Event(999, content[0]));
    }

    /**
     * Code 0051, run after postHeartRateEvent: turns out-of-range readings into alert News
     * records. Field 2 is the time. Field 3 holds '|'-separated readings: index 0 is formatted
     * with format_news_heart_rate and index 1 with format_news_blood_ox.
     */
    private static void checkVitalSigns(String message, String[] result) {
        // A message whose last field is "0" or "2" is ignored entirely, so no record is written
        // for it.
        if ("0".equals(result[result.length - 1]) ||
                "2".equals(result[result.length - 1])) {
            return;
        }
        News news = new News();
        news.setImei(result[1]);
        news.setAccount(UserSession.getCurrentUser());
        news.setTime(result[2]);
        news.setExtra(message);
        String[] healthIndex = result[3].split("\\|");

        // A zero reading is skipped. Otherwise any value below 60 or above 100 is recorded as id
        // 2, with min, avg and max all set to that value. For example, "55|95": 55 < 60 records id
        // 2, while 95 is not below 90, so no id 3 record follows. A non-numeric reading throws
        // NumberFormatException.
        if (!healthIndex[0].equals("0") && (Integer.parseInt(healthIndex[0]) < 60
                || Integer.parseInt(healthIndex[0]) > 100)) {
            news.setId(2);
            news.setMin(Double.valueOf(healthIndex[0]));
            news.setAvg(Double.valueOf(healthIndex[0]));
            news.setMax(Double.valueOf(healthIndex[0]));
            String content = String.format(x.app().getString(R.string.format_news_heart_rate),
                    result[2], healthIndex[0]);
            news.setContent(content);
            DbHelper.getInstance().replaceRecord(news);
            EventBus.getDefault().post(news);
        }
        // Index 1 records id 3 only when it is non-zero and below 90, e.g. 88. The News instance
        // from the heart-rate branch is reused with id 3, and replaceRecord is called again for
        // it.
        if (!healthIndex[1].equals("0") && Integer.parseInt(healthIndex[1]) < 90) {
            news.setId(3);
            news.setMin(Double.valueOf(healthIndex[1]));
            news.setAvg(Double.valueOf(healthIndex[1]));
            news.setMax(Double.valueOf(healthIndex[1]));
            String content = String.format(x.app().getString(R.string.format_news_blood_ox),
                    result[2], healthIndex[1]);
            news.setContent(content);
            DbHelper.getInstance().replaceRecord(news);
            EventBus.getDefault().post(news);
        }
    }

    /* Got 0090 : Inquiry */
    private static void notifyInquiryReservation(final String message, final String[] result) {
        // Builds an id 21 News from four concatenated string resources and takes its time from
        // field 3, then stores and posts it. No IMEI is set on this record.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                News news = new News();
                news.setId(21);
                news.setExtra(message);
                news.setAccount(UserSession.getCurrentUser());
                news.setContent(String.format("%s%s%s%s",
                        x.app().getString(R.string.members),
                        x.app().getString(R.string.reservation_up),
                        x.app().getString(R.string.inquiry),
                        x.app().getString(R.string.service)));
                news.setTime(result[3]);
                DbHelper.getInstance().replaceRecord(news);
                EventBus.getDefault().post(news);

                // The notice_inquiry notification is shown only while MyApp reports paused;
                // otherwise the posted News is the only signal.
                if (MyApp.getInstance().isPaused()) {
                    showNotification(R.raw.notice_inquiry,
                            x.app().getString(R.string.service_consultation),
                            x.app().getString(R.string.order_new_appointment),
                            R.mipmap.ic_launcher);
                }
            }
        });
    }

    /* Got 0092 : Life service */
    private static void notifyLifeReservation(final String message, final String[] result) {
        // Same shape as the 0090 handler, but with id 24 and the life resource. The time is the
        // current local clock formatted as yyyyMMddHHmmss, and no message field is read.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                News news = new News();
                news.setId(24);
                news.setExtra(message);
                news.setAccount(UserSession.getCurrentUser());
                news.setContent(String.format("%s%s%s%s",
                        x.app().getString(R.string.members),
                        x.app().getString(R.string.reservation_up),
                        x.app().getString(R.string.life),
                        x.app().getString(R.string.service)));
                news.setTime(new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date(System.currentTimeMillis())));
                DbHelper.getInstance().replaceRecord(news);
                EventBus.getDefault().post(news);

                // Uses the notice_medical sound with the service_domestic title.
                if (MyApp.getInstance().isPaused()) {
                    showNotification(R.raw.notice_medical,
                            x.app().getString(R.string.service_domestic),
                            x.app().getString(R.string.order_new_appointment),
                            R.mipmap.ic_launcher);
                }
            }
        });
    }


    /* Got 0091 : Medical service */
    private static void notifyMedicalReservation(final String message, final String[] result) {
        // Id 22 record for the medical service. Like the 0092 handler, it stamps the current time
        // and reads no message field; it also logs the raw message.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(message);
                News news = new News();
                news.setId(22);
                news.setExtra(message);
                news.setAccount(UserSession.getCurrentUser());
                news.setContent(String.format("%s%s%s%s",
                        x.app().getString(R.string.members),
                        x.app().getString(R.string.reservation_up),
                        x.app().getString(R.string.medical),
                        x.app().getString(R.string.service)));
                news.setTime(new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date(System.currentTimeMillis())));
                DbHelper.getInstance().replaceRecord(news);
                EventBus.getDefault().post(news);

                if (MyApp.getInstance().isPaused()) {
                    showNotification(R.raw.notice_medical,
                            x.app().getString(R.string.service_medical),
                            x.app().getString(R.string.order_new_appointment),
                            R.mipmap.ic_launcher);
                }
            }
        });
    }

    /* Got 0093 : Fee receipt */
    private static void notifyCostStatement(final String message, final String[] result) {
        // Builds an id 23 fee record. Field 2 selects the name prefix, field 4 the service kind
        // and field 5 the amount; the time is the current clock.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                News news = new News();
                news.setId(23);
                news.setExtra(message);
                news.setAccount(UserSession.getCurrentUser());
                // Field 2 equal to "N" makes the members resource the prefix. Any other value is
                // treated as hex and decoded as UTF-16BE text for the prefix, as in the else
                // branch.
                if (result[2].equals("N")) {
                    // Field 4 "0", "1" or "2" picks the inquiry, experience or chinese_medicine
                    // resource. Any other value leaves the content unset, and the record is still
                    // stored and posted.
                    switch (result[4]) {
                        case "0":
                            // Field 5 is divided by 100 with integer division before the yuan
                            // resource, so "12345" shows as 123 and "99" as 0.
                            news.setContent(String.format("%s%s%s%s,%s%s%s",
                                    x.app().getString(R.string.members),
                                    x.app().getString(R.string.enjoy_up),
                                    x.app().getString(R.string.inquiry),
                                    x.app().getString(R.string.service),
                                    x.app().getString(R.string.cost),
                                    Integer.parseInt(result[5]) / 100,
                                    x.app().getString(R.string.yuan)));
                            break;
                        case "1":
                            news.setContent(String.format("%s%s%s%s,%s%s%s",
                                    x.app().getString(R.string.members),
                                    x.app().getString(R.string.enjoy_up),
                                    x.app().getString(R.string.experience),
                                    x.app().getString(R.string.service),
                                    x.app().getString(R.string.cost),
                                    Integer.parseInt(result[5]) / 100,
                                    x.app().getString(R.string.yuan)));
                            break;
                        case "2":
                            news.setContent(String.format("%s%s%s%s,%s%s%s",
                                    x.app().getString(R.string.members),
                                    x.app().getString(R.string.enjoy_up),
                                    x.app().getString(R.string.chinese_medicine),
                                    x.app().getString(R.string.service),
                                    x.app().getString(R.string.cost),
                                    Integer.parseInt(result[5]) / 100,
                                    x.app().getString(R.string.yuan)));
                            break;
                    }

                } else {
                    switch (result[4]) {
                        case "0":
                            // ConvertUtils.hexString2Bytes turns each pair of hex digits into one
                            // byte, and UTF_16BE reads every two bytes as one character, so four
                            // hex digits yield one character.
                            news.setContent(String.format("%s%s%s%s,%s%s%s",
                                    new String(ConvertUtils.hexString2Bytes(result[2]), StandardCharsets.UTF_16BE),
                                    x.app().getString(R.string.enjoy_up),
                                    x.app().getString(R.string.inquiry),
                                    x.app().getString(R.string.service),
                                    x.app().getString(R.string.cost),
                                    Integer.parseInt(result[5]) / 100,
                                    x.app().getString(R.string.yuan)));
                            break;
                        case "1":
                            news.setContent(String.format("%s%s%s%s,%s%s%s",
                                    new String(ConvertUtils.hexString2Bytes(result[2]), StandardCharsets.UTF_16BE),
                                    x.app().getString(R.string.enjoy_up),
                                    x.app().getString(R.string.experience),
                                    x.app().getString(R.string.service),
                                    x.app().getString(R.string.cost),
                                    Integer.parseInt(result[5]) / 100,
                                    x.app().getString(R.string.yuan)));
                            break;
                        case "2":
                            news.setContent(String.format("%s%s%s%s,%s%s%s",
                                    new String(ConvertUtils.hexString2Bytes(result[2]), StandardCharsets.UTF_16BE),
                                    x.app().getString(R.string.enjoy_up),
                                    x.app().getString(R.string.chinese_medicine),
                                    x.app().getString(R.string.service),
                                    x.app().getString(R.string.cost),
                                    Integer.parseInt(result[5]) / 100,
                                    x.app().getString(R.string.yuan)));
                            break;
                    }
                }

                news.setTime(new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date(System.currentTimeMillis())));
                DbHelper.getInstance().replaceRecord(news);
                EventBus.getDefault().post(news);

                // The notification uses the statement_medical title and body strings, again only
                // while paused.
                if (MyApp.getInstance().isPaused()) {
                    showNotification(R.raw.notice_medical,
                            x.app().getString(R.string.statement_medical),
                            x.app().getString(R.string.statement_medical_service),
                            R.mipmap.ic_launcher);
                }
            }
        });
    }

    /* Got 0083 : Member online status */
    private static void notifyMemberOnlineStatus(String message, final String[] result) {
        final News news = new News();
        news.setId(18);
        news.setImei(result[1]);
        news.setContent(result[4]);
        news.setTime(result[3]);
        LogUtils.d(result[1]);
        news.setExtra(message);

        // Looks up the member by the IMEI in field 1 so the toast can show a readable name. The
        // toast appears only after the request succeeds; a failure shows nothing.
        final MemberByImeiRequest request = new MemberByImeiRequest(result[1]);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                Member member = request.parseMember(response);
                // The display name falls back in order: alias if set, else name, else the raw IMEI
                // from field 1.
                String nickName = result[1];
                if (ObjectUtils.isNotEmpty(member) && !TextUtils.isEmpty(member.getAlias())) {
                    nickName = member.getAlias();
                } else if (ObjectUtils.isNotEmpty(member) && !TextUtils.isEmpty(member.getName())) {
                    nickName = member.getName();
                }
                // Field 4 "1" shows the online text; any other value shows the offline text.
                if ("1".equals(result[4])) {
                    AppHelper.showLongToast(String.format(
                            x.app().getString(R.string.x_on_line), nickName));
                } else {
                    AppHelper.showLongToast(String.format(
                            x.app().getString(R.string.x_off_line), nickName));
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {

            }
        });
        request.execute();
    }

    /**
     * Code 0001: defers the last-location lookup to xUtils' task runner, so handleMessage does not
     * build the HTTP request itself.
     */
    private static void runGpsLocationQuery(final String message, final String[] result) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                queryGpsLocation(message, result);
            }
        });
    }

    /**
     * Code 0051: re-splits the whole message into a list for HeartRateEvent and posts the event
     * only when isRealHeart() is true. checkVitalSigns runs afterwards either way.
     */
    private static void postHeartRateEvent(String message, String[] result) {
        ArrayList<String> content = StringUtils2.split(message, ",");
        HeartRateEvent heartRateEvent = new HeartRateEvent(content);
        if (heartRateEvent.isRealHeart()) {
            EventBus.getDefault().post(heartRateEvent);
        }
    }

    /**
     * Codes 0063 and 0086 share this handler: the event is built from the full split message and
     * always posted.
     */
    private static void postRealHeartEvent(String message, String[] result) {
        ArrayList<String> content = StringUtils2.split(message, ",");
        RealHeartResponseEvent event = new RealHeartResponseEvent(content);
        EventBus.getDefault().post(event);
    }

    /**
     * Code 0202: id 9 SOS record. Field 2 is the time as-is. Field 3 is either "N", giving empty
     * content, or hex UTF-16BE text prefixed with the sos_alert_up resource and a colon.
     */
    private static void showSosAlertMessage(final String message, final String[] result) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                News news = new News();
                news.setId(9);
                news.setImei(result[1]);
                news.setExtra(message);
                news.setAccount(UserSession.getCurrentUser());
                news.setTime(result[2]);

                if (!result[3].equals("N")) {
                    news.setContent(
                            x.app().getString(R.string.sos_alert_up) + ":" +
                                    new String(ConvertUtils.hexString2Bytes(result[3]), StandardCharsets.UTF_16BE));
                } else {
                    news.setContent("");
                }

                // Unlike the 0073 and 0010 handlers, fields 4 and 5 go straight through
                // Double.parseDouble with no CoordUtils parsing.
                news.setMin(Double.parseDouble(result[4]));
                news.setMax(Double.parseDouble(result[5]));
                DbHelper.getInstance().replaceRecord(news);
                EventBus.getDefault().post(news);

                Intent intent = new Intent(x.app(), SosAlertActivity.class);
                intent.putExtra("news", news);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                x.app().startActivity(intent);
            }
        });
    }

    /**
     * Code 0201: posts fields 1, 3 and 4 joined by '|' as an Event of type 201. For example,
     * "0201,a,b,c,d" posts "a|c|d".
     */
    private static void postLocationEvent(String message, String[] result) {
        String data = result[1] + "|" + result[3] + "|" + result[4];
        EventBus.getDefault().post(new Event(201, data));
    }

    /**
     * Code 0010: id 9 SOS record, the same id the 0202 handler uses. The message needs at least 18
     * fields because the text is read from field 17.
     */
    private static void showSosLocationAlert(final String message, final String[] result) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                News news = new News();
                news.setId(9);
                news.setImei(result[1]);
                news.setExtra(message);
                news.setAccount(UserSession.getCurrentUser());
                // The time is "20" followed by fields 2 and 5, built the same way as in
                // queryGpsLocation. Field 3 is the coordinate string passed to CoordUtils.
                news.setTime("20" + result[2] + result[5]);
                double[] coordinate = CoordUtils.parseCoordString(result[3]);
                news.setMin(coordinate[0]);
                news.setMax(coordinate[1]);

                // Field 17 "N" means no text, so the content becomes empty; any other value is
                // decoded from hex as UTF-16BE.
                if (!result[17].equals("N")) {
                    news.setContent(new String(ConvertUtils.hexString2Bytes(result[17]), StandardCharsets.UTF_16BE));
                } else {
                    news.setContent("");
                }

                DbHelper.getInstance().replaceRecord(news);
                EventBus.getDefault().post(news);

                Intent intent = new Intent(x.app(), SosAlertActivity.class);
                intent.putExtra("news", news);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                x.app().startActivity(intent);
            }
        });
    }

    /**
     * Code 0052: the single reading in field 4 becomes an id 1 record with min, max and avg all
     * equal, timed by field 3. It runs inline on the caller's thread, and a non-numeric field 4
     * throws NumberFormatException out of handleMessage.
     */
    private static void recordVitalNews(final String message, final String[] result) {
        News news = new News();
        news.setId(1);
        news.setImei(result[1]);
        news.setExtra(message);
        news.setAccount(UserSession.getCurrentUser());
        news.setTime(result[3]);

        double data = Double.valueOf(result[4]);
        news.setMin(data);
        news.setMax(data);
        news.setAvg(data);
        DbHelper.getInstance().replaceRecord(news);
        EventBus.getDefault().post(news);
    }

    /**
     * Code 0100: ignores the message fields and posts a fixed "1008" payload as type 999, the same
     * event type that 0085 uses.
     */
    private static void postDeviceCodeEvent(String message, String[] result) {
        EventBus.getDefault().post(new Event(999, "1008"));
    }

    /**
     * Code 1007: hands the list form of the message, code field included, to VoiceDownloadManager.
     */
    private static void forwardToPacketHandler(ArrayList<String> content) {
        VoiceDownloadManager.fetchDownloadList(content);
    }

    /**
     * Entry point for each text frame; an empty message or one without a comma is dropped
     * silently. result comes from String.split, which drops trailing empty fields; content is the
     * StringUtils2 list for the one handler that needs a list. Dispatch is a chain of exact string
     * comparisons on field 0, and unknown codes do nothing.
     */
    public static void handleMessage(String message) {
        if (!TextUtils.isEmpty(message) && message.contains(",")) {
            LogUtils.d("MinaMessageHandler:message:" + message);
            String[] result = message.split(",");
            ArrayList<String> content = StringUtils2.split(message, ",");
            String code = result[0];
            // Code 0000 is the login reply: any field 1 other than "200" triggers an HTTP
            // re-login. For example, "0000,401" calls loginToServer, while "0000,200" does
            // nothing.
            if ("0000".equals(code)) {
                if (!"200".equals(result[1])) {
                    loginToServer();
                }
            } else if ("0016".equals(code)) {
                // Field 2 must be an integer, or Integer.parseInt throws before the event is
                // posted.
                EventBus.getDefault().post(new PositionResponseEvent(Integer.parseInt(result[2])));
            } else if ("0012".equals(code)) {
                // Codes 0012, 0025 and 0061 pass the whole split array to their response event
                // without checking it here.
                EventBus.getDefault().post(new SosSetResponseEvent(result));
            } else if ("0025".equals(code)) {
                EventBus.getDefault().post(new ClockSetResponseEvent(result));
            } else if ("0061".equals(code)) {
                EventBus.getDefault().post(new ConactsSyncResponseEvent(result));
            } else if ("0001".equals(code)) {
                runGpsLocationQuery(message, result);
            } else if ("0052".equals(code)) {
                recordVitalNews(message, result);
            } else if ("0051".equals(code)) {
                postHeartRateEvent(message, result);
                // The heart-rate event is posted before any alert News records from
                // checkVitalSigns.
                checkVitalSigns(message, result);
            } else if ("0085".equals(code)) {
                postTextEvent(message, result);
            } else if ("0010".equals(code)) {
                showSosLocationAlert(message, result);
                // Besides the SOS record, this code also sends an app-wide broadcast with a fixed
                // action.
                x.app().sendBroadcast(new Intent("com.ixrelin.zwear.action.sosneedloc"));
            } else if ("0073".equals(code)) {
                showSosAlert(message, result);
            } else if ("0083".equals(code)) {
                notifyMemberOnlineStatus(message, result);
            } else if ("0063".equals(code) || "0086".equals(code)) {
                postRealHeartEvent(message, result);
            } else if ("1007".equals(code)) {
                LogUtils.d("07:" + message);
                // Marking the app as paused here later makes the reservation and fee handlers show
                // system notifications.
                MyApp.getInstance().setPaused(true);
                forwardToPacketHandler(content);
            } else if ("0090".equals(code)) {
                notifyInquiryReservation(message, result);
            } else if ("0091".equals(code)) {
                notifyMedicalReservation(message, result);
            } else if ("0092".equals(code)) {
                notifyLifeReservation(message, result);
            } else if ("0093".equals(code)) {
                notifyCostStatement(message, result);
            } else if ("0100".equals(code)) {
                postDeviceCodeEvent(message, result);
            } else if ("0200".equals(code)) {
                postStatusEvent(message, result);
            } else if ("0201".equals(code)) {
                postLocationEvent(message, result);
            } else if ("0202".equals(code)) {
                showSosAlertMessage(message, result);
            } else if ("0203".equals(code)) { // Force logout by other devices.
                LogUtils.d("0203", message);
                // Only field 3 "1" logs out. The flag is committed synchronously (isCommit true)
                // so it is persisted before every activity is finished and LoginActivity starts.
                // The steps match logoutToLogin except for the toast text.
                if (result[3].equals("1")) {
                    SPUtils.getInstance("com.melvitro.myfamiy")
                            .put("IS_LOGIN", false, true);
                    AppHelper.showShortToast("账号重复登录，请重新登录");
                    ActivityUtils.finishAllActivities();
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            }
        }
    }

    /**
     * Fetches the last known location for the IMEI in field 1 and records an id 6 News only when
     * the reply is non-empty and its data is present. Coordinates come from field 3 of the pushed
     * message, while the address text comes from the server reply. Request failures are ignored.
     */
    private static void queryGpsLocation(final String message, final String[] result) {
        BaseRequest request = new LastLocationRequest(result[1]);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    GpsLastResponse response1 = gson.fromJson(response, GpsLastResponse.class);
                    if (response1 != null && response1.getData() != null) {
                        News news = new News();
                        news.setId(6);
                        news.setImei(result[1]);
                        news.setExtra(message);
                        news.setAccount(UserSession.getCurrentUser());
                        double[] coordinate = CoordUtils.parseCoordString(result[3]);
                        news.setMin(coordinate[0]);
                        news.setMax(coordinate[1]);
                        news.setContent(response1.getData().getGpsAddress());
                        news.setTime("20" + result[2] + result[5]);
                        DbHelper.getInstance().replaceRecord(news);
                        EventBus.getDefault().post(news);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {

            }
        });
        request.execute();
    }


    /**
     * Re-authenticates over HTTP, sending the stored user id and password as query parameters to
     * the /api/s path. Cancellation, a network error, an empty body or a status other than 200 all
     * end in forceLogout. If Gson yields null, nothing changes.
     */
    private static void loginToServer() {
        String id = UserSession.getCurrentUser();
        String pwd = UserSession.getPassword();
        RequestParams params = new RequestParams(AppHelper.toAbsoluteUrl("/api/s"));
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("pwd", pwd);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException ex) {
                forceLogout();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                forceLogout();
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    forceLogout();
                    return;
                }
                Gson gson = new Gson();
                LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);
                if (ObjectUtils.isNotEmpty(loginResponse)) {
                    if (loginResponse.getStatus() == 200) {
                        // On status 200, the token and expiry are stored first, and then the
                        // socket login is driven by the state of SocketService.
                        String token = loginResponse.getData().getToken();
                        UserSession.setLoggedIn(true);
                        UserSession.setToken(token);
                        UserSession.setExpireDate(loginResponse.getData().getExpiredDate());
                        // Three cases: service running and connected sends a "1000" frame carrying
                        // a MinaLoginRequest; service running but disconnected calls connect();
                        // service not running starts SocketService.
                        if (ServiceUtils.isServiceRunning(SocketService.class.getName())) {
                            if (CommandSender.getInstance().isConnected()) {
                                CommandSender.getInstance().send(new Frame("1000", new MinaLoginRequest()));
                            } else {
                                CommandSender.getInstance().connect();
                            }
                        } else {
                            ServiceUtils.startService(SocketService.class);
                        }
                    } else {
                        forceLogout();
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a NotificationHelper with the application context; the new instance is not kept.
     */
    private static void showNotification(int soundId, String title, String content, int iconId) {
        new NotificationHelper(x.app(), soundId, title, content, iconId);
    }

    /**
     * Clears IS_LOGIN with a synchronous commit, shows the token_expired_hint toast, finishes
     * every activity through ActivityUtils and opens LoginActivity, so a single login screen
     * remains.
     */
    private static void logoutToLogin() {
        SPUtils.getInstance("com.melvitro.myfamiy")
                .put("IS_LOGIN", false, true);
        AppHelper.showShortToastRes(R.string.token_expired_hint);
        ActivityUtils.finishAllActivities();
        ActivityUtils.startActivity(LoginActivity.class);
    }

}
