/*
 * Shows one device's IMEI, the state of its services and a list of service packages, and lets the
 * user buy the packages they pick. `initViews` starts three separate requests: service status
 * (fills the tips text and may grey the buy button), the patient archive check (sets
 * `patientStatus`) and the package list (from the network, or from the disk cache when offline).
 * String messages posted on the EventBus carry a three-character tag plus a payload.
 * `receiveMessage` uses them to keep the selected items, an auto-charge config string and the
 * order object up to date. The buy button goes through the expiry check and the purchase agreement
 * page. A returned result then becomes a WeChat order request.
 */
package com.melvitro.myfamily.openinghealthservices;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activity.PatientInfo1Activity;
import com.melvitro.myfamily.activity.WebActivity;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.GetServicesType;
import com.melvitro.myfamily.model.PatientInfoResponse;
import com.melvitro.myfamily.model.PayOrderParamsGetResult;
import com.melvitro.myfamily.model.ServiceInfo;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.model.VipKT;
import com.melvitro.myfamily.model.WebType;
import com.melvitro.myfamily.view.TitleBar;
import com.melvitro.myfamily.wxapi.WXPayEntryActivity;

import app.request.BaseRequest;
import app.request.PatientByImeiRequest;
import app.request.ServiceInfoRequest;
import app.request.SvipInfoRequest;
import app.request.WechatOrderRequest;

