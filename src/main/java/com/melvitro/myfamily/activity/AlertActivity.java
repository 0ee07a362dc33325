/*
 * Shows a full-screen alarm over the lock screen. onCreate sets the window flags, inflates the
 * layout, then starts a ringtone and a repeating vibration. The shared AlarmPlayer singleton is
 * paused in onPause, resumed in onResume and released in onDestroy. A screen wake lock is taken in
 * onResume and dropped in onStop. Cancel closes the screen.
 */
package com.melvitro.myfamily.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitro.myfamily.R;
import com.melvitro.myfamily.app.MyApp;
import com.tencent.bugly.crashreport.BuglyLog;

import app.media.AlarmPlayer;

/**
 * 提示界面
 *
 */
public class AlertActivity extends Activity implements View.OnClickListener {
    /**
     * Kept so onPause can stop the vibration started in startAlarm.
     */
    private Vibrator vibrator;

    /* activity创建时调用 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews because requestWindowFeature must be called before setContentView.
        configureWindow(getIntent());
        initViews();
        initListeners();
        startAlarm();
    }

    private void initListeners() {

    }

    /*
     * 锁屏时显示并点亮屏幕
     */
    private void configureWindow(Intent intent) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        // Lets the window appear over the keyguard and dismiss it; the next call switches the
        // screen on and keeps it on while the window is shown.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        String infoType = intent.getStringExtra("infoType");
        String id = intent.getStringExtra("id"); // 此消息id

    }


    private void initViews() {
        setContentView(R.layout.activity_alert);
        TextView titleText = (TextView) findViewById(R.id.text_title);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        TextView info1Text = (TextView) findViewById(R.id.info1);
        TextView info2Text = (TextView) findViewById(R.id.info2);
        TextView info3Text = (TextView) findViewById(R.id.info3);
        TextView info4Text = (TextView) findViewById(R.id.info4);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.ok) {
        }
    }

    private PowerManager.WakeLock wakeLock;

    /**
     * The null check keeps repeated onResume calls from stacking locks; if the lock is not
     * released, it times out on its own after 10 minutes (600000 ms).
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            BuglyLog.e("msg", "Activity begin start ");
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    , getClass().getCanonicalName());
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            // Nulling the field lets the next onResume acquire a fresh lock.
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sound and vibration stop when the screen leaves the foreground; onResume resumes only
        // the sound.
        AlarmPlayer.getInstance().pause();
        if (null != vibrator)
            vibrator.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlarmPlayer.getInstance().release();
    }


    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
        AlarmPlayer.getInstance().resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWakeLock();
    }

    /**
     * On Android 7.0 (API 24) and later, if Do Not Disturb policy access is not granted, the
     * settings page is opened and the method returns with no sound or vibration. The page is
     * opened from the application context, so it needs NEW_TASK.
     */
    private void startAlarm() {
        NotificationManager notificationManager = (NotificationManager) MyApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        //Android 7.0 及以上需要判断是否有访问“策略访问控制”的权限
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(intent);
                return;
            }
        }


        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Forces normal ringer mode so the alarm is audible even if the phone was silenced; on
            // API 24 and later this runs only after policy access is confirmed above.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }

        playAlarmSound();

        //设置震动
        if (null == vibrator)
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (null != vibrator)
            vibrator.vibrate(new long[]{2000, 2000}, 0);

    }

    /**
     * 播放闹钟铃声
     */
    public void playAlarmSound() {
        BuglyLog.e("ee", "正在响铃");
        AlarmPlayer.getInstance().play(this, R.raw.fence_alert);
    }


}
