/*
 * Binds one location record into a row: the device's display name and avatar, the address, whether
 * the fix came from GPS or WiFi, the time, and a static map image of the coordinates. The avatar
 * comes from a UserDevice cached on disk under the current user and keyed by the record's IMEI;
 * when none is cached or it has no member, the default camera avatar is shown. The type label is
 * always hidden.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Gps;
import com.melvitro.myfamily.model.UserDevice;

import org.xutils.x;

import app.util.AppHelper;
import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.UserSession;

public class GpsViewHolder extends BaseViewHolder<Gps> {
    private ImageView avatarView;
    private TextView addressView;
    private TextView timeView;
    private TextView stateView;
    private TextView userNameView;
    private ImageView mapView;
    private TextView typeNameView;

    public GpsViewHolder(ViewGroup parent) {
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
    public void setData(Gps sos) {

        String deviceName = AppHelper.getDeviceDisplayName(sos.getImei());
        UserDevice device = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getParcelable(sos.getImei(), UserDevice.CREATOR);
        if (device != null && device.getMember() != null) {
            AppHelper.bindAvatar(avatarView, device.getMember().getAvatar());
        } else {
            avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
        }
        addressView.setText(sos.getGpsAddress());
        // A true isGpsOrLbs shows the GPS label, false the WiFi label.
        if(sos.isGpsOrLbs()){
            stateView.setText(R.string.loc_type_gps);
        }else{
            stateView.setText(R.string.loc_type_wifi);
        }
        timeView.setText(DateUtil.formatTimeAgoString(sos.getTm()));
        userNameView.setText(deviceName);
        // CoordUtils builds the map image URL from latitude and longitude, and xUtils loads it
        // into the view.
        x.image().bind(mapView, CoordUtils.staticMapUrl(sos.getGpsLat(), sos.getGpsLng()));
        typeNameView.setVisibility(View.GONE);
    }
}
