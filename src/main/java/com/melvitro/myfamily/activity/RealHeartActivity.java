/*
 * Runs a live heart-rate session for the device passed in the extras, steered by taps on the heart
 * image. The tap handler sends commands through CommandSender and moves heartState from idle to
 * measuring to finished. Readings and command responses arrive as EventBus events on the main
 * thread. Readings for this device's imei drive the heart animation, digit display, chart and
 * state face, while responses only change the status text. Registration happens in initViews and
 * is undone in onDestroy, which also releases the shared AlarmPlayer.
 */
package com.melvitro.myfamily.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.HeartRateEvent;
import com.melvitro.myfamily.model.RealHeartResponseEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.DigitalGroupView;
import com.melvitro.myfamily.view.HeartbeatView;
import com.melvitro.myfamily.view.TitleBar;

import app.media.AlarmPlayer;
import app.protocol.CommandSender;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Live heart rate for one device. Tapping the heart image sends start or stop commands. Each
 * matching HeartRateEvent plays a sound, updates the digits, adds a point to the chart and sets a
 * low, normal or high state.
 */
@ContentView(R.layout.fragment_real_heart)
public class RealHeartActivity extends BaseActivity implements HeartbeatView.HeartbeatAnimListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.heartView)
    private HeartbeatView heartBeatView;

    @ViewInject(R.id.digitView)
    private DigitalGroupView digitView;

    @ViewInject(R.id.text_state)
    private TextView stateTextView;

    @ViewInject(R.id.emoj_state)
    private ImageView emojiView;

    @ViewInject(R.id.state)
    private TextView stateText;

    @ViewInject(R.id.chart)
    private LineChart heartChart;

    private YAxis leftYAxis;

    private int lastHeartRate = 0;

    /**
     * Holds chart points in arrival order. Each point's x value is its index at insertion, so the
     * line grows one step to the right per reading.
     */
    private final List<Entry> readings = new ArrayList<>();

    private int heartState = 0;//心率页状态:0->初始状态;1->测量;2->测量完成

    private UserDevice device;// 接收的设备

    @Override
    protected void readIntentExtras(Bundle data) {
        // onHeart and both command builders read this device's imei, so the device extra has to be
        // present.
        device = data.getParcelable("device");
    }

    @Override
    protected void initViews() {
        // The heart view reports the end of its animation to onAnimationEnd2.
        heartBeatView.setHeartBeatAnimListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.real_time_realheart);
        // setupChart installs an empty LineData, which onHeart replaces on every reading.
        setupChart();
    }

    /**
     * 心率图表
     */
    private void setupChart() {
        heartChart.setNoDataText("");
        heartChart.setDrawGridBackground(false);

        // no description text
        heartChart.getDescription().setEnabled(false);

        // enable touch gestures
        heartChart.setTouchEnabled(true);

        // enable scaling and dragging
        heartChart.setDragEnabled(true);
        heartChart.setScaleEnabled(true);
        heartChart.setPinchZoom(true);

        // no borders
        heartChart.setDrawBorders(false);

        Description description = new Description();
        description.setText("");
        heartChart.setDescription(description);
        LineData data = new LineData();
        heartChart.setData(data);
        Legend l = heartChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        XAxis xAxis = heartChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);

        // The left axis floor is fixed at 20 rather than zero. The right axis is disabled at the
        // end of setup, so this axis carries every value.
        leftYAxis = heartChart.getAxisLeft();
        leftYAxis.setAxisMinValue(20f);
        leftYAxis.setStartAtZero(false);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setDrawAxisLine(false);

        /*************参考线**********************/
        LimitLine upper_limit = new LimitLine(120f,
                x.app().getString(R.string.warning_line));
        // Two dashed reference lines carry the warning label, at 120 and at 50. The lower one
        // equals the low threshold in onHeart, while the high state there starts above 100, below
        // the upper line.
        upper_limit.setLineWidth(1f);
        upper_limit.enableDashedLine(5f, 5f, 0f);
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        upper_limit.setTextSize(9f);
        upper_limit.setTextColor(Color.GRAY);

        LimitLine lower_limit = new LimitLine(50f,
                x.app().getString(R.string.warning_line));
        lower_limit.setLineWidth(1f);
        lower_limit.enableDashedLine(5f, 5f, 0f);
        lower_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lower_limit.setTextSize(9f);
        lower_limit.setTextColor(Color.GRAY);

        leftYAxis.addLimitLine(upper_limit);
        leftYAxis.addLimitLine(lower_limit);

        heartChart.getAxisRight().setEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止播放
        AlarmPlayer.getInstance().release();
        // Undoes the registration from initViews, so later events no longer reach this screen's
        // views.
        EventBus.getDefault().unregister(this);
    }

    // 心率
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeart(HeartRateEvent heartRateEvent) {
        // Events for other devices are ignored by comparing imei values.
        if (heartRateEvent != null && device.getImei().equals(heartRateEvent.getImei())) {
            int beat = Integer.valueOf(heartRateEvent.getHeart());
            // The value 356 is handled apart from all others: it stops the animation and shows the
            // real_time_nowear text, without recording a point or playing a sound.
            if (beat != 356) {
                // When the animation is idle, a finished session (heartState 2) keeps it stopped
                // and shows completion. Any other state starts it, so a reading can start the
                // animation before the user taps.
                if (!heartBeatView.isRunning()) {
                    if (heartState == 2) {
                        heartBeatView.stop();
                        stateText.setText(R.string.real_time_completion);
                        stateText.setVisibility(View.VISIBLE);
                    } else {
                        heartBeatView.start();
                        stateText.setVisibility(View.GONE);
                    }
                }
                // 播放通知音
                AlarmPlayer.getInstance().play(activity, R.raw.heart);
                // Every accepted reading plays the heart sound, shows the number and appends a
                // chart point.
                digitView.setDigits(beat);
                readings.add(new Entry(readings.size(), beat));
                // The whole list is wrapped in a fresh, unlabelled data set on every reading,
                // which replaces the chart data rather than appending to it.
                heartChart.setData(new LineData(Collections.<ILineDataSet>singletonList(new LineDataSet(readings, ""))));
                // Below 50 is low, above 100 is high, and 50 to 100 inclusive is normal. For
                // example, 45 shows the low face, 72 the normal face and 130 the high face.
                if (beat < 50) {
                    emojiView.setImageResource(R.drawable.emoj_heart_low);
                    stateTextView.setText(R.string.real_time_realheart_low);
                } else if (beat > 100) {
                    emojiView.setImageResource(R.drawable.emoj_heart_high);
                    stateTextView.setText(R.string.real_time_realheart_high);
                } else {
                    emojiView.setImageResource(R.drawable.emoj_heart_ok);
                    stateTextView.setText(R.string.real_time_realheart_normal);
                }
                heartBeatView.animateHeartRate(lastHeartRate, beat);
            } else {
                if (heartBeatView.isRunning()) {
                    heartBeatView.stop();
                }
                stateText.setText(R.string.real_time_nowear);
                stateText.setVisibility(View.VISIBLE);
            }
        }
    }

    // 实时响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsResponse(RealHeartResponseEvent realHeartResponse) {
        // Offline responses show the not-online text. Online responses show the startup or
        // completion text, and completion also stops the animation. Online responses that are
        // neither start nor end change nothing.
        if (realHeartResponse.isOnline()) {
            if (realHeartResponse.isStart()) {//启动
                stateText.setText(R.string.real_time_startup);
                stateText.setVisibility(View.VISIBLE);
            } else if (realHeartResponse.isEnd()) {//结束
                if (heartBeatView.isRunning()) {
                    heartBeatView.stop();
                }
                stateText.setText(R.string.real_time_completion);
                stateText.setVisibility(View.VISIBLE);
            }
        } else {
            stateText.setText(R.string.real_time_notonline);
            stateText.setVisibility(View.VISIBLE);
        }
    }

    private void sendStartCommand() {
        String type = "1063";
        String imei = device.getImei();
        long currentTime = System.currentTimeMillis();
        String param = "1,30,0";
        // Commands are comma-joined as type, imei, current milliseconds and the parameter list,
        // for example 1063,<imei>,<millis>,1,30,0.
        String startCommand = String.format("%s,%s,%s,%s", type, imei, currentTime, param);
        CommandSender.getInstance().sendCommand(startCommand);
    }

    private void sendStopCommand() {
        // 停止心率
        String commandType = "1086";
        String imei = device.getImei();
        long currentTime = System.currentTimeMillis();
        String commandParams = "1000,0,30,0";
        String heartCmd = String.format("%s,%s,%s,%s", commandType, imei, currentTime, commandParams);
        CommandSender.getInstance().sendCommand(heartCmd);
        // A second command follows, using the start command's type 1063 but with first parameter 0
        // instead of 1. Each of the two commands carries its own timestamp.
        String startCommand = String.format("%s,%s,%s,%s", "1063", device.getImei(), System.currentTimeMillis(), "0,30,0");
        CommandSender.getInstance().sendCommand(startCommand);
    }

    @Event(R.id.heart_img)
    private void startAnim(View view) {
        // A tap while measuring sends the stop commands and ends the session in state 2. A tap in
        // state 0 or 2 sends the start command only if the animation is idle, yet always moves to
        // state 1.
        if (heartState == 1) {
            sendStopCommand();
            heartBeatView.stop();
            stateText.setText(R.string.real_time_completion);
            stateText.setVisibility(View.VISIBLE);
            heartState = 2;
        } else {
            if (!heartBeatView.isRunning()) {
                sendStartCommand();
                stateText.setText(R.string.real_heart_open);
                stateText.setVisibility(View.VISIBLE);
            }
            heartState = 1;
        }
    }

    // 动画结束
    @Override
    public void onAnimationEnd2() {
        // Called by the heart view through the listener set in initViews, and shows the completion
        // text.
        stateText.setText(R.string.real_time_completion);
        stateText.setVisibility(View.VISIBLE);
    }

    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (heartBeatView.isRunning()) {
                heartBeatView.stop();
            }
        }
    };

    private Runnable noResponseRunnable = new Runnable() {
        @Override
        public void run() {
            stateText.setText(R.string.real_time_noresponse);
            stateText.setVisibility(View.VISIBLE);
            if (heartBeatView.isRunning()) {
                heartBeatView.stop();
            }
        }
    };

    private Runnable stopCommandRunnable = new Runnable() {
        @Override
        public void run() {
            sendStopCommand();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The shared player is paused while the screen is hidden and resumed in onResume.
        AlarmPlayer.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AlarmPlayer.getInstance().resume();
    }
}
