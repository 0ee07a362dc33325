/*
 * Health-management menu for one device. Five rows each open a different screen and pass the same
 * device under "device". When the screen opens while online, it fetches the device's service info
 * and hides the health-service row if the vip_service subscription has more than 30 days left.
 * device is read in readIntentExtras and is used both by the row clicks and by the request's IMEI.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.ServiceInfo;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.model.VipKT;
import com.melvitro.myfamily.openinghealthservices.HealthServicesActivity;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.ServiceInfoRequest;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 健康服务设置页
 */
@ContentView(R.layout.activity_health_setting)
public class HealthSettingActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.health_service)
    private ConstraintLayout healthServiceLayout;

    private UserDevice device;

    /**
     * xUtils binds this one listener to the five view ids, and the branches pick the target screen
     * by the clicked id.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.user_info, R.id.health_service, R.id.health_medical, R.id.health_on_site_service, R.id.interview_service_record})
    private void itemClick(View view) {
        if (view.getId() == R.id.user_info) {//我的个人信息
            Intent intent = new Intent(HealthSettingActivity.this, PatientInfo1Activity.class);
            intent.putExtra("device", device);
            ActivityUtils.startActivity(intent);
        } else if (view.getId() == R.id.health_service) {//健康服务
            Intent intent = new Intent(HealthSettingActivity.this, HealthServicesActivity.class);
            intent.putExtra("device", device);
            ActivityUtils.startActivity(intent);
        } else if (view.getId() == R.id.health_medical) {//我的医疗记录
            Intent intent = new Intent(HealthSettingActivity.this, PatientMedicalListActivity.class);
            intent.putExtra("device", device);
            ActivityUtils.startActivity(intent);
        } else if (view.getId() == R.id.health_on_site_service) {//上门服务
            Intent intent = new Intent(HealthSettingActivity.this, PatientOnsiteListActivity.class);
            intent.putExtra("device", device);
            ActivityUtils.startActivity(intent);
        } else if (view.getId() == R.id.interview_service_record) {//我的咨询记录
            Intent intent = new Intent(HealthSettingActivity.this, ConsultRecordActivity.class);
            intent.putExtra("device", device);
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.health_manage);
    }

    @Override
    protected void readIntentExtras(Bundle args) {
        device = args.getParcelable("device");
    }

    @Override
    protected void initViews() {
        // No request is sent when offline, so the health-service row stays visible.
        if (NetworkUtils.isConnected()) {
            loadServiceInfo();
        }
    }

    public void loadServiceInfo(){
        BaseRequest request = new ServiceInfoRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String res) {
                try {
                    // The "data" object is parsed into ServiceInfo. If it is missing or the body
                    // is not JSON, a JSONException is thrown and caught, and the row keeps its
                    // visibility.
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject data = jsonObject.getJSONObject("data");
                    ServiceInfo info = new Gson().fromJson(data.toString(), ServiceInfo.class);
                    // With no user services there is nothing to check, so the row stays visible.
                    if (ObjectUtils.isEmpty(info.getUserServices())) {
                        return;
                    }
                    for (VipKT vipKT : info.getUserServices()) {
                        // Only entries whose mdse is "vip_service" are checked, in list order, and
                        // the first one that does not fall in the 30-day window decides the
                        // outcome.
                        if (vipKT.getMdse().equals("vip_service")) {
                            SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMddHHmmss");
                            formatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // vipTime is read as yyyyMMddHHmmss in UTC. The bound 2592000000 ms is
                            // 30 × 24 × 3600 × 1000. An expiry 10 days away (864000000 ms) falls
                            // in the window and moves on to the next entry. An expiry 40 days away
                            // (3456000000 ms) hides the row. An expiry already past matches
                            // neither test and returns with the row visible.
                            long expireDate = TimeUtils.string2Millis(vipKT.getVipTime(), formatDate);
                            // expires within 30 days: keep checking the remaining services
                            if (0 < (expireDate - System.currentTimeMillis()) && (expireDate - System.currentTimeMillis()) < 2592000000L) {
                                continue;
                            } else if (expireDate > System.currentTimeMillis()) {
                                healthServiceLayout.setVisibility(View.GONE);
                            }
                            // Reached after a vip_service entry outside the 30-day window, so any
                            // later entries are not examined.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed request is ignored, and the row stays visible.
            @Override
            public void onFailure(ApiResultType result) {

            }
        });
        request.execute();
    }

}
