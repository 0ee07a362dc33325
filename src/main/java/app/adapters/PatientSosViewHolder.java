/*
 * Binds one SOS alert to a row showing the device's display name, the member's avatar, the
 * reported address, its handling state, how long ago it was raised and a static map of its
 * coordinates. Views are looked up once in the constructor and refilled on each setData.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.Sos;
import com.melvitro.myfamily.model.UserDevice;

import org.xutils.x;

import app.util.AppHelper;
import app.util.CoordUtils;
import app.util.DateUtil;
import app.util.UserSession;

public class PatientSosViewHolder extends BaseViewHolder<Sos> {
    private ImageView avatarView;
    private TextView addressView;
    private TextView stateView;
    private TextView timeView;
    private TextView userNameView;
    private ImageView mapView;

    public PatientSosViewHolder(ViewGroup parent) {
        super(parent, R.layout.sos_item_layout);
        avatarView = $(R.id.image_user_avatar);
        addressView = $(R.id.text_address);
        timeView = $(R.id.text_time);
        stateView = $(R.id.text_state);
        userNameView = $(R.id.text_user_name);
        mapView = $(R.id.image_map);
    }

    @Override
    public void setData(Sos sos) {
        userNameView.setText(AppHelper.getDeviceDisplayName(sos.getImei()));
        // The device record comes from the current user's disk cache keyed by the alert's IMEI; if
        // the record, its member or the avatar is missing, the placeholder avatar is shown
        // instead.
        UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).
                getParcelable(sos.getImei(), UserDevice.CREATOR);
        if (userDevice == null || userDevice.getMember() == null || userDevice.getMember().getAvatar() == null) {
            avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
        } else {
            AppHelper.bindAvatar(avatarView, userDevice.getMember().getAvatar());
        }
        addressView.setText(sos.getGpsAddress());
        // An empty or null result shows the pending label; any other text is shown as is.
        if (TextUtils.isEmpty(sos.getResult())) {
            stateView.setText(R.string.pending);
        } else {
            stateView.setText(sos.getResult());
        }
        timeView.setText(DateUtil.formatTimeAgoString(sos.getCreateAt()));
        x.image().bind(mapView, CoordUtils.staticMapUrl(sos.getGpsLat(), sos.getGpsLng()));
    }
}
