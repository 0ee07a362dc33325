/*
 * Shows one device's member screen: a health fragment fills the container, and the title bar's two
 * actions open device settings and health settings for the current device. The device arrives as a
 * parcelable "device" extra. EventBus updates keep it current: a device list replaces it by
 * matching IMEI, and a member update with the same IMEI refreshes its member and the title.
 * Registration happens when the extras are read and is undone in onDestroy.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.sleep.detail.MemberHealthFragment;
import app.util.AppHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_member)
public class MemberActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    private UserDevice device;

    /**
     * Both actions read the device field at click time, so a device swapped in by devicesChanged
     * is the one passed on. The title comes from AppHelper.getDeviceAlias, and the back arrow
     * finishes this screen.
     */
    private void initTitleBar() {
        titleBar.addAction(new TitleBar.TitleBarAction(R.mipmap.icon_member_device_setting) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DeviceSettingActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        titleBar.addAction(new TitleBar.TitleBarAction(R.mipmap.icon_member_health_setting) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HealthSettingActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setLeftImageResource(R.mipmap.icon_back);
        titleBar.setTitle(AppHelper.getDeviceAlias(device));
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberActivity.this.finish();
            }
        });
    }

    /**
     * Receives device lists posted on EventBus. An empty list is skipped; otherwise the first
     * entry whose IMEI equals the current one replaces device. This assumes device was already set
     * from the extras, since its IMEI is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void devicesChanged(ArrayList<UserDevice> devices) {
        if(devices.size() > 0){
            for (UserDevice userDevice : devices) {
                if (device.getImei().equals(userDevice.getImei())) {
                    LogUtils.d("setDevice");
                    device = userDevice;
                    break;
                }
            }
        }

    }
    @Override
    protected void initViews() {
        // The fragment gets the device as it is at this moment, packed under the same "device" key
        // that the extras use.
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        FragmentUtils.add(getSupportFragmentManager(), MemberHealthFragment.newInstance(bundle), R.id.fl_containner);
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // Registering here pairs with unregister in onDestroy; device must be read here before
        // initViews and initTitleBar use it.
        EventBus.getDefault().register(this);
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void memberInfoChanged(Member member) {
        // Only a member whose IMEI matches is attached to device, and the title is then recomputed
        // from the updated device.
        if (member.getImei().equals(device.getImei())) {
            device.setMember(member);
            titleBar.setTitle(AppHelper.getDeviceAlias(device));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
