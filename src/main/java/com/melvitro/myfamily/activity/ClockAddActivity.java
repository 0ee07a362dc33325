/*
 * Creates an alarm clock for one device. The user picks hour and minute, names the clock, and sets
 * the weekly repeat, an on/off switch and an optional recorded voice. submit validates the form
 * and rejects names already stored locally for the device's IMEI. It then sends a "1025" frame
 * built from a ClockSetRequest through CommandSender, behind a non-cancelable loading dialog with
 * a 15-second timeout. The reply arrives as a ClockSetResponseEvent on EventBus. On success,
 * pendingRequest is saved to the local database and posted on EventBus, and the app returns to
 * ClockManageActivity. EventBus registration happens in readIntentExtras and is undone in
 * onDestroy.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.ClockSetResponseEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.service.model.ClockSetRequest;
import com.melvitro.myfamily.view.InfoEditItem;
import com.melvitro.myfamily.view.InfoSwitchItem;
import com.melvitro.myfamily.view.InfoTextArrItem;
import com.melvitro.myfamily.view.PickerView;
import com.melvitro.myfamily.view.TitleBar;
import com.melvitro.myfamily.view.recorder.RecordVoiceButton;

import app.protocol.CommandSender;
import app.protocol.Frame;
import app.request.BaseRequest;
import app.request.FileUploadRequest;
import app.util.AppHelper;
import app.util.DbHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加闹钟设置
 */
