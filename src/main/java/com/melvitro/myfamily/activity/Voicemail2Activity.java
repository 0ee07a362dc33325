/*
 * Shows the voice-message history stored for one device and lets the user record and upload new
 * voice clips. Each change is written to DbHelper first and then re-read by refreshMessages, which
 * rebuilds the whole list. Changes include a new outgoing message, a failure flag and a
 * DeviceVoiceEvent. A finished recording plays a cue sound, is stored as an outgoing message and
 * is then uploaded. An upload error or empty reply marks the newest stored message as
 * unsuccessful. Opening and pausing the screen clear this device's unread voice count and subtract
 * it from the app-wide total.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ChatMsgEntity;
import com.melvitro.myfamily.model.DeviceVoiceEvent;
import com.melvitro.myfamily.model.SendVoiceResponseEvent;
import com.melvitro.myfamily.view.RecordButton;
import com.tencent.bugly.crashreport.BuglyLog;

import app.request.RequestHelper;
import app.request.ResultCallback;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.DbHelper;
import app.util.NetworkUtils2;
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

@ContentView(R.layout.activity_voicemail2)
public class Voicemail2Activity extends BaseActivity {
    private static final String TAG = Voicemail2Activity.class.getSimpleName();
    @ViewInject(R.id.recycleView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.btnRecord)
    private RecordButton recordButton;
    /**
     * Created in initView. refreshMessages and onDestroy both use it, so initView must have run
     * before either is called.
     */
    private ChatAdapter chatAdapter;
    /**
     * Display name looked up for the device in readIntentExtras. It is applied to the action bar
     * only when non-empty.
     */
    private String title;
    private String imei;

    /**
     * The finish callback is set before the disk-space check. A button disabled for low space
     * therefore still carries the listener.
     */
    private void setupRecordButton() {
        recordButton.setRecordEventListener(new RecordButton.RecordEventListener() {
            @Override
            public void onRecordStart() {
                BuglyLog.e(TAG, "start");
            }

            @Override
            public void onRecordFinish(String audioPath, int duration) {
                BuglyLog.e("record", audioPath + duration);
                // The cue sound plays before uploadVoice runs its checks. It is heard even when
                // the upload is then refused for no network or a missing file.
                AlarmPlayer.getInstance().play(Voicemail2Activity.this, R.raw.after_upload_voice);
                Voicemail2Activity.this.uploadVoice(audioPath, duration);
            }
        });

        // Recording is disabled when less than 1 MB of disk space is available
        long fileSize = FileUtil.getDiskAvailableSize();
        // For example, 800,000 free bytes is below 1,048,576, so recording is turned off. Exactly
        // 1,048,576 free bytes keeps it on.
        if (fileSize < 1024 * 1024) {
            recordButton.setEnabled(false);
            AppHelper.showLongToastRes(R.string.ient_mem);
        }
    }

    /**
     * Builds an outgoing entry (msgType false) timestamped now and stores it before the upload
     * result is known, so it shows in the list at once. The text field holds the file name from
     * uploadVoice. The duration gets a trailing double-quote mark, so 5 becomes 5".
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
     * Picks the newest message for the device rather than a specific one, relying on
     * addLocalVoiceMessage having stored it last. Returns quietly when the device has no messages.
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
     * Reloads every message for the device instead of appending one. Flag changes made by
     * markLastMessageFailed therefore show up too, and the view then scrolls to the last item.
     */
    private void refreshMessages() {
        List<ChatMsgEntity> messages = DbHelper.getInstance().findChatMsgsByImei(imei);
        chatAdapter.setMessages(messages);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Subtracts this device's count from the total before zeroing it. For example, a total of 7
     * with 3 for this device leaves 4 and 0; zeroing first would subtract nothing. The posted
     * event also reaches this activity's own deviceVoiceChanged while it is registered.
     */
    private void resetUnreadCount() {
        int voiceNum = UserPrefs.getVoiceNum(imei);
        UserPrefs.setTotalVoiceNum(UserPrefs.getTotalVoiceNum() - voiceNum);
        UserPrefs.setVoiceNum(imei, 0);
        EventBus.getDefault().post(new DeviceVoiceEvent(imei));
    }

    /**
     * When offline or when the recorded file is missing, a toast is shown and no message is
     * stored. Otherwise the local entry is stored before the upload starts.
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
        // Only the bare file name is kept. The server reply is read as a JSON object keyed by this
        // name.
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
                // An empty reply counts as a failed upload.
                if (TextUtils.isEmpty(data)) {
                    url = null;
                    markLastMessageFailed();
                } else {
                    BuglyLog.e("SoundMeter,result", data);
                    try {
                        JSONObject object = new JSONObject(data);
                        // getString throws JSONException when the reply has no entry for this file
                        // name or is not a JSON object.
                        url = object.getString(fileName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        url = null;
                    }
                    url = "/api/fs/" + url;
                    String deviceImei = imei;
                }
            }

        });
    }

    /**
     * Runs on the main thread because it touches the adapter and the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceVoiceChanged(DeviceVoiceEvent event) {
        refreshMessages();
    }

    /**
     * Reads the device id from the intent and clears its unread count as soon as the screen is set
     * up.
     */
    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        imei = intent.getStringExtra("imei");
        title = UserPrefs.getName(imei);
        resetUnreadCount();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop once the screen is gone.
        EventBus.getDefault().register(this);
        refreshMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AlarmPlayer.getInstance().release();
        chatAdapter.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initView closes the screen.
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AlarmPlayer.getInstance().pause();
        // Clearing again on pause also covers voice messages that arrived while the screen was
        // open.
        resetUnreadCount();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
    }

    /**
     * Sets up the action bar, the record button and the list. The adapter built here is needed by
     * refreshMessages.
     */
    protected void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setupRecordButton();
        chatAdapter = new ChatAdapter(this, imei);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
