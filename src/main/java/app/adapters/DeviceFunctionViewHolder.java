/*
 * Wires the tiles of a device's function grid so that each tap starts an activity for the one
 * UserDevice given to the constructor. Three checks made once at construction decide which tiles
 * get listeners and which are hidden: whether UserSession treats the IMEI as a China device,
 * whether the model equals "L2", and whether the model starts with "W". Most tiles pass the whole
 * device as the "device" extra, while the two sleep tiles pass only its IMEI under "imei". The
 * real-heart and health-ask tiles first check the device's controller string against the current
 * user.
 */
package app.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.DeviceSosActivity;
import com.melvitro.myfamily.activity.GoogleLocationActivity;
import com.melvitro.myfamily.activity.GoogleTrackActivity;
import com.melvitro.myfamily.activity.HealthAskActivity;
import com.melvitro.myfamily.activity.HealthReportListActivity;
import com.melvitro.myfamily.activity.LifeServiceActivity;
import com.melvitro.myfamily.activity.MapLocationActivity;
import com.melvitro.myfamily.activity.MapTrackActivity;
import com.melvitro.myfamily.activity.RealHeartActivity;
import com.melvitro.myfamily.activity.SleepDetailsActivity;
import com.melvitro.myfamily.activity.SleepListActivity;
import com.melvitro.myfamily.activity.VoicemailActivity;
import com.melvitro.myfamily.model.UserDevice;

import org.xutils.x;

import app.util.AppHelper;
import app.util.UserSession;

/**
 * The class body holds only the constructor and does not override setData, so the device captured
 * at construction decides every tile for as long as the holder lives.
 */
public class DeviceFunctionViewHolder extends BaseViewHolder<Object> {

    /**
     * The constructor reads device.getImei() and device.getModel() with no null check, so both the
     * device and its model must be non-null when the holder is created.
     */
    public DeviceFunctionViewHolder(ViewGroup parent, int mLayoutResId, final UserDevice device) {
        super(parent, mLayoutResId);

        // The SOS and fence tiles open the same DeviceSosActivity with the same device extra; the
        // only difference between them is the "type" string passed with it.
        $(R.id.item_health_sos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DeviceSosActivity.class);
                intent.putExtra("type", "1010");
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        $(R.id.item_health_fence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DeviceSosActivity.class);
                intent.putExtra("type", "9000");
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        // China devices open the MapLocationActivity and MapTrackActivity pair, show life service
        // and hide voicemail; every other device opens the Google pair, shows voicemail and hides
        // life service, so exactly one of those two tiles stays visible.
        if (UserSession.isChinaDevice(device.getImei())) {
            $(R.id.item_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MapLocationActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
            });
            $(R.id.item_track).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MapTrackActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
            });
            // GONE rather than INVISIBLE, so the hidden tile gives up its space in the grid
            // instead of leaving a gap.
            $(R.id.item_voice).setVisibility(View.GONE);
            $(R.id.item_lifeservice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LifeServiceActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
            });
        } else {
            $(R.id.item_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GoogleLocationActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
            });
            $(R.id.item_track).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GoogleTrackActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
            });
            $(R.id.item_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VoicemailActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
            });
            $(R.id.item_lifeservice).setVisibility(View.GONE);
        }
        // This is an exact match, so only "L2" keeps the health report and both sleep tiles, and
        // any other model loses all three; a null model would throw here.
        if (device.getModel().equals("L2")) {
            $(R.id.item_healthreportdata).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), HealthReportListActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
            });
            $(R.id.item_sleep_data_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sleep tiles build their Intent from the xUtils application context
                    // rather than the item's context, and they send only the IMEI string, not the
                    // Parcelable device.
                    Intent intent = new Intent(x.app(), SleepListActivity.class);
                    intent.putExtra("imei", device.getImei());
                    ActivityUtils.startActivity(intent);
                }
            });
            $(R.id.item_sleeppad_data_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(x.app(), SleepDetailsActivity.class);
                    intent.putExtra("imei", device.getImei());
                    ActivityUtils.startActivity(intent);
                }
            });

        } else {
            $(R.id.item_healthreportdata).setVisibility(View.GONE);
            $(R.id.item_sleep_data_record).setVisibility(View.GONE);
            $(R.id.item_sleeppad_data_record).setVisibility(View.GONE);
        }
        // This is a prefix test, so "W5" keeps the real-heart tile while "L2" or "X2" hides it.
        if(device.getModel().startsWith("W")){
            $(R.id.item_realheart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Access rule: a null or empty controller lets anyone open the screen.
                    // Otherwise the current user must occur as a substring of the controller
                    // string, or a toast is shown instead. For example, controller "u1,u2" with
                    // current user "u2" opens the screen.
                    String deviceController=device.getController();
                    if(!TextUtils.isEmpty(deviceController)) {
                        if (deviceController.contains(UserSession.getCurrentUser())) {
                            Intent intent = new Intent(getContext(), RealHeartActivity.class);
                            intent.putExtra("device", device);
                            ActivityUtils.startActivity(intent);
                        }else {
                            AppHelper.showLongToastRes(R.string.not_device_controller_hint);
                        }
                    }else {
                        Intent intent = new Intent(getContext(), RealHeartActivity.class);
                        intent.putExtra("device", device);
                        ActivityUtils.startActivity(intent);
                    }
                }
            });
        }else {
            // Models without the "W" prefix lose the tile entirely, so the check inside the
            // listener above only ever runs for W models.
            $(R.id.item_realheart).setVisibility(View.GONE); 
        }

        // Unlike the model-gated tiles, health ask is wired for every device, and it applies the
        // same controller rule as the real-heart tile.
        $(R.id.item_health_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceController=device.getController();
                if(!TextUtils.isEmpty(deviceController)) {
                    if (deviceController.contains(UserSession.getCurrentUser())) {
                        Intent intent = new Intent(getContext(), HealthAskActivity.class);
                        intent.putExtra("device", device);
                        ActivityUtils.startActivity(intent);
                    }else {
                        AppHelper.showLongToastRes(R.string.not_device_controller_hint);
                    }
                }else {
                    Intent intent = new Intent(getContext(), HealthAskActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }

            }
        });

    }
}
