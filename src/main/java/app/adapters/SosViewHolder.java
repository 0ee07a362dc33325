/*
 * Fills one SOS alert row: member name and avatar, GPS address, time since the alert started,
 * handling state, a static map image of its coordinates and a fence label. The avatar comes from
 * the current user's disk cache of devices keyed by IMEI, falling back to a default camera
 * drawable when there is no cached device, member or avatar.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.DeviceSos;
import com.melvitro.myfamily.model.UserDevice;

import org.xutils.x;

import app.util.AppHelper;
import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.UserSession;

public class SosViewHolder extends BaseViewHolder<DeviceSos> {

    private ImageView avatarView;
    private TextView addressView, timeView, stateView, userNameView;
    private ImageView mapView;
    private TextView typeNameView;

    public SosViewHolder(ViewGroup parent) {
        super(parent, R.layout.sos_item_layout);
        avatarView = $(R.id.image_user_avatar);
        addressView = $(R.id.text_address);
        timeView = $(R.id.text_time);
        stateView = $(R.id.text_state);
        userNameView = $(R.id.text_user_name);
        mapView = $(R.id.image_map);
        typeNameView = $(R.id.text_type_name);
    }

    @Override
    public void setData(DeviceSos data) {
        String userName = AppHelper.getDeviceDisplayName(data.getImei());
        CacheDiskUtils diskUtils = CacheDiskUtils.getInstance(UserSession.getCurrentUser());
        UserDevice cache = diskUtils.getParcelable(data.getImei(), UserDevice.CREATOR);
        if (cache != null && cache.getMember() != null && ObjectUtils.isNotEmpty(cache.getMember().getAvatar())) {
            AppHelper.bindAvatar(avatarView, cache.getMember().getAvatar());
        } else {
            avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
        }

        addressView.setText(data.getGpsAddress());
        // Status -1 shows pending and 0 processed; any other status leaves stateView with its
        // previous text.
        if (data.getStatus() == -1) {
            stateView.setText(R.string.pending);
        } else if (data.getStatus() == 0) {
            stateView.setText(R.string.processed);
        }
        timeView.setText(DateUtil.formatTimeAgoString(data.getStartAt()));
        userNameView.setText(userName);
        x.image().bind(mapView, CoordUtils.staticMapUrl(data.getGpsLat(), data.getGpsLng()));
        // Fence types 0 and 1 pick fixed strings; any other value shows the alert's own type name.
        if (data.getFenceType() == 0) {
            typeNameView.setText(R.string.fence_outside);
        } else if (data.getFenceType() == 1) {
            typeNameView.setText(R.string.fence_enter);
        } else {
            typeNameView.setText(data.getTypeName());
        }
        // The label is visible only for type 9000, so the text chosen above is hidden for every
        // other alert type.
        if (data.getType() != 9000) {
            typeNameView.setVisibility(View.GONE);
        } else {
            typeNameView.setVisibility(View.VISIBLE);
        }
    }
}
