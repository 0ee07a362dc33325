/*
 * Fills one member card in the device list: alias and avatar, last address, step count, weather,
 * battery, online state and four small health charts (heart rate, blood oxygen, blood sugar, blood
 * pressure). setData reads most values from the bound UserDevice but prefers a short address from
 * a per-user disk cache keyed by IMEI. Each chart, the step count and the avatar open a detail
 * screen that gets the whole device as the "device" extra. These listeners are rebound on every
 * setData, so a recycled holder opens the device it now shows.
 */
package app.adapters;

import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.MemberInfoActivity;
import com.melvitro.myfamily.activityHealth.BloodOxChartActivity;
import com.melvitro.myfamily.activityHealth.BloodPressureChartActivity;
import com.melvitro.myfamily.activityHealth.BloodSugarChartActivity;
import com.melvitro.myfamily.activityHealth.HeartRateChartActivity;
import com.melvitro.myfamily.activityHealth.StepChartActivity;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.MemberChartView;

import org.xutils.x;

import app.filter.GrayMatrix;
import app.util.AppHelper;
import app.util.UserSession;

public class MemberDeviceViewHolder extends BaseViewHolder<UserDevice> {
    private TextView userNameView, imeiView;
    private ImageView avatarView;
    private MemberChartView sugarChart, oxChart, heartChart, pressureChart;
    private TextView stepsView, weatherView, temperatureView, addressView,batteryView;
    private ImageView onlineView;

    /**
     * The layout id is passed in, so any layout used here must contain every view id looked up
     * below.
     */
    public MemberDeviceViewHolder(ViewGroup parent, int res) {
        super(parent, res);
        userNameView = $(R.id.text_user_name);
        imeiView = $(R.id.text_device_imei);
        avatarView = $(R.id.image_user_avatar);
        sugarChart = $(R.id.sugarView);
        oxChart = $(R.id.oxView);
        heartChart = $(R.id.heartView);
        pressureChart = $(R.id.pressureView);
        stepsView = $(R.id.text_steps);
        weatherView = $(R.id.text_weather);
        temperatureView = $(R.id.text_temperature);
        addressView = $(R.id.text_address);
        onlineView = $(R.id.image_device_online);
        batteryView=$(R.id.text_device_battery);
        sugarChart.setValueTextSize(12);
        pressureChart.setValueTextSize(12);
        oxChart.setValueTextSize(12);
        heartChart.setValueTextSize(12);
    }

    /**
     * Creates fresh listeners capturing this device; called from setData so each rebind replaces
     * the previous device's listeners.
     */
    private void bindChartClicks(final UserDevice device) {
        heartChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HeartRateChartActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        oxChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BloodOxChartActivity.class);
                intent.putExtra("device", device);

                ActivityUtils.startActivity(intent);
            }
        });

        pressureChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BloodPressureChartActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        sugarChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BloodSugarChartActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        stepsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StepChartActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MemberInfoActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
    }

    @Override
    public void setData(final UserDevice data) {
        String userName = AppHelper.getDeviceAlias(data);
        userNameView.setText(userName);

        Member member = data.getMember();
        // Without a member or with an empty avatar value, the default camera drawable is shown
        // instead.
        if (member != null && ObjectUtils.isNotEmpty(member.getAvatar())) {
            AppHelper.bindAvatar(avatarView, member.getAvatar());
        } else {
            avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
        }
        // The cache is scoped to the current user and keyed by IMEI; when a cached device exists,
        // its short address replaces the live GPS address even if that short address is empty.
        CacheDiskUtils diskUtils = CacheDiskUtils.getInstance(UserSession.getCurrentUser());
        UserDevice cache = diskUtils.getParcelable(data.getImei(), UserDevice.CREATOR);
        String address = data.getLastGpsAddress();
        if (ObjectUtils.isNotEmpty(cache)) {
            address = cache.getShortAddress();
        }
        addressView.setText(address);

        // Both branches build the same span: the count at 20 sp, a 30 px gap, then the unit at 13
        // sp; e.g. 3500 steps shows "3500" followed by the unit text, and zero shows a literal
        // "0".
        if (data.getSteps() == 0) {
            SpannableStringBuilder requestSpannable = new SpanUtils()
                    .append("0")
                    .setFontSize(20, true)
                    .appendSpace(30)
                    .append(x.app().getString(R.string.steps_unit))
                    .setFontSize(13, true)
                    .create();
            stepsView.setText(requestSpannable);
        } else {
            SpannableStringBuilder requestSpannable = new SpanUtils()
                    .append(String.valueOf(data.getSteps()))
                    .setFontSize(20, true)
                    .appendSpace(30)
                    .append(x.app().getString(R.string.steps_unit))
                    .setFontSize(13, true)
                    .create();
            stepsView.setText(requestSpannable);
        }
        final UserDevice.WeathersBean weather = data.getWeathers();
        if (ObjectUtils.isNotEmpty(weather)) {
            weatherView.setText(weather.getWeather());
            temperatureView.setText(weather.getTemperature());
        } else {
            temperatureView.setText("");
        }

        // "%%" is a literal percent sign, e.g. a battery value of 85 shows "85%".
        batteryView.setText(String.format("%s%%",data.getBatteryValue()));

        // Offline members get a grey colour filter on the avatar; the filter is cleared for online
        // ones because a recycled holder may still carry it from an earlier bind.
        if(data.isOnline()){
            avatarView.clearColorFilter();
        }else {
            avatarView.setColorFilter(new ColorMatrixColorFilter(GrayMatrix.MATRIX));
        }
        onlineView.setImageResource(data.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_offline);
        imeiView.setText(data.getImei());

        bindChartClicks(data);

        heartChart.setImei(data.getImei());
        heartChart.setHeartRateData(data.getLiHeartRateRecords());
        heartChart.setTitleText(R.string.heart_rate);
        // "%s" formats the value with its string form, e.g. 72 gives "72 bpm".
        heartChart.setValueText(String.format("%s bpm", data.getLastHeartRate()));

        oxChart.setImei(data.getImei());
        oxChart.setTitleText(R.string.blood_ox);
        // Reads the heart rate record list, the same list handed to the heart chart above.
        oxChart.setBloodOxData(data.getLiHeartRateRecords());
        oxChart.setValueText(String.format("%s%%", data.getLastBloodOxygen()));

        sugarChart.setImei(data.getImei());
        sugarChart.setTitleText(R.string.blood_sugar);
        sugarChart.setBloodSugarData(data.getBloodSugars());
        sugarChart.setValueText(String.format("%s mmol/L", data.getLastBloodSugar()));

        pressureChart.setImei(data.getImei());
        pressureChart.setTitleText(R.string.blood_pressure);

        pressureChart.setBloodPressureData(data.getBloodPressures());
        // Casting to int drops any fraction, e.g. 128.6 and 82.4 show as "↑128↓82 mmHg".
        pressureChart.setValueText(String.format("↑%s↓%s mmHg",
                (int) data.getLastBloodPressure(),
                (int) data.getLastBloodPressuremin()));

    }
}
