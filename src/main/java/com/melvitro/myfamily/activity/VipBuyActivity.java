/*
 * Lists the service packages a device can buy in a two-column grid, and leads the user from a
 * chosen package to a WeChat payment. Tapping a package opens AidServiceActivity with the package
 * position. When that screen returns with request code 100, the services are fetched again and
 * checkPatientInfo looks up the device's patient record by IMEI. Depending on the record, the user
 * is told to contact a dealer, is offered the patient-info screen, or requestPayOrder asks the
 * server for a WeChat order and opens the pay screen. The activity stays registered on EventBus
 * from readIntentExtras until onDestroy, so it can show pay results and post DevicesChangedEvent.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.GetServicesType;
import com.melvitro.myfamily.model.PatientInfoResponse;
import com.melvitro.myfamily.model.PayOrderParamsGetResult;
import com.melvitro.myfamily.model.PayResultMsg;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.TitleBar;
import com.melvitro.myfamily.wxapi.WXPayEntryActivity;

import app.request.BaseRequest;
import app.request.PatientByImeiRequest;
import app.request.SvipInfoRequest;
import app.request.WechatOrderRequest;

import app.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import app.adapter.VipBuyHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.vipbuy_recycle)
public class VipBuyActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    @ViewInject(R.id.imei_number)
    private TextView imeiText;

    private RecyclerArrayAdapter<GetServicesType> serviceAdapter;
    private UserDevice device;
    /**
     * This type is passed to SvipInfoRequest on every load and is never changed here.
     */
    private String serviceType = "0";

    @Override
    protected void initViews() {
        // A position of -1 means "fill the grid", not "start a purchase".
        loadServices(serviceType, -1);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        device = extras.getParcelable("device");
        // Registered here and unregistered in onDestroy. While registered, onPayResult receives
        // PayResultMsg events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.hospital_service);
        // The title action opens the order list and passes the device under "device", the key
        // VIPFullBillActivity reads.
        titleBar.setAction(new TitleBar.TitleAction(getString(R.string.order_detail)) {
            @Override
            public void onClick(View v) {
                //订单详情
                Intent intent = new Intent(activity, VIPFullBillActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        // device is dereferenced here, so the "device" extra must already have been read.
        imeiText.setText(device.getImei());

        serviceAdapter = new RecyclerArrayAdapter<GetServicesType>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new VipBuyHolder(parent);
            }
        };

        serviceAdapter.setOnItemClickListener(this);
        // The layout manager places the service packages two per row.
        recycleView.setLayoutManager(new GridLayoutManager(activity, 2));
        recycleView.setAdapterWithProgress(serviceAdapter);
    }

    //到填写资料页
    public void showPatientFileDialog(final List<GetServicesType> list, final int position) {
        // OK opens PatientInfoActivity for this device, and Cancel only shows a toast. Neither
        // button continues the purchase, so the user has to pick a package again.
        new AlertDialog.Builder(this)
                .setTitle(R.string.patientfile)
                .setMessage(R.string.jump_to_patientfile)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, PatientInfoActivity.class);
                        intent.putExtra("device", device);
                        ActivityUtils.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppHelper.showShortToastRes(R.string.complete_try_again);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, for example when the screen was left with Back.
        if (null == data) return;
        // The position is read as a String and parsed only for request code 100. A value that is
        // not a number would make Integer.parseInt throw NumberFormatException.
        String pos = data.getStringExtra("position");
        if (requestCode == 100) {
            loadServices(serviceType, Integer.parseInt(pos));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, AidServiceActivity.class);
        // The position is sent as a String, the same form onActivityResult reads back and parses.
        intent.putExtra("position", String.valueOf(position));
        startActivityForResult(intent, 100);
    }

    /**
     * Runs on the main thread, so the dialog can be built directly. Choosing OK posts
     * DevicesChangedEvent to the other EventBus subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultMsg msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg.getResult())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new DevicesChangedEvent());
                        dialog.dismiss();
                    }
                }).show();
    }

    //请求服务器生成微信订单
    public void requestPayOrder(int id) {
        // This toast stays up while the order is requested. A successful reply cancels it through
        // ToastUtils.cancel.
        AppHelper.showLongToastRes(R.string.get_order_info);
        showLoading();
        BaseRequest request = new WechatOrderRequest(device.getImei(), id);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }

            @Override
            public void onSuccess2(String result) {
                ToastUtils.cancel();
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    PayOrderParamsGetResult payOrderMsg = gson.fromJson(result,
                            PayOrderParamsGetResult.class);
                    // A reply of "yes" passes its data to WXPayEntryActivity to pay. A reply of
                    // "no" shows the payment-successful dialog and posts DevicesChangedEvent.
                    // Anything else, including a reply that did not parse, shows the failure
                    // toast.
                    if (payOrderMsg != null && payOrderMsg.getMsg().equals("yes")) {
                        PayOrderParamsGetResult.DataBean data = payOrderMsg.getData();
                        Intent intent = new Intent(VipBuyActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("data", data);
                        ActivityUtils.startActivity(intent);
                    } else if (payOrderMsg != null && payOrderMsg.getMsg().equals("no")) {
                        new AlertDialog.Builder(VipBuyActivity.this)
                                .setMessage(R.string.payment_successful)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventBus.getDefault().post(new DevicesChangedEvent());
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        AppHelper.showLongToastRes(R.string.failed_get_order_info);
                    }
                }
            }
        });
        request.execute();
    }

    //检查该设备是否填了病人资料
    public void checkPatientInfo(final List<GetServicesType> list, String imei, final int position) {
        // Only replies with status 200 lead to an action. Other statuses and failures change
        // nothing and show nothing.
        BaseRequest request = new PatientByImeiRequest(imei);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onFailure(ApiResultType type) {
            }

            @Override
            public void onSuccess2(String result) {
                Gson gson = new Gson();
                PatientInfoResponse resp = gson.fromJson(result, PatientInfoResponse.class);
                if (ObjectUtils.isNotEmpty(resp) && resp.getStatus() == 200) {
                    LogUtils.d(resp.getData());
                    // No patient data means the device must go through a dealer. Data without a
                    // username means the patient file is incomplete. Otherwise the order is placed
                    // for the package at position.
                    if (resp.getData() == null) {
                        AppHelper.showShortToastRes(R.string.contact_dealer);
                    } else if (resp.getData().getUsername() == null) {
                        showPatientFileDialog(list, position);
                    } else {
                        // position indexes the newly fetched list, so it must be smaller than that
                        // list's size, or list.get throws IndexOutOfBoundsException.
                        requestPayOrder(list.get(position).getId());
                    }
                }
            }
        });
        request.execute();
    }

    //获取服务列表
    public void loadServices(String type, final int position) {
        // Fetches the services for the given type. The same request serves both filling the grid
        // and starting a purchase.
        BaseRequest svipRequest = new SvipInfoRequest(type);
        svipRequest.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onFailure(ApiResultType type) {
            }

            @Override
            public void onSuccess2(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing or non-array "data" field throws JSONException. The catch
                        // below handles it, and nothing is shown or bought.
                        JSONArray array = object.getJSONArray("data");
                        Gson gson = new Gson();
                        List<GetServicesType> list = gson.fromJson(array.toString(),
                                new TypeToken<ArrayList<GetServicesType>>() {
                                }.getType());
                        // With -1 the list is appended to the adapter. With any other position the
                        // adapter is left alone and the fresh list is passed on to check the
                        // patient record before paying.
                        if (position == -1) {
                            serviceAdapter.addAll(list);
                        } else {
                            checkPatientInfo(list, device.getImei(), position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        svipRequest.execute();
    }
}
