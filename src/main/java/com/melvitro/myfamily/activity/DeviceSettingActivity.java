/*
 * Builds the settings menu for one device and routes each tap to a screen, a dialog or a network
 * request. readIntentExtras takes the device from the intent, looks up its binding record and
 * registers for EventBus events. initData creates the adapter, and initViews fills it with one of
 * four item sets chosen from the binding record's model. onItemClick switches on each item's type
 * key, and several keys must first pass checkController. EventBus subscribers keep the held device
 * current, so later intents carry the latest copy, and unbinding the user ends by posting
 * DevicesChangedEvent and opening MainActivity.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.IconTitleItem;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.UserBindDeviceVO;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.IconTitleViewHolder;
import app.request.BaseRequest;
import app.request.DeleteDeviceRequest;
import app.request.DeviceRemoteOptionRequest;
import app.util.AppHelper;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 终端设置页面
 */
@ContentView(R.layout.activity_device_setting)
public class DeviceSettingActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recyclerView;

    /**
     * Holds IconTitleItem rows whose type string is the key that onItemClick switches on.
     */
    private RecyclerArrayAdapter<IconTitleItem> adapter;
    /**
     * Taken from the "device" extra and put into every intent this screen starts; the
     * deviceChanged and devicesChanged subscribers replace it.
     */
    private UserDevice device;
    /**
     * Binding record looked up by the device's IMEI. When it is null, the basic menu is used and
     * the SMS restart dialog stops with a toast.
     */
    private UserBindDeviceVO bindDeviceVO;

    @Override
    protected void initViews() {
        // Relies on readIntentExtras having set bindDeviceVO and on initData having created the
        // adapter. Model "L2" or "W6" gets the list without the clock and restart items. "X2" gets
        // the list with the extra "bmd" item and the network restart key. Any other model gets the
        // full list, and no binding record at all gives the five-item basic list.
        if (bindDeviceVO != null) {
            if (bindDeviceVO.getModel().equals("L2") || bindDeviceVO.getModel().equals("W6")) {
                loadNoSyncItems();
            } else if (bindDeviceVO.getModel().equals("X2")) {
                loadX2Items();
            } else {
                loadFullItems();
            }
        } else {
            loadBasicItems();
        }
    }

    @Override
    protected void readIntentExtras(Bundle intentExtras) {
        // Pairs with the unregister in onDestroy; while the screen lives, the subscribers below
        // update or replace device.
        EventBus.getDefault().register(this);
        // The "device" extra is read without a null check, so the caller has to supply it.
        device = intentExtras.getParcelable("device");
        // Looked up once here; afterwards only devicesChanged looks it up again.
        bindDeviceVO = UserSession.getBindDevice(device.getImei());
        LogUtils.dTag("DeviceSettingActivity", bindDeviceVO);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.device_setting);
        // Every row uses IconTitleViewHolder, whatever its view type.
        adapter = new RecyclerArrayAdapter<IconTitleItem>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new IconTitleViewHolder(parent);
            }
        };
        recyclerView.setAdapter(adapter);
        // Taps reach onItemClick, which reads the tapped item's type key.
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Ten items for models other than L2, W6 and X2. The restart item uses key "qz_cq", which
     * leads to the SMS restart dialog.
     */
    private void loadFullItems() {
        List<IconTitleItem> list = new ArrayList<>();
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_user_info, R.string.user_info, "user_info"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_sos, R.string.sos_number, "sos_num"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_sync_contacts, R.string.sync_contacts, "tb_con"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_main_controller, R.string.main_number, "zk_num"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_bind, R.string.bind_mamage, "bd_man"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_fence, R.string.electric_fence, "ele_fen"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_clock, R.string.clock_manage, "qq_tx"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_restart, R.string.force_restart, "qz_cq"));
        list.add(new IconTitleItem(R.mipmap.settings_ic_unbindevice, R.string.unbundle_device, "unbind_device"));
        list.add(new IconTitleItem(R.mipmap.settings_ic_useunbind, R.string.unbind_user, "unbind_user"));
        adapter.addAll(list);
    }

    /**
     * Eight items: the full list without the clock and restart entries.
     */
    private void loadNoSyncItems() {
        List<IconTitleItem> list = new ArrayList<>();
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_user_info, R.string.user_info, "user_info"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_sos, R.string.sos_number, "sos_num"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_sync_contacts, R.string.sync_contacts, "tb_con"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_main_controller, R.string.main_number, "zk_num"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_bind, R.string.bind_mamage, "bd_man"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_fence, R.string.electric_fence, "ele_fen"));
        list.add(new IconTitleItem(R.mipmap.settings_ic_unbindevice, R.string.unbundle_device, "unbind_device"));
        list.add(new IconTitleItem(R.mipmap.settings_ic_useunbind, R.string.unbind_user, "unbind_user"));
        adapter.addAll(list);
    }

    /**
     * Eleven items: the full list plus "bmd" after the SOS entry, with the restart item keyed
     * "qz_cq_x2" so it goes to the network restart dialog instead of the SMS one. The "bmd" row
     * reuses the SOS icon.
     */
    private void loadX2Items() {
        List<IconTitleItem> list = new ArrayList<>();
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_user_info, R.string.user_info, "user_info"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_sos, R.string.sos_number, "sos_num"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_sos, R.string.bmd, "bmd"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_sync_contacts, R.string.sync_contacts, "tb_con"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_main_controller, R.string.main_number, "zk_num"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_bind, R.string.bind_mamage, "bd_man"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_fence, R.string.electric_fence, "ele_fen"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_clock, R.string.clock_manage, "qq_tx"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_restart, R.string.force_restart, "qz_cq_x2"));
        list.add(new IconTitleItem(R.mipmap.settings_ic_unbindevice, R.string.unbundle_device, "unbind_device"));
        list.add(new IconTitleItem(R.mipmap.settings_ic_useunbind, R.string.unbind_user, "unbind_user"));
        adapter.addAll(list);
    }

    /**
     * Five items, used when no binding record exists. There are no contact sync, fence, clock,
     * restart or device-unbind entries.
     */
    private void loadBasicItems() {
        List<IconTitleItem> list = new ArrayList<>();
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_user_info, R.string.user_info, "user_info"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_sos, R.string.sos_number, "sos_num"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_main_controller, R.string.main_number, "zk_num"));
        list.add(new IconTitleItem(R.mipmap.icon_device_setting_bind, R.string.bind_mamage, "bd_man"));
        list.add(new IconTitleItem(R.mipmap.settings_ic_useunbind, R.string.unbind_user, "unbind_user"));
        adapter.addAll(list);
    }


    /**
     * Every destination screen gets the held device as the "device" extra. The keys "sos_num",
     * "zk_num", "bd_man", "tb_con" and "ele_fen" must first pass checkController; when it fails,
     * nothing happens beyond its toast. "user_info", "unbind_device", "bmd" and "qq_tx" open their
     * screens directly. A key that matches no case falls through the switch and nothing happens.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("device", device);
        switch (adapter.getItem(position).getType()) {
            case "user_info":
                intent.setClass(this, MemberInfoActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case "unbind_device":
                intent.setClass(this, DeviceUnBindActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case "sos_num":
                if (!checkController()) return;
                intent.setClass(this, SosSetActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case "zk_num":
                if (!checkController()) return;
                intent.setClass(this, ControllerSetActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case "bd_man":
                if (!checkController()) return;
                intent.setClass(this, DeviceContactsActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case "tb_con":
                if (!checkController()) return;
                intent.setClass(this, SyncContactsActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case "bmd":
                intent.setClass(this, X2BMDActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case "qq_tx":
                intent.setClass(this, ClockManageActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case "qz_cq":
                showRestartDialog();
                break;
            case "qz_cq_x2":
                showForceRestartDialog();
                break;
            case "ele_fen":
                if (!checkController()) return;
                // The fence screen is chosen per device: when UserSession.isChinaDevice returns
                // true for the IMEI it is FenceInfoActivity, otherwise GoogleFenceInfoActivity.
                if (UserSession.isChinaDevice(device.getImei())) {
                    intent.setClass(this, FenceInfoActivity.class);
                } else {
                    intent.setClass(this, GoogleFenceInfoActivity.class);
                }
                ActivityUtils.startActivity(intent);
                break;
            // Unbinding the current user goes through a confirmation dialog and
            // DeleteDeviceRequest rather than a new screen.
            case "unbind_user":
                showUnbindDialog();
                break;
        }
    }

    /**
     * Blocks only when the device has a non-empty controller value that does not contain the
     * current user's value; an empty or null controller lets everyone through. The test is a
     * substring match, so with a controller value of "a,b" a current user of "b" passes. When it
     * blocks, it shows a long toast and returns false, so onItemClick returns before starting
     * anything.
     */
    private boolean checkController() {
        String controller = device.getController();
        if (!TextUtils.isEmpty(controller) && !controller.contains(UserSession.getCurrentUser())) {
            AppHelper.showLongToastRes(R.string.not_device_controller_hint);
            return false;
        }
        return true;
    }

    /**
     * Keeps the held device's member in step with edits made elsewhere, so the next intent from
     * onItemClick carries the new member.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void memberInfoChanged(Member member) {
        device.setMember(member);
    }

    /**
     * Swaps in the posted device outright, without comparing IMEIs, and leaves bindDeviceVO as it
     * was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceChanged(UserDevice device) {
        this.device = device;
    }

    /**
     * An empty list is ignored. Otherwise the entry whose IMEI matches the held device replaces
     * it, and its binding record is read again. The menu is not rebuilt, so the item set chosen in
     * initViews stays the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void devicesChanged(ArrayList<UserDevice> userDevices) {
        if (userDevices.size() > 0) {
            for (UserDevice ud : userDevices) {
                // Stops at the first matching IMEI, so a later entry with the same IMEI is
                // ignored.
                if (this.device.getImei().equals(ud.getImei())) {
                    LogUtils.d("setDevice");
                    this.device = ud;
                    bindDeviceVO = UserSession.getBindDevice(ud.getImei());
                    break;
                }
            }

        }
    }

    /**
     * Stops with a toast when there is no binding record or the record holds no device phone. The
     * dialog is therefore only built once a device phone is known.
     */
    private void showRestartDialog() {
        if (bindDeviceVO == null || TextUtils.isEmpty(bindDeviceVO.getDevicePhone())) {
            ToastUtils.showLong(R.string.member_phone_null_hint);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.force_restart);
        if (bindDeviceVO.getDevicePhone() == null || TextUtils.isEmpty(bindDeviceVO.getDevicePhone())) {
            builder.setMessage(R.string.member_phone_null_hint);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(DeviceSettingActivity.this, MemberInfoActivity.class);
                    intent.putExtra("device", device);
                    ActivityUtils.startActivity(intent);
                }
            });
        } else {
            builder.setMessage(R.string.force_restart_hint);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The fixed command text is handed to PhoneUtils.sendSms, addressed to the
                    // held device's phone; no reply is awaited or checked.
                    PhoneUtils.sendSms(device.getPhone(), "WBP66,RESTART");
                }
            });

        }
        builder.create().show();
    }

    /**
     * Used for the "qz_cq_x2" key. sendRestartCommand goes out over the network only after
     * confirmation, and cancelling does nothing.
     */
    private void showForceRestartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.force_restart);
        builder.setMessage(R.string.force_restart_hint_network);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendRestartCommand();
            }
        });
        builder.create().show();
    }

    /**
     * Confirming shows a non-cancelable loading view and sends DeleteDeviceRequest for the held
     * device's IMEI. A failure only removes the loading view, and a success is handed to
     * handleUnbindResponse. Cancel just closes the dialog.
     */
    private void showUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.unbundle_device_hint);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingNotCancelable();
                BaseRequest request = new DeleteDeviceRequest(device.getImei());
                request.setCallback(new BaseRequest.ResultCallback() {
                    @Override
                    public void onSuccess2(String response) {
                        handleUnbindResponse(response);
                    }

                    @Override
                    public void onFailure(ApiResultType type) {
                        dismissLoading();
                    }
                });
                request.execute();

            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Acts only on a JSON body whose integer "status" is 200: it posts DevicesChangedEvent so
     * subscribers can reload, shows a toast and opens MainActivity. An empty body or any other
     * status leaves the screen as it is. A malformed body or a missing "status" key raises
     * JSONException, which is caught and only printed.
     */
    private void handleUnbindResponse(String response) {
        if (TextUtils.isEmpty(response)) return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 200) {
                EventBus.getDefault().post(new DevicesChangedEvent());
                AppHelper.showLongToastRes(R.string.unbundle_success);
                ActivityUtils.startActivity(MainActivity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the IMEI through UserSession.getCurrentImei, then builds DeviceRemoteOptionRequest
     * with option code 2. Success shows a fixed toast without reading the response body; failure
     * only dismisses the loading view.
     */
    private void sendRestartCommand() {
        String imei = UserSession.getCurrentImei(device.getImei());
        final BaseRequest request = new DeviceRemoteOptionRequest(imei, 2);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                ToastUtils.showLong("发送成功");
            }

            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }
        });
        request.execute();
    }
}
