/*
 * Binds one health measurement row in a list. The holder is built for a single measurement kind,
 * given by its type code, and setData casts each item to the record class for that kind and fills
 * the avatar, name, IMEI, time and the HealthErrDataView tile. Every branch follows the same
 * order: device name, avatar from the current user's disk cache keyed by IMEI, IMEI text, name
 * visibility, state title and background, then time, unit and value. Type codes other than 1, 2,
 * 3, 4, 5, 19, 20 and 25 leave the views as they were, so a recycled row keeps its previous
 * content.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppHelper;
import app.util.DateUtil;
import app.util.HealthLevel;
import app.util.UserSession;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.HeartRate;
import com.melvitro.myfamily.model.Sport;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.HealthErrDataView;

import org.xutils.x;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Health record item.
 */
public class HealthRecordHolder extends BaseViewHolder<Object> {

    /**
     * Shows the member avatar of the cached device, or the camera_avatar drawable when none can be
     * found.
     */
    private ImageView avatarView;
    private TextView imeiView;
    private TextView timeView;
    private TextView nameView;
    /**
     * Composite tile that receives the state title, the state background, the unit, the value and
     * the normal-range line from every branch.
     */
    private HealthErrDataView dataView;

    /**
     * Measurement kind code, fixed at construction; it picks both the branch in setData and the
     * class the item is cast to.
     */
    private int type;

    /**
     * The layout is fixed to news_heart_item_layout, so every view id looked up here must exist in
     * that layout, whatever the type.
     */
    public HealthRecordHolder(ViewGroup container, int type) {
        super(container, R.layout.news_heart_item_layout);
        avatarView = $(R.id.image_user_avatar);
        imeiView = $(R.id.text_imei);
        timeView = $(R.id.text_time);
        nameView = $(R.id.text_name);
        dataView = $(R.id.health_err_data_view);

        this.type = type;
        // Logs the type code under the tag TYPE each time a holder is created.
        LogUtils.d("TYPE", type);
    }


