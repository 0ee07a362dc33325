/*
 * Binds one heart-rate or blood-oxygen reading to a device row. The constructor fixes the
 * measurement type and the device whose member avatar is shown. setData sets the name, avatar and
 * IMEI, then fills HealthErrDataView with a state title, background, unit and value chosen by
 * type. A type other than 0 or 1 fills only the device fields.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppHelper;
import app.util.DateUtil;

import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.HeartRate;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.HealthErrDataView;

import org.xutils.x;

public class HeartRateHolder extends BaseViewHolder<HeartRate> {

    private TextView timeView;
    private TextView nameView;
    private TextView imeiView;
    private ImageView avatarView;
    private HealthErrDataView healthView;
    // 0 shows heart rate, 1 shows blood oxygen
    private int type;
    /**
     * Supplies the member avatar for every row bound by this holder, whichever reading is shown.
     */
    private UserDevice userDevice;

    public HeartRateHolder(ViewGroup parent, int type, UserDevice userDevice) {
        super(parent, R.layout.news_heart_item_layout);
        this.type = type;
        this.userDevice = userDevice;
        avatarView = (ImageView) $(R.id.image_user_avatar);
        imeiView = $(R.id.text_imei);
        timeView = $(R.id.text_time);
        nameView = $(R.id.text_name);
        healthView = $(R.id.health_err_data_view);
    }
    @Override
    public void setData(HeartRate dataBean) {
        super.setData(dataBean);
        nameView.setText(AppHelper.getDeviceDisplayName(dataBean.getImei()));
        // Falls back to the bundled camera avatar when the device has no member or the member has
        // no avatar, so a recycled row does not keep another member's picture.
        if (ObjectUtils.isNotEmpty(userDevice.getMember()) && ObjectUtils.isNotEmpty(userDevice.getMember().getAvatar())) {
            AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
        } else {
            avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
        }

        imeiView.setText(dataBean.getImei());
        // The display name is hidden when it equals the raw IMEI, so the IMEI is not shown twice.
        // This check relies on the name having been set from getDeviceDisplayName above.
        if (nameView.getText().toString().equals(dataBean.getImei())) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }
        if (0 == type) {
            // State 2 is low, 1 is high, and any other value or a missing state is normal. Each
            // branch sets both the title and the background so they always match.
            if (ObjectUtils.isNotEmpty(dataBean.getHeartstate())) {
                if (2 == dataBean.getHeartstate()) {
                    healthView.setTextTitle(R.string.real_time_realheart_low);
                    healthView.setBackgroundResource(R.drawable.data_low_bg);
                } else if (1 == dataBean.getHeartstate()) {
                    healthView.setTextTitle(R.string.real_time_realheart_high);
                    healthView.setBackgroundResource(R.drawable.data_high_bg);
                } else {
                    healthView.setTextTitle(R.string.real_time_realheart_normal);
                    healthView.setBackgroundResource(R.drawable.data_normal_bg);
                }
            } else {
                healthView.setTextTitle(R.string.real_time_realheart_normal);
                healthView.setBackgroundResource(R.drawable.data_normal_bg);
            }


            timeView.setText(DateUtil.formatTimeAgoString(dataBean.getStartAt()));
            // The normal-range text is cleared on every bind so a recycled view shows no leftover
            // range.
            healthView.setTextNormalRange("");
            healthView.setTextUnit(R.string.heart_rate_unit);
            healthView.setTextValue(String.valueOf(dataBean.getHeartRate()));
        } else if (1 == type) {
            // Blood oxygen reuses the heart-rate state strings and backgrounds with the same
            // mapping: 2 is low, 1 is high, and anything else is normal.
            if (ObjectUtils.isNotEmpty(dataBean.getBloodstate())) {
                if (2 == dataBean.getBloodstate()) {
                    healthView.setTextTitle(R.string.real_time_realheart_low);
                    healthView.setBackgroundResource(R.drawable.data_low_bg);
                } else if (1 == dataBean.getBloodstate()) {
                    healthView.setTextTitle(R.string.real_time_realheart_high);
                    healthView.setBackgroundResource(R.drawable.data_high_bg);
                } else {
                    healthView.setTextTitle(R.string.real_time_realheart_normal);
                    healthView.setBackgroundResource(R.drawable.data_normal_bg);
                }
            } else {
                healthView.setTextTitle(R.string.real_time_realheart_normal);
                healthView.setBackgroundResource(R.drawable.data_normal_bg);
            }


            timeView.setText(DateUtil.formatTimeAgoString(dataBean.getStartAt()));
            healthView.setTextNormalRange("");
            healthView.setTextUnit(R.string.blood_ox_unit);
            healthView.setTextValue(String.valueOf(dataBean.getBloodOxygen()));
        }
    }

}
