/*
 * Drives the live sleep-pad screen for one device, identified by the imei extra. initViews sends a
 * SleepSwitchRequest with state 1, and onDestroy sends one with state 0. Realtime readings arrive
 * as EventBus events on the main thread. Each event for this imei updates the heart and
 * respiration gauges, the out-of-bed figures, and a background that tells in-bed from out-of-bed.
 * While the person is out of bed, a Handler ticks every second and counts outBedSeconds upward; it
 * stops rescheduling once an in-bed event arrives.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.BaseResponse;
import com.melvitro.myfamily.view.HealthDataProgressView;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.SleepSwitchRequest;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_r_t_sleep_pad)
public class RTSleepPadActivity extends BaseActivity {//睡眠仪

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.view_result)
    private ConstraintLayout resultLayout;

    //出床时长
    @ViewInject(R.id.sleeppad_outbedtime)
    private TextView outBedTimeText;

    //出床次数
    @ViewInject(R.id.sleeppad_outbedcount)
    private TextView outBedCountText;

    //体动总次数
    @ViewInject(R.id.sleeppad_bodymovecount)
    private TextView bodyMoveCountText;

    //平均体动次数
    @ViewInject(R.id.sleeppad_avgbodymovecount)
    private TextView avgBodyMoveCountText;

    @ViewInject(R.id.img_sleep_heart)
    private HealthDataProgressView heartView;

    @ViewInject(R.id.value_sleep_heart)
    private TextView heartValueText;

    @ViewInject(R.id.img_sleep_respiratoryrate)
    private HealthDataProgressView respiratoryView;//呼吸率

    @ViewInject(R.id.value_sleep_respiratoryrate)
    private TextView respiratoryValueText;//呼吸率

    private String imei;

    private boolean monitoring;

    private int heartRate;//心率

    private int respiratoryRate;//呼吸率

    /**
     * Set from the reported out-of-bed seconds on in-bed events, and incremented by each timer
     * tick.
     */
    private int outBedSeconds;//出床时长（秒为单位）

    /**
     * While true, each tick schedules the next one. An in-bed event clears it, so the chain ends
     * after any tick already queued.
     */
    public boolean outBedTiming = true;

    @Event(type = View.OnClickListener.class,
            value = {R.id.btn_history})
    private void OnClick(View view) {
        if (view.getId() == R.id.btn_history) {//查看历史睡眠
            Intent intent = new Intent(x.app(), SleepDetailsActivity.class);
            intent.putExtra("imei", imei);
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * The request is built and run inside a posted task. A response with status 200 records
     * monitoring as on for state "1" and as off for any other state; an empty body, other statuses
     * and failures leave it unchanged.
     */
    private void setMonitorState(String imei, String state) {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                BaseRequest request = new SleepSwitchRequest(imei, state);
                request.setCallback(new BaseRequest.ResultCallback() {
                    @Override
                    public void onSuccess2(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            Gson gson = new Gson();
                            BaseResponse res = gson.fromJson(json, BaseResponse.class);
                            if (res.getStatus() == 200) {//操作成功
                                if (state.equals("1")) {
                                    monitoring = true;
                                } else {
                                    monitoring = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiResultType errorType) {

                    }
                });
                request.execute();
            }
        });
    }

    @Override
    protected void initViews() {
        // Switching monitoring on needs imei, which readIntentExtras sets from the extras.
        setMonitorState(imei, "1");
    }

    @Override
    protected void readIntentExtras(Bundle data) {
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        imei = data.getString("imei");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(x.app().getString(R.string.realtime_sleeppad));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued ticks keeps the handler from writing to the text view after the screen
        // is gone.
        timerHandler.removeMessages(100);
        EventBus.getDefault().unregister(this);
        // Monitoring is switched off for the same imei. The response to this request only sets a
        // field.
        setMonitorState(imei, "0");
    }

    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each tick adds one second and shows the total as HH:mm:ss. The UTC zone keeps the
            // local offset out of the duration, so 3725 seconds shows as 01:02:05.
            if (msg.what == 100) {
                outBedSeconds++;
                SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
                fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                outBedTimeText.setText(getString(R.string.outbedtime) + "：" + TimeUtils.millis2String(outBedSeconds * 1000, fmt));
                if (outBedTiming) {
                    timerHandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(com.melvitro.myfamily.model.Event event) {
        if (event.getType() == 200) {//查询实时健康数据
            // The data string is pipe-separated: index 0 is the imei, 1 the heart rate, 2 the
            // respiration rate, 3 the in-bed flag, 4 the out-of-bed count, 5 the out-of-bed
            // seconds, and 7 and 8 the total and hourly average body movements.
            String[] data = event.getData().split("\\|");
            if (data[0].equals(imei)) {
                // Only heart rates from 40 to 124 are shown. The stored previous value is passed
                // before the new one and then replaced, so 60 followed by 72 passes 60 and 72 to
                // the gauge.
                if (Integer.parseInt(data[1]) < 125 && Integer.parseInt(data[1]) > 39) {
                    heartValueText.setText(data[1]);
                    heartView.setProgress(heartRate, 125, Integer.parseInt(data[1]), 14f, R.color.green_07bf69);
                    heartRate = Integer.parseInt(data[1]);
                }
                // Respiration is accepted from 5 to 40 and stored the same way, with 41 passed to
                // the gauge as the maximum.
                if (Integer.parseInt(data[2]) < 41 && Integer.parseInt(data[2]) > 4) {
                    respiratoryValueText.setText(data[2]);
                    respiratoryView.setProgress(respiratoryRate, 41, Integer.parseInt(data[2]), 14f, R.color.yellow_dbc62c);
                    respiratoryRate = Integer.parseInt(data[2]);
                }
                SimpleDateFormat fmt1 = new SimpleDateFormat("HH:mm:ss");
                fmt1.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The reported out-of-bed seconds are formatted the same way as the timer's. While
                // the timer runs, its next tick overwrites this text from outBedSeconds.
                outBedTimeText.setText(getString(R.string.outbedtime) + "：" + TimeUtils.millis2String(Integer.parseInt(data[5]) * 1000, fmt1));
                outBedCountText.setText(getString(R.string.outbedcount) + "：" + data[4] + " 次");
                bodyMoveCountText.setText(getString(R.string.bodymovecount) + "：" + data[7] + " 次");
                avgBodyMoveCountText.setText(getString(R.string.avgbodymovecount) + "：" + data[8] + " 次/小时");
                // A flag of "1" syncs the counter to the reported seconds, halts the timer and
                // shows the in-bed background. Any other value restarts the one-second timer from
                // the current count.
                if (data[3].equals("1")) {
                    outBedSeconds = Integer.parseInt(data[5]);
                    outBedTiming = false;
                    resultLayout.setBackground(x.app().getResources().getDrawable(R.drawable.background_sleep));
                } else {
                    outBedTiming = true;
                    // only one running timer at a time
                    timerHandler.removeMessages(100);
                    timerHandler.sendEmptyMessageDelayed(100, 1000);
                    resultLayout.setBackground(x.app().getResources().getDrawable(R.drawable.background_sleep_outbed));
                }
            }
        } else if (event.getType() == 201) {
            String[] data = event.getData().split("\\|");
            if (data[0].equals(imei)) {

                if (data[1].equals("2001")) {

                }
            }
        }
    }
}