import app.util.AppHelper;
import app.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_health_services)
public class HealthServicesActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.imei_number)
    private TextView imeiText;
    @ViewInject(R.id.easyRecyclerView)
    private EasyRecyclerView servicesRecycler;
    /**
     * Holds the package rows; it is created in `initData`, and both `loadServices` and
     * `loadCachedServices` add to it, so they can only run after `initData`.
     */
    private RecyclerArrayAdapter<GetServicesType> servicesAdapter;
    @ViewInject(R.id.list)
    private EasyRecyclerView orderRecycler;
    /**
     * Replaced by a fresh adapter each time `receiveMessage` runs with a non-empty selection.
     */
    private RecyclerArrayAdapter<String> orderAdapter;
    @ViewInject(R.id.buy)
    private Button buyButton;
    @ViewInject(R.id.tips)
    private TextView tipsText;
    /**
     * Comes from the intent extra "device"; its IMEI keys every request made here, so it must be
     * set before `initData` or `initViews` runs.
     */
    private UserDevice device;
    /**
     * Package type sent to `SvipInfoRequest`; nothing here changes it from "0".
     */
    private String vipType;
    /**
     * Payloads of "add" messages (the text after the 3-character tag); each must have at least
     * five "/"-separated fields, with fields 3 and 4 being integers.
     */
    private List<String> selectedItems;
    /**
     * Order payload handed to `WechatOrderRequest` when the agreement page returns; its sub-order
     * list is set in `receiveMessage`.
     */
    private VIPordersSons vipOrders;
    /**
     * Shared list that `receiveMessage` clears and refills, then stores into `vipOrders`.
     */
    private List<VIPordersSons.VordersSons> orderSons;
    /**
     * Comma-separated "id/flag" entries from "aut" messages, one per id; e.g. "12/0,15/1". An
     * empty string means no entry has been recorded yet.
     */
    private String autoChargeConfig;
    /**
     * 患者档案状态,资料完整为0,资料不全为1,无档案为2
     */
    private int patientStatus;

    {
        // Instance initializer runs before the constructor body, so these collections and defaults
        // exist before any lifecycle callback or EventBus message touches them.
        vipType = "0";
        selectedItems = new ArrayList<>();
        vipOrders = new VIPordersSons();
        orderSons = new ArrayList<>();
        autoChargeConfig = "";
        patientStatus = 0;
    }

    /**
     * Offline path: restores the package list that `loadServices` last cached under "vip". An
     * empty or absent cache adds nothing. Rows are appended, not replaced.
     */
    private void loadCachedServices() {
        // Opens the same per-user disk cache that `loadServices` writes to, using the current user
        // as the cache name.
        String cache = CacheDiskUtils.getInstance(UserSession.getCurrentUser()).getString("vip");
        if (!TextUtils.isEmpty(cache)) {
            List<GetServicesType> data = new Gson().fromJson(cache,
                    new TypeToken<ArrayList<GetServicesType>>() {
                    }.getType());
            servicesAdapter.addAll(data);
        }
    }

    /**
     * Fetches the patient archive for the device. A null data block sets status 2 and shows a
     * toast. A missing username, ID number, SSN or contact phone sets status 1 and shows the
     * complete-info dialog. Otherwise the status becomes 0. A non-200 status or a failed request
     * leaves `patientStatus` unchanged.
     */
    public void checkPatientInfo(String deviceId) {
        BaseRequest request = new PatientByImeiRequest(deviceId);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                PatientInfoResponse response = new Gson().fromJson(result, PatientInfoResponse.class);
                if (ObjectUtils.isNotEmpty(response) && response.getStatus() == 200) {
                    LogUtils.d(response.getData());
                    if (response.getData() == null) {
                        AppHelper.showShortToastRes(R.string.contact_dealer);
                        patientStatus = 2;
                    } else {
                        // Set to 1 first so any branch that finds a missing field leaves it at 1;
                        // only the final branch lowers it to 0.
                        patientStatus = 1;
                        // The checks run in order and stop at the first null field, so the dialog
                        // opens at most once per reply.
                        if (response.getData().getUsername() == null) {
                            showCompleteInfoDialog();
                        } else if (response.getData().getIdno() == null) {
                            showCompleteInfoDialog();
                        } else if (response.getData().getSsn() == null) {
                            showCompleteInfoDialog();
                        } else if (response.getData().getLinktelephone() == null) {
                            showCompleteInfoDialog();
                        } else {
                            patientStatus = 0;
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
            }
        });
        request.execute();
    }

    /**
     * Fetches the package list for `vipType`, caches its "data" array, then replaces the adapter
     * contents. An empty reply, or one without a "data" array (a caught `JSONException`), leaves
     * the list as it was.
     */
    public void loadServices() {
        BaseRequest request = new SvipInfoRequest(vipType);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray data = object.getJSONArray("data");
                        // Cached before parsing so that a later offline start can rebuild the list
                        // through `loadCachedServices`.
                        CacheDiskUtils.getInstance(UserSession.getCurrentUser()).put("vip", data.toString());
                        Gson gson = new Gson();
                        List<GetServicesType> servicesTypes = gson.fromJson(data.toString(),
                                new TypeToken<ArrayList<GetServicesType>>() {
                                }.getType());
                        // Cleared before adding so a second load does not duplicate rows, for
                        // example after the cached rows were shown.
                        servicesAdapter.removeAll();
                        servicesAdapter.addAll(servicesTypes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
            }
        });
        request.execute();
    }

    /**
     * Runs when the buy button passes its checks. It reads the device's services and blocks the
     * purchase if an sos_service or vip_service entry expires more than 60 days from now.
     * Otherwise it opens the agreement page with request code 100, which `onActivityResult` turns
     * into a payment order.
     */
    public void openPurchaseAgreement() {
        BaseRequest request = new ServiceInfoRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    Gson gson = new Gson();
                    String dataString = data.toString();
                    boolean isOpenSos = true;
                    boolean isOpenVip = true;
                    ServiceInfo info = gson.fromJson(dataString, ServiceInfo.class);
                    for (VipKT vip : info.getUserServices()) {
                        if (vip.getMdse().equals("sos_service")) {
                            // Expiry strings are parsed as yyyyMMddHHmmss in UTC; the date shown
                            // in the toast is then formatted in the device's default zone.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            long vipTime = TimeUtils.string2Millis(vip.getVipTime(), format);
                            String value = String.format("您已经是VIP，到期时间：%tY年%tm月%td日", vipTime, vipTime, vipTime);
                            // 86400L * 1000 * 60 = 5,184,000,000 ms, i.e. 60 days; the L keeps the
                            // product in long, since it exceeds the int range. E.g. expiry in 90
                            // days blocks, expiry in 30 days allows.
                            if (vipTime - System.currentTimeMillis() > 86400L * 1000 * 60) {
                                isOpenSos = false;
                                AppHelper.showShortToast(value);
                                // Stops at the first blocking entry, so only one toast appears and
                                // the remaining entries are not checked.
                                break;
                            }
                        }
                        if (vip.getMdse().equals("vip_service")) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            long vipTime = TimeUtils.string2Millis(vip.getVipTime(), format);
                            String value = String.format("您已经是VIP，到期时间：%tY年%tm月%td日", vipTime, vipTime, vipTime);
                            if (vipTime - System.currentTimeMillis() > 86400L * 1000 * 60) {
                                isOpenVip = false;
                                AppHelper.showShortToast(value);
                                break;
                            }
                        }
                    }
                    // Both flags are still true only when no checked entry has more than 60 days
                    // left.
                    if (isOpenSos && isOpenVip) {
                        Intent intent = new Intent(HealthServicesActivity.this, WebActivity.class);
                        intent.putExtra("WEB_TYPE", WebType.PURCHASE_AGREEMENT);
                        // The page opens for a result; the agreement page must return a non-null
                        // Intent for the order to be requested.
                        intent.putExtra("URL", "http://app.healthvendor.example/purchase_agreement.html");
                        intent.putExtra("title", x.app().getString(R.string.buy_server));
                        startActivityForResult(intent, 100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
            }
        });
        request.execute();
    }

    /**
     * Builds the status text from the device's service entries. It also greys the buy button when
     * an sos_service or vip_service entry has more than 60 days left. An empty service list shows
     * a fixed "nothing opened" message and returns before the button is touched.
     */
    public void refreshServiceStatus() {
        BaseRequest request = new ServiceInfoRequest(device.getImei());
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    Gson gson = new Gson();
                    String dataString = data.toString();
                    boolean isOpenSos = true;
                    boolean isOpenVip = true;
                    // Stays null until the first matching entry; later entries append after a
                    // blank line, e.g. "互联急救服务:已开通…\n\nVIP服务:已开通…".
                    String notice = null;
                    ServiceInfo info = gson.fromJson(dataString, ServiceInfo.class);
                    if (ObjectUtils.isEmpty(info.getUserServices())) {
                        tipsText.setText("尚未开通任何服务\n如有需要，请购买");
                        tipsText.setVisibility(View.VISIBLE);
                        return;
                    }
                    for (VipKT vip : info.getUserServices()) {
                        if (vip.getMdse().equals("sos_service")) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            long vipTime = TimeUtils.string2Millis(vip.getVipTime(), format);
                            if (vipTime > System.currentTimeMillis()) {
                                if (ObjectUtils.isNotEmpty(notice)) {
                                    notice += "\n\n互联急救服务:已开通\n到期时间:" + String.format("%tY年%tm月%td日", vipTime, vipTime, vipTime);
                                    tipsText.setVisibility(View.VISIBLE);
                                } else {
                                    notice = "互联急救服务:已开通\n到期时间:" + String.format("%tY年%tm月%td日", vipTime, vipTime, vipTime);
                                    tipsText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (ObjectUtils.isNotEmpty(notice)) {
                                    notice += "\n\n互联急救服务:已过期\n如有需要该项服务，请及时购买";
                                    tipsText.setVisibility(View.VISIBLE);
                                } else {
                                    notice = "互联急救服务:已过期\n如有需要该项服务，请及时购买";
                                    tipsText.setVisibility(View.VISIBLE);
                                }
                            }
                            // Same 60-day threshold as `openPurchaseAgreement`, computed
                            // separately from the expired/active test above.
                            if (vipTime - System.currentTimeMillis() > 86400L * 1000 * 60) {
                                isOpenSos = false;
                            }
                        }
                        if (vip.getMdse().equals("vip_service")) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            long vipTime = TimeUtils.string2Millis(vip.getVipTime(), format);
                            if (vipTime > System.currentTimeMillis()) {
                                if (ObjectUtils.isNotEmpty(notice)) {
                                    notice += "\n\nVIP服务:已开通\n到期时间:" + String.format("%tY年%tm月%td日", vipTime, vipTime, vipTime);
                                    tipsText.setVisibility(View.VISIBLE);
                                } else {
                                    notice = "VIP服务:已开通\n到期时间:" + String.format("%tY年%tm月%td日", vipTime, vipTime, vipTime);
                                    tipsText.setVisibility(View.VISIBLE);
                                }
                            }
                            if (vipTime - System.currentTimeMillis() > 86400L * 1000 * 60) {
                                isOpenVip = false;
                            }
                        }
                    }
                    // `notice` is still null here when no entry is named sos_service or
                    // vip_service, which leaves the text empty.
                    tipsText.setText(notice);
                    LogUtils.d(isOpenSos, isOpenVip);
                    // Only the background changes; the click listener stays, so a click still
                    // reaches `openPurchaseAgreement`, which repeats the 60-day check.
                    if (!isOpenSos) {
                        buyButton.setBackground(x.app().getResources().getDrawable(R.drawable.btn_background_gray));
                    }
                    if (!isOpenVip) {
                        buyButton.setBackground(x.app().getResources().getDrawable(R.drawable.btn_background_gray));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
            }
        });
        request.execute();
    }

    @Override
    protected void initViews() {
        // The three requests run independently and their replies can arrive in any order; each
        // writes only its own fields or views.
        refreshServiceStatus();
        checkPatientInfo(device.getImei());
        // When the ping fails, the list comes from the disk cache instead of the server.
        if (NetworkUtils.isAvailableByPing()) {
            loadServices();
        } else {
            loadCachedServices();
        }
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Builds the title bar, adapter and buy handler; this must run before `initViews` starts
        // requests whose callbacks write to `servicesAdapter`.
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.hospital_service);
        // Title action opens the bill list for the same device.
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.order_detail)) {
            @Override
            public void performAction(View v) {
                Intent intent = new Intent(activity, BillListActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        imeiText.setText(device.getImei());
        servicesAdapter = new RecyclerArrayAdapter<GetServicesType>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each package row is built by `ServicesTypeViewHolder` with this activity.
                return new ServicesTypeViewHolder(parent, activity);
            }
        };
        servicesRecycler.setLayoutManager(new LinearLayoutManager(this));
        servicesRecycler.setAdapter(servicesAdapter);

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches are tried in order. For example, status 0 with no selection falls to
                // the last branch ("please select"), while status 1 shows the dialog whatever is
                // selected.
                if (patientStatus == 0 && selectedItems.size() != 0) {
                    openPurchaseAgreement();
                } else if (patientStatus == 1) {
                    showCompleteInfoDialog();
                } else if (patientStatus == 2) {
                    AppHelper.showShortToastRes(R.string.contact_dealer);
                } else if (selectedItems.size() == 0) {
                    AppHelper.showShortToastRes(R.string.please_select);
                }
            }
        });
    }

    /**
     * Asks the user to complete the patient archive: OK opens `PatientInfo1Activity` for this
     * device, Cancel only shows a "complete and try again" toast.
     */
    public void showCompleteInfoDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.patientfile)
                .setMessage(x.app().getString(R.string.tip_open_service_perfect_file))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, PatientInfo1Activity.class);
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
        // Any returned Intent counts here; the result code is not checked, only that data is
        // non-null and the request code is the agreement's 100.
        if (data == null) return;
        if (requestCode == 100) {
            requestPayOrder(vipOrders);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super so `receiveMessage` gets String events; the matching unregister
        // in `onDestroy` stops delivery once the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests WeChat payment parameters for the device and the given order. msg "yes" opens
     * `WXPayEntryActivity` with the returned data. msg "no" shows a payment-successful dialog. Any
     * other msg shows an order-info failure toast.
     */
    public void requestPayOrder(VIPordersSons vipFamilys) {
        AppHelper.showLongToastRes(R.string.get_order_info);
        showLoading();
        BaseRequest request = new WechatOrderRequest(device.getImei(), vipFamilys);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                // Removes the long "getting order info" toast shown above once a reply arrives.
                ToastUtils.cancel();
                if (!TextUtils.isEmpty(result)) {
                    PayOrderParamsGetResult result2 = new Gson().fromJson(result, PayOrderParamsGetResult.class);
                    if (result2 != null && result2.getMsg().equals("yes")) {
                        PayOrderParamsGetResult.DataBean data = result2.getData();
                        Intent intent = new Intent(HealthServicesActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("data", data);
                        ActivityUtils.startActivity(intent);
                    } else if (result2 != null && result2.getMsg().equals("no")) {
                        new AlertDialog.Builder(HealthServicesActivity.this)
                                .setMessage(R.string.payment_successful)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Posted so other subscribers of `DevicesChangedEvent` can
                                        // reload device data after the purchase.
                                        EventBus.getDefault().post(new DevicesChangedEvent());
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        AppHelper.showLongToastRes(R.string.failed_get_order_info);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * Called on the main thread for each String event. The first three characters are a tag and
     * the rest is the payload. Since `contains` is used, the tag is matched anywhere in the
     * message, checked in the order aut, add, del.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String msg) {
        if (msg.contains("aut")) {
            // For "aut" messages the payload is "id/flag". An entry with the same id is replaced;
            // otherwise the payload is appended. E.g. config "12/0" with "aut12/1" gives "12/1",
            // and with "aut15/1" gives "12/0,15/1".
            if (!autoChargeConfig.equals("")) {
                String ser = msg.substring(3);
                String[] ser1 = ser.split("/");
                String[] list = autoChargeConfig.split(",");

                for (int x = 0; x < list.length; x++) {
                    String[] acc = list[x].split("/");
                    if (ser1[0].equals(acc[0])) {
                        // `replaceAll` treats the old entry as a regular expression; for digit and
                        // "/" entries it matches literally.
                        autoChargeConfig = autoChargeConfig.replaceAll(list[x], msg.substring(3));
                        break;
                    } else {
                        if (x == list.length - 1)
                            autoChargeConfig = autoChargeConfig + "," + msg.substring(3);
                    }
                }
            } else
                autoChargeConfig = msg.substring(3);
        } else if (msg.contains("add")) {
            // Duplicates are allowed; adding the same payload twice lists it twice.
            selectedItems.add(msg.substring(3));
        } else if (msg.contains("del")) {
            // Removes only the first equal payload, so one "del" undoes one "add".
            for (int x = 0; x < selectedItems.size(); x++) {
                if (selectedItems.get(x).equals(msg.substring(3))) {
                    selectedItems.remove(x);
                    break;
                }
            }
        }
        // Runs after every message, including "aut" and untagged ones, so auto-charge changes are
        // applied to the current selection.
        if (selectedItems.size() == 0) {
            orderRecycler.setVisibility(View.GONE);
        } else {
            orderRecycler.setVisibility(View.VISIBLE);
            orderAdapter = new RecyclerArrayAdapter<String>(this) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new VipSonStringViewHolder(parent);
                }
            };
            orderRecycler.setLayoutManager(new LinearLayoutManager(this));
            orderRecycler.setAdapter(orderAdapter);
            orderAdapter.addAll(selectedItems);
            orderSons.clear();
            // Each payload's fields 3 and 4 become vipId and vipSonId. E.g. "a/b/c/7/21" gives
            // vipId 7 and vipSonId 21. With config "7/0", autoCharge is 0. An empty config sets 1.
            // A non-empty config with no match for "7" never calls `setAutoCharge`.
            for (int y = 0; y < selectedItems.size(); y++) {//现在是字符串类型
                String abc = selectedItems.get(y);
                String[] abcto = abc.split("/");
                VIPordersSons.VordersSons ves = new VIPordersSons.VordersSons();
                ves.setVipId(Integer.parseInt(abcto[3]));
                ves.setVipSonId(Integer.parseInt(abcto[4]));
                if (!autoChargeConfig.equals("")) {
                    String[] list = autoChargeConfig.split(",");
                    for (String s : list) {
                        String[] acc = s.split("/");
                        if (acc[0].equals(abcto[3])) {
                            ves.setAutoCharge(Integer.parseInt(acc[1]));
                            break;
                        }
                    }
                } else
                    ves.setAutoCharge(1);
                orderSons.add(ves);
                // The same list object is stored on every pass, so after the loop the order holds
                // one sub-order per selected payload.
                vipOrders.setVordersSons(orderSons);
            }
        }
        LogUtils.d(msg, msg.substring(3), selectedItems, autoChargeConfig);
    }
}