    /**
     * The adapter must hand in an object of the class matching type, because each branch casts
     * without checking; a mismatched item throws ClassCastException.
     */
    @Override
    public void setData(final Object data) {
        if (type == 2) { //心率
            // Heart rate records carry the IMEI, a heartstate code, a start time and the heart
            // rate value read below.
            final HeartRate heartRate = (HeartRate) data;

            // The name text must be set before the visibility check below, because that check
            // reads the text back from the view.
            nameView.setText(AppHelper.getDeviceDisplayName(heartRate.getImei()));
            // The disk cache instance is named after the current user and keyed by IMEI, so each
            // user sees only avatars cached under their own session.
            UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getParcelable(heartRate.getImei(), UserDevice.CREATOR);
            // Falls back to the default drawable when the device is not cached, has no member, or
            // the avatar is empty.
            if (userDevice != null && userDevice.getMember() != null && ObjectUtils.isNotEmpty(userDevice.getMember().getAvatar())) {
                AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
            } else {
                avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
            }

            imeiView.setText(heartRate.getImei());
            // If the display name equals the IMEI, the name row is hidden so the IMEI is not shown
            // twice, since imeiView already shows it.
            if (nameView.getText().toString().equals(heartRate.getImei())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            // State code 2 maps to the low title and background, 1 maps to high, and any other
            // value or a missing state maps to normal.
            if (ObjectUtils.isNotEmpty(heartRate.getHeartstate())) {
                if (heartRate.getHeartstate() == 2) {
                    dataView.setTextTitle(R.string.real_time_realheart_low);
                    dataView.setBackgroundResource(R.drawable.data_low_bg);
                } else if (heartRate.getHeartstate() == 1) {
                    dataView.setTextTitle(R.string.real_time_realheart_high);
                    dataView.setBackgroundResource(R.drawable.data_high_bg);
                } else {
                    dataView.setTextTitle(R.string.real_time_realheart_normal);
                    dataView.setBackgroundResource(R.drawable.data_normal_bg);
                }
            } else {
                dataView.setTextTitle(R.string.real_time_realheart_normal);
                dataView.setBackgroundResource(R.drawable.data_normal_bg);
            }
            // Heart rate and blood oxygen show a relative time derived from startAt, while the
            // other kinds show an absolute date.
            timeView.setText(DateUtil.formatTimeAgoString(heartRate.getStartAt()));
            // Clears the normal-range line; only the steps branch puts text there.
            dataView.setTextNormalRange("");
            dataView.setTextUnit(R.string.heart_rate_unit);
            dataView.setTextValue(String.valueOf(heartRate.getHeartRate()));
        } else if (type == 3) { //血氧
            // Blood oxygen reuses the HeartRate record, reading bloodstate and bloodOxygen in
            // place of heartstate and heartRate.
            final HeartRate heartRate = (HeartRate) data;
            nameView.setText(AppHelper.getDeviceDisplayName(heartRate.getImei()));
            UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getParcelable(heartRate.getImei(), UserDevice.CREATOR);
            if (userDevice != null && userDevice.getMember() != null && ObjectUtils.isNotEmpty(userDevice.getMember().getAvatar())) {
                AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
            } else {
                avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
            }

            imeiView.setText(heartRate.getImei());
            if (nameView.getText().toString().equals(heartRate.getImei())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            // Same mapping as for heart rate: bloodstate 2 is low, 1 is high, and anything else or
            // empty is normal.
            if (ObjectUtils.isNotEmpty(heartRate.getBloodstate())) {
                if (heartRate.getBloodstate() == 2) {
                    dataView.setTextTitle(R.string.real_time_realheart_low);
                    dataView.setBackgroundResource(R.drawable.data_low_bg);
                } else if (heartRate.getBloodstate() == 1) {
                    dataView.setTextTitle(R.string.real_time_realheart_high);
                    dataView.setBackgroundResource(R.drawable.data_high_bg);
                } else {
                    dataView.setTextTitle(R.string.real_time_realheart_normal);
                    dataView.setBackgroundResource(R.drawable.data_normal_bg);
                }
            } else {
                dataView.setTextTitle(R.string.real_time_realheart_normal);
                dataView.setBackgroundResource(R.drawable.data_normal_bg);
            }
            timeView.setText(DateUtil.formatTimeAgoString(heartRate.getStartAt()));
            dataView.setTextNormalRange("");
            dataView.setTextUnit(R.string.blood_ox_unit);
            // The value is written with String.valueOf, so it appears exactly as the model returns
            // it, with no rounding.
            dataView.setTextValue(String.valueOf(heartRate.getBloodOxygen()));
        } else if (type == 4) { //血糖
            // Blood sugar records hold their state as a string, so the checks below compare
            // against "2" and "1" rather than numbers.
            final UserDevice.BloodSugarsBean bloodSugarBean = (UserDevice.BloodSugarsBean) data;

            nameView.setText(AppHelper.getDeviceDisplayName(bloodSugarBean.getImei()));
            UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getParcelable(bloodSugarBean.getImei(), UserDevice.CREATOR);
            if (userDevice != null && userDevice.getMember() != null && ObjectUtils.isNotEmpty(userDevice.getMember().getAvatar())) {
                AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
            } else {
                avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
            }

            imeiView.setText(bloodSugarBean.getImei());
            if (nameView.getText().toString().equals(bloodSugarBean.getImei())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            if (ObjectUtils.isNotEmpty(bloodSugarBean.getState())) {
                if (bloodSugarBean.getState().equals("2")) {
                    dataView.setTextTitle(R.string.real_time_realheart_low);
                    dataView.setBackgroundResource(R.drawable.data_low_bg);
                } else if (bloodSugarBean.getState().equals("1")) {
                    dataView.setTextTitle(R.string.real_time_realheart_high);
                    dataView.setBackgroundResource(R.drawable.data_high_bg);
                } else {
                    dataView.setTextTitle(R.string.real_time_realheart_normal);
                    dataView.setBackgroundResource(R.drawable.data_normal_bg);
                }
            } else {
                dataView.setTextTitle(R.string.real_time_realheart_normal);
                dataView.setBackgroundResource(R.drawable.data_normal_bg);
            }
            // startAt for this kind holds epoch milliseconds as text; Long.parseLong throws
            // NumberFormatException if it is not numeric, and the result is shown as yyyy-MM-dd
            // HH:mm in the device locale.
            final String format1 = "yyyy-MM-dd HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(format1, Locale.getDefault());
            timeView.setText(TimeUtils.millis2String(Long.parseLong(bloodSugarBean.getStartAt()), format));
            dataView.setTextNormalRange("");
            dataView.setTextUnit(R.string.blood_sugar_unit);
            // The tile shows the max field of the blood sugar record as its value.
            dataView.setTextValue(String.valueOf(bloodSugarBean.getMax()));
        } else if (type == 5) { //血压
            // Blood pressure takes both its title and its background from HealthLevel, using the
            // state and the check type, both at level L2.
            final UserDevice.BloodPressuresBean bloodPressuresBean = (UserDevice.BloodPressuresBean) data;
            nameView.setText(AppHelper.getDeviceDisplayName(bloodPressuresBean.getImei()));
            UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getParcelable(bloodPressuresBean.getImei(), UserDevice.CREATOR);
            if (userDevice != null && userDevice.getMember() != null && ObjectUtils.isNotEmpty(userDevice.getMember().getAvatar())) {
                AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
            } else {
                avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
            }

            imeiView.setText(bloodPressuresBean.getImei());
            if (nameView.getText().toString().equals(bloodPressuresBean.getImei())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            dataView.setTextTitle(HealthLevel.getBloodPressureLevel("L2", bloodPressuresBean.getState(), bloodPressuresBean.getBloodPressCheckType()));
            dataView.setBackgroundResource(HealthLevel.getBloodPressureBackground("L2", bloodPressuresBean.getState(), bloodPressuresBean.getBloodPressCheckType()));

            final String format1 = "yyyy-MM-dd HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(format1, Locale.getDefault());
            timeView.setText(TimeUtils.millis2String(Long.parseLong(bloodPressuresBean.getStartAt()), format));
            dataView.setTextNormalRange("");
            dataView.setTextUnit(R.string.blood_pressure_unit);
            // Builds a spanned value of the form up-arrow, max, down-arrow, min, with the arrows
            // at 25 and the numbers at 30 (the true flag makes these dp); the casts truncate, so
            // max 128.7 and min 80.2 show as ↑128↓80.
            dataView.setTextValue(new SpanUtils()
                    .append("↑").setFontSize(25, true)
                    .append(String.format("%s", (int)bloodPressuresBean.getMax())).setFontSize(30, true)
                    .append("↓").setFontSize(25, true)
                    .append(String.format("%s", (int)bloodPressuresBean.getMin())).setFontSize(30, true)
                    .create());
            // Sets the value text size to 30 after the spans are built.
            dataView.setTextValueSize(30f);

        } else if (type == 19) { //体重
            // Weight uses string state codes like blood sugar but fixed literal titles instead of
            // string resources, with the same low, high and normal backgrounds.
            UserDevice.WeightsBean weightBean = (UserDevice.WeightsBean) data;
            nameView.setText(AppHelper.getDeviceDisplayName(weightBean.getImei()));
            UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getParcelable(weightBean.getImei(), UserDevice.CREATOR);
            if (userDevice != null && userDevice.getMember() != null && ObjectUtils.isNotEmpty(userDevice.getMember().getAvatar())) {
                AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
            } else {
                avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
            }

            imeiView.setText(weightBean.getImei());
            if (nameView.getText().toString().equals(weightBean.getImei())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            if (ObjectUtils.isNotEmpty(weightBean.getState())) {
                if (weightBean.getState().equals("2")) {
                    dataView.setTextTitle("偏瘦");
                    dataView.setBackgroundResource(R.drawable.data_low_bg);
                } else if (weightBean.getState().equals("1")) {
                    dataView.setTextTitle("偏重");
                    dataView.setBackgroundResource(R.drawable.data_high_bg);
                } else {
                    dataView.setTextTitle("标准");
                    dataView.setBackgroundResource(R.drawable.data_normal_bg);
                }
            } else {
                dataView.setTextTitle("标准");
                dataView.setBackgroundResource(R.drawable.data_normal_bg);
            }
            final String format1 = "yyyy-MM-dd HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(format1, Locale.getDefault());
            timeView.setText(TimeUtils.millis2String(Long.parseLong(weightBean.getStartAt()), format));
            dataView.setTextNormalRange("");
            dataView.setTextUnit(R.string.weight_unit);
            LogUtils.d(weightBean.getAvg());
            // %.1f formats in the default locale with one decimal; an avg of 65.43 shows as 65.4,
            // and the decimal separator follows the locale.
            dataView.setTextValue(String.format("%.1f", weightBean.getAvg()));
        } else if (type == 20) { //尿酸
            // Uric acid follows the weight layout: string state codes, absolute millisecond time,
            // and the average shown with one decimal.
            UserDevice.UricAcidBean uricAcid = (UserDevice.UricAcidBean) data;
            nameView.setText(AppHelper.getDeviceDisplayName(uricAcid.getImei()));
            UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getParcelable(uricAcid.getImei(), UserDevice.CREATOR);
            if (userDevice != null && userDevice.getMember() != null && ObjectUtils.isNotEmpty(userDevice.getMember().getAvatar())) {
                AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
            } else {
                avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
            }

            imeiView.setText(uricAcid.getImei());
            if (nameView.getText().toString().equals(uricAcid.getImei())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            // State "2" is low, "1" is high, and anything else or empty is normal, using the
            // shared low, high and normal string resources.
            if (ObjectUtils.isNotEmpty(uricAcid.getState())) {
                if (uricAcid.getState().equals("2")) {
                    dataView.setTextTitle(R.string.real_time_realheart_low);
                    dataView.setBackgroundResource(R.drawable.data_low_bg);
                } else if (uricAcid.getState().equals("1")) {
                    dataView.setTextTitle(R.string.real_time_realheart_high);
                    dataView.setBackgroundResource(R.drawable.data_high_bg);
                } else {
                    dataView.setTextTitle(R.string.real_time_realheart_normal);
                    dataView.setBackgroundResource(R.drawable.data_normal_bg);
                }
            } else {
                dataView.setTextTitle(R.string.real_time_realheart_normal);
                dataView.setBackgroundResource(R.drawable.data_normal_bg);
            }

            final String format1 = "yyyy-MM-dd HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(format1, Locale.getDefault());
            timeView.setText(TimeUtils.millis2String(Long.parseLong(uricAcid.getStartAt()), format));
            dataView.setTextNormalRange("");
            dataView.setTextUnit(R.string.uric_acid_unit);
            LogUtils.d(uricAcid.getAvg());
            dataView.setTextValue(String.format("%.1f", uricAcid.getAvg()));
        } else if (type == 25) { //体温

            // Body temperature reuses the UricAcidBean record; its state goes to HealthLevel
            // temperature lookups at level L2 instead of the inline mapping.
            final UserDevice.UricAcidBean uric = (UserDevice.UricAcidBean) data;

            nameView.setText(AppHelper.getDeviceDisplayName(uric.getImei()));
            UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getParcelable(uric.getImei(), UserDevice.CREATOR);
            if (userDevice != null && userDevice.getMember() != null && ObjectUtils.isNotEmpty(userDevice.getMember().getAvatar())) {
                AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
            } else {
                avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
            }

            imeiView.setText(uric.getImei());
            if (nameView.getText().toString().equals(uric.getImei())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            dataView.setTextTitle(HealthLevel.getTemperatureLevel("L2", uric.getState()));
            dataView.setBackgroundResource(HealthLevel.getTemperatureBackground("L2", uric.getState()));

            final String format1 = "yyyy-MM-dd HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(format1, Locale.getDefault());
            timeView.setText(TimeUtils.millis2String(Long.parseLong(uric.getStartAt()), format));
            dataView.setTextNormalRange("");
            // The unit is a literal degree-Celsius string here, not a string resource as in the
            // other branches.
            dataView.setTextUnit("℃");
            LogUtils.d(uric.getAvg());
            dataView.setTextValue(String.format("%.1f", uric.getAvg()));
        } else if (type == 1) { //步数
            // Steps has no state: the title is always the steps label, and the tile's range line
            // carries the activity period instead.
            final Sport sport = (Sport) data;
            nameView.setText(AppHelper.getDeviceDisplayName(sport.getImei()));
            UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getParcelable(sport.getImei(), UserDevice.CREATOR);
            if (userDevice != null && userDevice.getMember() != null && ObjectUtils.isNotEmpty(userDevice.getMember().getAvatar())) {
                AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
            } else {
                avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
            }

            imeiView.setText(sport.getImei());
            if (nameView.getText().toString().equals(sport.getImei())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            dataView.setTextTitle(R.string.steps);
            // Start and stop are parsed as UTC date strings, unlike the millisecond fields of the
            // other kinds.
            Date startAt = DateUtil.parseUtcDate(sport.getStartAt());
            Date stopAt = DateUtil.parseUtcDate(sport.getStopAt());
            String date = TimeUtils.date2String(stopAt, DateUtil.monthDayFormat);
            DateFormat hmFormat = DateUtil.hourMinuteFormat;
            // Builds the period as the month-day of the stop time, a space, then start time and
            // stop time joined by a hyphen, both in DateUtil's hour-minute format.
            date = date + " " + TimeUtils.date2String(startAt, hmFormat) + "-" + TimeUtils.date2String(stopAt, hmFormat);
            // The row time is relative to createAt, the record's creation time, not to the
            // activity period shown on the tile.
            timeView.setText(DateUtil.formatTimeAgoString(sport.getCreateAt()));
            dataView.setTextNormalRange(date);
            dataView.setTextUnit(R.string.steps_unit);
            dataView.setTextValue(String.valueOf(sport.getSteps()));
        }
    }
}
