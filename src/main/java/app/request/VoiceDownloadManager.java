package app.request;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.model.ChatMsgEntity;
import com.melvitro.myfamily.model.DeviceVoiceEvent;
import com.melvitro.myfamily.model.Voice;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.DbHelper;
import app.util.ErrorToast;
import app.util.NetworkUtils2;
import app.util.ShareImageUtils;
import app.util.UserPrefs;
import app.util.UserSession;

/**
 * 录音下载管理
 */
public class VoiceDownloadManager {

    /**
     * Log tag for the BuglyLog error lines written in this class.
     */
    private final static String TAG = "p";

    /**
     * A fileId of -1, as passed by enqueueDownload, skips the call entirely. Otherwise it sends a
     * blocking PUT with the token and "f"=1; failures are logged and reported, never thrown.
     */
    private static void markFileDownloaded(int fileId) {
        if (fileId == -1) return;
        String markUrl = AppHelper.toAbsoluteUrl("/api/file") + "/" + fileId;
        RequestParams markParams = new RequestParams(markUrl);
        markParams.addQueryStringParameter("t", UserSession.getToken());
        markParams.addQueryStringParameter("f", "1");
        try {
            x.http().requestSync(HttpMethod.PUT, markParams, String.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            BuglyLog.e(TAG, throwable.getMessage());
            CrashReport.postCatchedException(throwable);
        }

    }

    /**
     * Returns quietly when offline or when FileUtil reports under 10240 free. The file is saved
     * under a fresh name in the voice folder: autoRename off keeps that exact path, and autoResume
     * lets a partial file continue. getSync blocks, so callers run this on a background task.
     * Errors are reported and swallowed, and then no message is saved.
     */
    public static void downloadFile(String path, String imei, int fileId, String savedTime) {
        if (!NetworkUtils2.isNetworkConnected(x.app())) return;
        long availSize = FileUtil.getDiskAvailableSize();
        if (availSize < 10240) return;
        final String fileName = ShareImageUtils.createVoiceFileName();
        File targetFile = new File(UserPrefs.getVoiceDir(), fileName);
        RequestParams params = new RequestParams(path);
        params.setAutoRename(false);
        params.setAutoResume(true);
        params.setSaveFilePath(targetFile.getAbsolutePath());

        try {
            File file = x.http().getSync(params, File.class);
            // Only a file that was actually returned leads to a saved chat message.
            if (file == null) return;
            saveChatMessage(file.getName(), imei, fileId, savedTime);
        } catch (Throwable ex) {
            ex.printStackTrace();
            BuglyLog.e(TAG, ex.getMessage());
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * Needs at least three entries, with the IMEI at index 1 and a non-empty URL at index 2; for
     * example, ["a","123","u"] downloads u for 123. The total count grows by one before the task
     * runs, and fileId -1 means no server mark follows; the current time becomes the save time.
     */
    private static void enqueueDownload(final ArrayList<String> imeiList) {
        if (imeiList.size() < 3 || TextUtils.isEmpty(imeiList.get(2))) return;
        UserPrefs.setTotalVoiceNum(UserPrefs.getTotalVoiceNum() + 1);
        final String imei = imeiList.get(1);
        final String downloadUrl = imeiList.get(2);
        x.task().run(new Runnable() {
            @Override
            public void run() {
                downloadFile(downloadUrl, imei, -1, DateUtil.formatUtcCompactDateTime(new Date()));
            }
        });
    }

    /**
     * Returns at once when offline. The list query is asynchronous, and its success handler
     * chooses between the server's list and the fallback URL in imeiList.
     */
    public static void fetchDownloadList(final ArrayList<String> imeiList) {
        if (!NetworkUtils2.isNetworkConnected(x.app())) return;

        RequestParams params = new RequestParams(AppHelper.toAbsoluteUrl("/api/file"));
        params.addQueryStringParameter("t", UserSession.getToken());
        LogUtils.d("DownLoadManager:" + params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // The raw reply is written to BuglyLog at error level before parsing.
                BuglyLog.e(TAG, result);
                Gson gson = new Gson();
                final Voice voice = gson.fromJson(result, Voice.class);
                if (voice == null) return;
                // A 401 reply shows no error and falls back to the single URL in imeiList.
                if (voice.getStatus() == 401) {
                    enqueueDownload(imeiList);
                    return;
                }
                // Any other non-200 status shows a toast chosen by its code, and nothing is
                // downloaded.
                if (voice.getStatus() != 200) {
                    ErrorToast.showErrorByCode(voice.getStatus());
                    return;
                }
                // A missing or empty data list also falls back to imeiList.
                if (voice.getData() == null || voice.getData().size() == 0) {
                    enqueueDownload(imeiList);
                    return;
                }
                // The total grows by the list size before any download finishes; for example, 3
                // entries raise it by 3 even if some downloads then fail.
                UserPrefs.setTotalVoiceNum(UserPrefs.getTotalVoiceNum() + voice.getData().size());
                // The downloads run one after another on a single background task, because each
                // downloadFile call blocks.
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        for (Voice.DataBean bean : voice.getData()) {
                            downloadFile(bean.getPath(), bean.getSender(), bean.getId(),
                                    bean.getCreateAt());
                        }
                    }
                });

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                CrashReport.postCatchedException(throwable);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Builds a message whose text is the file name and whose sender name comes from UserPrefs for
     * the IMEI, then saves it through DbHelper. It then raises the per-IMEI voice count, posts a
     * DeviceVoiceEvent for listeners, and marks the file downloaded last.
     */
    private static void saveChatMessage(String name, String imei, int fileId, String savedTime) {
        ChatMsgEntity msgEntity = new ChatMsgEntity();
        msgEntity.setDate(DateUtil.utcToDateTimeLogged(savedTime));
        msgEntity.setMsgType(true);
        msgEntity.setName(UserPrefs.getName(imei));
        msgEntity.setText(name);
        msgEntity.setImei(imei);
        // The time field is left as an empty string; the date set above carries the converted save
        // time.
        msgEntity.setTime("");
        DbHelper.getInstance().saveIfSpaceAvailable(msgEntity);

        UserPrefs.setVoiceNum(imei, UserPrefs.getVoiceNum(imei) + 1);

        EventBus.getDefault().post(new DeviceVoiceEvent(imei));

        markFileDownloaded(fileId);

    }
}
