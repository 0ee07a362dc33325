package app.adapters;

import android.graphics.ColorMatrixColorFilter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.UserDevice;

import app.filter.GrayMatrix;
import app.util.AppHelper;

import org.xutils.x;

/**
 * Card of a watch: name, IMEI, avatar (gray while offline), online state, battery, steps and
 * last known address.
 */
public class WatchViewHolder extends BaseViewHolder<UserDevice> {
    private TextView userNameView, imeiView, batteryView, stepsView, addressView;
    private ImageView avatarView, onlineView;

    public WatchViewHolder(ViewGroup parent) {
        super(parent, R.layout.watch_item_layout);
        userNameView = $(R.id.text_user_name);
        imeiView = $(R.id.text_device_imei);
        avatarView = $(R.id.image_user_avatar);
        onlineView = $(R.id.image_device_online);
        batteryView = $(R.id.text_device_battery);
        stepsView = $(R.id.text_steps);
        addressView = $(R.id.text_address);
    }

    @Override
    public void setData(UserDevice data) {
        super.setData(data);
        userNameView.setText(AppHelper.getDeviceAlias(data));
        imeiView.setText(data.getImei());
        Member member = data.getMember();
        if (member != null && ObjectUtils.isNotEmpty(member.getAvatar())) {
            AppHelper.bindAvatar(avatarView, member.getAvatar());
        } else {
            avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
        }
        // Holders are reused, so the filter is cleared again for online watches.
        if (data.isOnline()) {
            avatarView.clearColorFilter();
        } else {
            avatarView.setColorFilter(new ColorMatrixColorFilter(GrayMatrix.MATRIX));
        }
        onlineView.setImageResource(data.isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_offline);
        batteryView.setText(String.format("%s%%", data.getBatteryValue()));
        stepsView.setText(String.format("%s %s", data.getSteps(), x.app().getString(R.string.steps_unit)));
        addressView.setText(data.getLastGpsAddress());
    }
}
