/*
 * Shows the voice-message history stored for one device and records new clips. It uploads them,
 * then sends the device a command carrying the file's address. Messages go into DbHelper first and
 * refreshMessages re-reads them, so a new outgoing entry, a failure flag and a DeviceVoiceEvent
 * all appear the same way. The newest message can be marked failed in two places: when the upload
 * fails, and when a later SendVoiceResponseEvent carries a non-200 code. The device comes from a
 * UserDevice parcel, and pausing the screen clears its unread voice count.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ChatMsgEntity;
import com.melvitro.myfamily.model.DeviceVoiceEvent;
import com.melvitro.myfamily.model.SendVoiceResponseEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.RecordButton;
import com.melvitro.myfamily.view.TitleBar;
import com.tencent.bugly.crashreport.BuglyLog;

import app.request.RequestHelper;
import app.request.ResultCallback;

import app.protocol.CommandSender;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.DbHelper;
import app.util.NetworkUtils2;
import app.util.SnackbarUtil;
import app.util.UserPrefs;

import app.adapters.ChatAdapter;

import app.media.AlarmPlayer;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.FileUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_voicemail)
public class VoicemailActivity extends BaseActivity {
    private static final String TAG = VoicemailActivity.class.getSimpleName();
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;
    @ViewInject(R.id.btnRecord)
    private RecordButton recordButton;
    /**
     * Read from the bundle in readIntentExtras. Only its imei is used here.
     */
    private UserDevice device;
    private ChatAdapter chatAdapter;
    private String imei;

    private void setupRecordButton() {
        recordButton.setRecordEventListener(new RecordButton.RecordEventListener() {
            @Override
            public void onRecordStart() {
                BuglyLog.e(TAG, "start");
            }

            @Override
            public void onRecordFinish(String audioPath, int duration) {
                BuglyLog.e("record", audioPath + duration);
                AlarmPlayer.getInstance().play(VoicemailActivity.this, R.raw.after_upload_voice);
                uploadVoice(audioPath, duration);
            }
        });

        // Recording is disabled when less than 1 MB of disk space is available
        long fileSize = FileUtil.getDiskAvailableSize();
        // For example, 800,000 free bytes is below 1,048,576, so recording is turned off. Exactly
        // 1,048,576 free bytes keeps it on.
        if (fileSize < 1024 * 1024) {
            recordButton.setEnabled(false);
            ToastUtils.showLong(R.string.ient_mem);
        }
    }

    /**
     * Builds the adapter bound to the device id. initViews calls refreshMessages, which needs this
     * adapter to exist.
     */
    private void initView() {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.voicemail);
        setupRecordButton();
        chatAdapter = new ChatAdapter(this, imei);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Stores an outgoing entry (msgType false) timestamped now before the upload result is known,
     * so it shows at once. The text holds the file name, and the duration gets a trailing
     * double-quote mark, so 5 becomes 5".
     */
    private void addLocalVoiceMessage(String filePath, int duration) {
        BuglyLog.e("audioPath", filePath);
        ChatMsgEntity entity = new ChatMsgEntity();
        entity.setDate(DateUtil.currentDateTime());
        entity.setImei(imei);
        entity.setName(UserPrefs.getName());
        entity.setMsgType(false);
        entity.setTime(duration + "\"");
        entity.setText(filePath);
        DbHelper.getInstance().saveOrUpdateChatMsg(entity);
        refreshMessages();
    }

    /**
     * Flags the device's newest message rather than a specific one, relying on it being the entry
     * just added. Returns quietly when there are no messages.
     */
    private void markLastMessageFailed() {
        ChatMsgEntity entity = DbHelper.getInstance().findLatestChatMsg(imei);
        if (entity == null) {
            return;
        }
        BuglyLog.e(TAG, entity.toString());
        entity.setSuccess(false);
        DbHelper.getInstance().saveOrUpdateChatMsg(entity);
        refreshMessages();
    }

    /**
     * Reloads every message for the device and scrolls to the last one, so flag changes show up as
     * well as new entries.
     */
    private void refreshMessages() {
        List<ChatMsgEntity> messages = DbHelper.getInstance().findChatMsgsByImei(imei);
        chatAdapter.setMessages(messages);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Subtracts this device's count from the total before zeroing it. For example, a total of 7
     * with 3 for this device leaves 4 and 0. The posted event also reaches this activity's own
     * deviceVoiceChanged.
     */
    private void resetUnreadCount() {
        int voiceNum = UserPrefs.getVoiceNum(imei);
        UserPrefs.setTotalVoiceNum(UserPrefs.getTotalVoiceNum() - voiceNum);
        UserPrefs.setVoiceNum(imei, 0);
        EventBus.getDefault().post(new DeviceVoiceEvent(imei));
    }

    /**
     * When offline or when the file is missing, a toast is shown and nothing is stored or sent.
     * Otherwise the local entry is stored, then the upload starts.
     */
    private void uploadVoice(String filePath, int duration) {
        if (!NetworkUtils2.isNetworkConnected(x.app())) {
            AppHelper.showShortToastRes(R.string.no_network);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            AppHelper.showShortToastRes(R.string.recording_fail);
            return;
        }
        String fileName = file.getName();
        addLocalVoiceMessage(fileName, duration);
        RequestHelper.getInstance().uploadFile(file, new ResultCallback() {
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                BuglyLog.e(TAG, throwable.getMessage());
                markLastMessageFailed();
            }

            @Override
            public void onSuccess(String data) {
                String url;
                if (TextUtils.isEmpty(data)) {
                    url = null;
                    markLastMessageFailed();
                } else {
                    BuglyLog.e("SoundMeter,result", data);
                    try {
                        JSONObject object = new JSONObject(data);
                        // The reply is read as a JSON object keyed by the uploaded file's name. A
                        // missing key or a non-JSON reply marks the message failed and sends
                        // nothing to the device.
                        url = object.getString(fileName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        markLastMessageFailed();
                        return;
                    }
                    // The stored value is appended after the /api/fs/ prefix as returned by
                    // AppHelper.toAbsoluteUrl.
                    url = AppHelper.toAbsoluteUrl("/api/fs/") + url;
                    // Comma-separated: 1007, the device id, then the address. With imei 123 and
                    // address U the command is 1007,123,U.
                    String command = String.format("1007,%s,%s", imei, url);
                    CommandSender.getInstance().send(command);
                    LogUtils.d("voice123:" + url + "||" + command);
                }
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceVoiceChanged(DeviceVoiceEvent event) {
        refreshMessages();
    }

    @Override
    protected void initViews() {
        refreshMessages();
    }

    /**
     * Takes the UserDevice parcel under key device from the given bundle. A null bundle or a
     * missing parcel throws here. EventBus registration happens here and is undone in onDestroy.
     */
    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        device = savedInstanceState.getParcelable("device");
        imei = device.getImei();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AlarmPlayer.getInstance().release();
        chatAdapter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AlarmPlayer.getInstance().pause();
        // Clearing on pause also covers voice messages that arrived while the screen was open.
        resetUnreadCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlarmPlayer.getInstance().resume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendVoiceResponse(SendVoiceResponseEvent event) {
        if (event == null) {
            return;
        }
        String code = event.getCode();
        LogUtils.d("event:" + event + "||code:" + code);
        // A code of 401 or 403 shows a network-error toast. Any other code except 200, including
        // null, shows a quiet snackbar asking to check the device is online. With 200 the message
        // is left as it is. Both failure branches flag the newest message.
        if ("403".equals(code) || "401".equals(code)) {
            markLastMessageFailed();
            AppHelper.showShortToastRes(R.string.net_error);
        } else if (!"200".equals(code)) {
            SnackbarUtil.showShortQuiet(recyclerView, R.string.please_check_online);
            markLastMessageFailed();
        }
    }
}
