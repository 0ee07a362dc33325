/*
 * Alert screen, shown over the lock screen, for an event carried as a News parcelable. onCreate
 * runs in a fixed order: window flags and the extra are read, the layout is bound, the texts and a
 * static map image are filled, then ringer, sound and vibration start. The lifecycle callbacks
 * share the AlarmPlayer singleton and a wake lock. Resume takes the lock and resumes the sound,
 * pause stops sound and vibration, stop drops the lock, and destroy releases the player. The view
 * button hands the event location to a map screen chosen by device region and closes the alert.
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
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.app.MyApp;
import com.melvitro.myfamily.model.Gps;
import com.melvitro.myfamily.model.News;
import com.tencent.bugly.crashreport.BuglyLog;

import app.media.AlarmPlayer;

import app.util.AppHelper;
import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.UserSession;

import org.xutils.x;

public class SosAlertActivity extends Activity implements View.OnClickListener {

    private TextView nameText;
    private TextView imeiText;
    private TextView addressText;
    private TextView timeText;
    private ImageView mapImage;

    private News news;

    /**
     * Held from onResume to onStop, and set back to null on release so the next resume builds a
     * new one.
     */
    private PowerManager.WakeLock wakeLock;

    private Vibrator vibrator;

    private void acquireWakeLock() {
        if (wakeLock == null) {
            BuglyLog.e("msg", "Activity begin start ");
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // The lock dims rather than fully lights the screen, and the wakeup flag makes taking
            // the lock switch the screen on.
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    getClass().getCanonicalName());
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        }
    }

    private void loadMap() {
        // Min and max are the same pair the view button later stores as latitude and longitude.
        String staticImg = CoordUtils.staticMapUrl(news.getMin(), news.getMax());
        LogUtils.d("url:" + staticImg);
        AppHelper.bindImage(mapImage, staticImg);
    }

    private void readIntent(Intent intent) {
        // requestWindowFeature must run before setContentView, which is why onCreate calls this
        // before initViews. The flags let the alert appear over the keyguard and keep the screen
        // on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        news = (News) intent.getParcelableExtra("news");
    }

    private void initViews() {
        setContentView(R.layout.activity_sos_alert);

        nameText = findViewById(R.id.name);
        imeiText = (TextView) findViewById(R.id.imei);
        addressText = (TextView) findViewById(R.id.addr);
        timeText = (TextView) findViewById(R.id.time);
        mapImage = (ImageView) findViewById(R.id.map_pic);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_view_sos).setOnClickListener(this);
        // Any other id keeps the title set in the layout.
        if (news.getId() == 10) {//电子围栏
            TextView textView = findViewById(R.id.text_title);
            textView.setText(R.string.electric_fence);
        }

    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void fillData() {
        // Returns before touching the texts when no news extra arrived.
        if (news == null) return;
        String devicename = AppHelper.getDeviceDisplayName(news.getImei());
        nameText.setText(x.app().getString(R.string.name) + ":" + devicename);
        news.getImei();
        imeiText.setText(x.app().getString(R.string.imei) + ":" + news.getImei());
        addressText.setText(news.getContent());
        // The event time is shown relative to now.
        timeText.setText(DateUtil.formatTimeAgoString(news.getTime()));
        loadMap();
    }

    //声音震动提示
    private void startAlert() {
        NotificationManager notificationManager = (NotificationManager) MyApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android N and later, changing the ringer mode can require notification policy access.
        // Without it, the user is sent to that settings page and the alert stops here: no ringer
        // change, no sound and no vibration.
        if (notificationManager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started from the application context, hence the new-task flag above.
                MyApp.getInstance().startActivity(intent);
                return;
            }
        }
        AudioManager am = null;
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Takes the device out of silent or vibrate ringer mode before the sound starts.
            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }

        playAlertSound();
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            // Pattern: wait 2000 ms, then vibrate 2000 ms; repeat index 0 loops it until cancel()
            // in onPause.
            vibrator.vibrate(new long[]{2000, 2000}, 0);
        }
    }

    public void playAlertSound() {
        BuglyLog.e("ee", "正在响铃");

        AlarmPlayer.getInstance().play(this, R.raw.fence_alert);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            finish();
        } else if (v.getId() == R.id.btn_view_sos) {
            // Builds a position record from the event, with gpsOrLbs set false and the event
            // content as the address.
            Gps gps = new Gps();
            gps.setImei(news.getImei());
            gps.setTm(news.getTime());
            gps.setGpsLat(news.getMin());
            gps.setGpsLng(news.getMax());
            gps.setGpsOrLbs(false);
            gps.setGpsAddress(news.getContent());

            Intent intent = null;
            // Devices flagged as China devices open MapPositionActivity and all others open
            // GooglePositionActivity; both receive the record under data.
            if (UserSession.isChinaDevice(news.getImei())) {
                intent = new Intent(this, MapPositionActivity.class);
            } else {
                intent = new Intent(this, GooglePositionActivity.class);
            }
            intent.putExtra("data", gps);
            ActivityUtils.startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("SOSAlert");
        readIntent(getIntent());
        initViews();
        fillData();
        startAlert();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlarmPlayer.getInstance().release();

    }

    @Override
    protected void onPause() {
        super.onPause();
        AlarmPlayer.getInstance().pause();
        // Vibration is cancelled here, but only startAlert starts it, so after a pause and resume
        // the sound comes back without vibration.
        if (vibrator != null) {
            vibrator.cancel();
        }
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
        // Releases the lock only if it is still held, which ties the wake lock to the screen being
        // visible rather than to the activity's whole life.
        releaseWakeLock();
    }
}