@ContentView(R.layout.activity_clock_add)
public class ClockAddActivity extends BaseActivity implements RecordVoiceButton.RecordVoiceListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.picker_hour)
    private PickerView hourPicker;
    @ViewInject(R.id.picker_minute)
    private PickerView minutePicker;
    @ViewInject(R.id.item_name)
    private InfoEditItem nameItem;
    @ViewInject(R.id.item_switch)
    private InfoSwitchItem switchItem;
    @ViewInject(R.id.item_record)
    private RecordVoiceButton recordButton;
    @ViewInject(R.id.item_cycle)
    private InfoTextArrItem cycleItem;

    /**
     * Device parcel passed as the "device" extra; its IMEI keys the local clock records and the
     * request.
     */
    private UserDevice device;
    /**
     * Two-digit strings kept in sync by the pickers and joined as HHmm when sending.
     */
    private String hour;
    private String minute;
    /**
     * 每周重复的日期
     */
    private boolean[] selectedDays = {false, false, false, false, false, false, false};
    /**
     * Posted 15 seconds after a send and removed when a response arrives or the screen is
     * destroyed; if it runs, it hides loading and shows a timeout toast.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            dismissLoading();
            AppHelper.showLongToastRes(R.string.response_time_out_try_again);
        }
    };
    /**
     * Set on each send and saved to the database only when the device confirms it.
     */
    private ClockSetRequest pendingRequest;

    /**
     * selectedDays backs the multi-choice dialog, and each toggle writes into it at once, so
     * choices stay even if Cancel is pressed; only OK refreshes the cycle text.
     */
    @Event(value = {R.id.btn_cycle_list}, type = View.OnClickListener.class)
    private void itemClick(View view) {
        new AlertDialog.Builder(this).setMultiChoiceItems(R.array.weedays, selectedDays, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                selectedDays[which] = isChecked;
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] weeks = getResources().getStringArray(R.array.weedays);
                // Builds a list with a leading comma and strips the first character. For example,
                // days 0 and 2 give ",A" then ",A,C", shown as "A,C"; with no day picked the text
                // is cleared.
                String content = "";
                for (int i = 0; i < selectedDays.length; i++) {
                    if (selectedDays[i]) {
                        content = String.format("%s,%s", content, weeks[i]);
                    }
                }
                if (content.length() > 1) {
                    content = content.substring(1);
                    cycleItem.setText(content);
                } else {
                    cycleItem.setText(null);
                }
            }
        }).create().show();
    }

    private void submit() {
        String name = nameItem.getContentText();
        // Weekday bitmask where bit i is set for selectedDays[i]: days 0 and 2 give 1 + 4 = 5, and
        // all seven give 127, which still fits in a byte.
        byte bw = 0;
        for (int i = 0; i < selectedDays.length; i++) {
            if (selectedDays[i]) {
                bw += (byte) Math.pow(2, i);
            }
        }
        // Checked in order: the name first, then at least one weekday.
        if (TextUtils.isEmpty(name)) {
            AppHelper.showLongToastRes(R.string.input_clock_name_hint);
        } else if (bw == 0) {
            AppHelper.showLongToastRes(R.string.select_weekday_hint);
        } else {
            LogUtils.d("doSubmit:" + recordButton.getFileUrl());
            // Checks for duplicate names among the clocks stored for this IMEI. A match anywhere
            // returns early, and the request is sent only when the loop reaches the last record
            // with no match.
            List<ClockSetRequest> clockSetReqs = DbHelper.getInstance().findClocksByImei(device.getImei());
            if (null != clockSetReqs && clockSetReqs.size() != 0) {// 如果不为空
                for (int m = 0; m < clockSetReqs.size(); m++) {
                    if (name.equals(clockSetReqs.get(m).getClockName())) {
                        //该设备中存在重名
                        AppHelper.showLongToastRes(R.string.input_clock_name_already_hint);
                        return;
                    } else {
                        if (m == clockSetReqs.size() - 1) {// 在这个循环中，并没有找到重名的，所以可以直接保存
                            // The user cannot dismiss the loading dialog; the response handler or
                            // timeoutTask closes it.
                            showLoadingNotCancelable();
                            x.task().postDelayed(timeoutTask, 15 * 1000);
                            // For example, hour "07" and minute "05" give "0705".
                            String time = hour + minute;
                            pendingRequest = new ClockSetRequest(device.getImei(), time, name, bw, recordButton.getFileUrl(), switchItem.isChecked());
                            Frame frame = new Frame("1025", pendingRequest);
                            CommandSender.getInstance().send(frame);
                        }
                    }
                }
            } else {
                // No clocks are stored yet, so nothing can clash and the request is sent directly.
                showLoadingNotCancelable();
                x.task().postDelayed(timeoutTask, 15 * 1000);
                String time = hour + minute;
                pendingRequest = new ClockSetRequest(device.getImei(), time, name, bw, recordButton.getFileUrl(), switchItem.isChecked());
                Frame frame = new Frame("1025", pendingRequest);
                CommandSender.getInstance().send(frame);
            }
        }
    }

    /**
     * Fills the pickers with zero-padded values 00–23 and 00–59 and preselects the current time;
     * for example, 9:05 sets hour "09" and minute "05". Seeding the fields here means submitting
     * without touching the pickers uses the current time.
     */
    private void initPickers() {
        Calendar calendar = Calendar.getInstance();
        final List<String> hours = new ArrayList<String>();
        final List<String> minutes = new ArrayList<String>();
        // 小时取值范围：0-23
        for (int i = 0; i < 24; i++) {
            hours.add((i < 10 ? "0" : "") + i);
        }
        // 分钟取值范围：0-59
        for (int i = 0; i < 60; i++) {
            minutes.add((i < 10 ? "0" : "") + i);
        }

        int cHour = calendar.get(Calendar.HOUR_OF_DAY);
        int cMinute = calendar.get(Calendar.MINUTE);
        hour = (cHour < 10 ? "0" : "") + cHour;
        minute = (cMinute < 10 ? "0" : "") + cMinute;

        hourPicker.setData(hours);
        hourPicker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(String text) {
                hour = text;
            }
        });
        minutePicker.setData(minutes);
        minutePicker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(String text) {
                minute = text;
            }
        });

        hourPicker.setSelected(hour);
        minutePicker.setSelected(minute);
    }

    @Override
    protected void initViews() {

    }


    private void initTitleBar() {
        titleBar.setTitle(R.string.add_clock);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setLeftTextColor(getResources().getColor(R.color.white));
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageResource(R.mipmap.icon_back);
        titleBar.setActionTextColor(getResources().getColor(R.color.white));
        // The title bar's Submit action is the only path to submit().
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.submit)) {
            @Override
            public void performAction(View titleBar) {
                submit();
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Uploads the recorded file by name. On success, the button shows the completed label and
     * stores the URL from buildAltFileUrl, which submit later puts into the request. Only the
     * failure path dismisses the loading dialog.
     */
    @Override
    public void onRecordFinish(long second, String filepath, String filename) {
        showLoading();
        final FileUploadRequest request = new FileUploadRequest(filename);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String responseData) {
                recordButton.setText(getString(R.string.record_complete));
                recordButton.setFileUrl(request.buildAltFileUrl(responseData));
                LogUtils.d("onFinishRecord", request.buildAltFileUrl(responseData), recordButton.getFileUrl());
            }

            @Override
            public void onFailure(ApiResultType errorType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // Registered here and unregistered in onDestroy; the launch extras must contain the
        // device.
        EventBus.getDefault().register(this);
        device = extras.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        initPickers();
        recordButton.setEnrecordVoiceListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout so it cannot run after the screen is gone.
        x.task().removeCallbacks(timeoutTask);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so UI calls are made directly. Any reply first cancels the
     * timeout and hides loading, and type "D" is then ignored. Status "200" with code "300" means
     * the device's clock limit is reached, and other "200" replies save the clock. "502" shows the
     * offline hint, and any other status shows the timeout message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResponse(ClockSetResponseEvent event) {
        x.task().removeCallbacks(timeoutTask);
        dismissLoading();
        if ("D".equals(event.getType())) {
            return;
        } else {// 闹钟设置

            if ("200".equals(event.getStatus())) {
                if ("300".equals(event.getCode())) {
                    AppHelper.showLongToastRes(R.string.clock_count_limit_hint);
                } else {//保存成功

                    List<ClockSetRequest> clockSetReqs = DbHelper.getInstance().findClocksByImei(device.getImei());
                    if (null != clockSetReqs && clockSetReqs.size() != 0) {// 如果不为空
                        for (int m = 0; m < clockSetReqs.size(); m++) {
                            // If the name is already stored, the method returns without saving
                            // again; saving happens only after the loop reaches the last record.
                            if (event.getName().equals(clockSetReqs.get(m).getClockName())) {
                                return;
                            } else {
                                if (m == clockSetReqs.size() - 1) {// 在这个循环中，并没有找到重名的，所以可以直接保存
                                    DbHelper.getInstance().saveRecord(pendingRequest);
                                    AppHelper.showLongToastRes(R.string.set_success);
                                    EventBus.getDefault().post(pendingRequest);
                                    // If ClockManageActivity is already in the task, CLEAR_TOP
                                    // closes the activities above it, including this one.
                                    Intent intent = new Intent(ClockAddActivity.this, ClockManageActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("device", device);
                                    ActivityUtils.startActivity(intent);
                                }
                            }
                        }
                    } else {//还未添加，第一次添加
                        DbHelper.getInstance().saveRecord(pendingRequest);
                        AppHelper.showLongToastRes(R.string.set_success);
                        EventBus.getDefault().post(pendingRequest);
                        Intent intent = new Intent(ClockAddActivity.this, ClockManageActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("device", device);
                        ActivityUtils.startActivity(intent);
                    }
                }
            } else if ("502".equals(event.getStatus())) {
                LogUtils.d(getString(R.string.sos_set_offline_hint));
                AppHelper.showLongToastRes(R.string.sos_set_offline_hint);
            } else {
                LogUtils.d(getString(R.string.response_time_out_try_again));
                AppHelper.showLongToastRes(R.string.response_time_out_try_again);
            }
        }
    }
}
