/*
 * Shows a paged list of on-site service records for one device, read from the "device" extra,
 * under a header with the device's avatar, alias and IMEI. onRefresh clears the adapter, resets
 * page to 0 and calls onLoadMore, which fetches ten records for the current page and advances page
 * only after a parsed success. Pull-to-refresh, the adapter's load-more footer, initViews and any
 * PatientService posted on EventBus all reach onRefresh or onLoadMore. GiftClickEvent posts start
 * a reward order request whose reply opens the WeChat pay screen, a confirmation dialog or a
 * failure toast, and PayResultMsg posts are shown in a dialog. The instance is registered on
 * EventBus from onCreate to onDestroy.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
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
import com.melvitro.myfamily.model.GiftClickEvent;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.PatientService;
import com.melvitro.myfamily.model.PayOrderParamsGetResult;
import com.melvitro.myfamily.model.PayResultMsg;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.CircleImageView;
import com.melvitro.myfamily.view.TitleBar;
import com.melvitro.myfamily.wxapi.WXPayEntryActivity;

import app.adapter.PatientServiceHolder;
import app.request.BaseRequest;
import app.request.DeviceServiceRequest;
import app.request.WechatOrderGiftRequest;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_base_recycle)
public class PatientOnsiteListActivity extends BaseActivity
        implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;


    private RecyclerArrayAdapter<PatientService> adapter;

    /**
     * Set once from the intent extras; the header, the service request and the gift request all
     * read its IMEI, so it must be present before initData and onLoadMore run.
     */
    private UserDevice device;

    /**
     * Handed to every PatientServiceHolder the adapter creates; the success callback in onLoadMore
     * declares its own local of the same name and does not touch this field.
     */
    private List<GetServicesType> services;
    /**
     * Zero-based page index sent with each list request; after a refresh the first success moves
     * it from 0 to 1, so the next load-more asks for page 1.
     */
    private int page = 0;

    /**
     * Any PatientService posted on the default EventBus reloads the list from page 0 on the main
     * thread; the payload itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChanged(PatientService patientService) {
        onRefresh();
    }

    @Override
    protected void initViews() {
        // onRefresh uses adapter, so it relies on initData having built it already.
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // extras must be non-null here; a missing "device" key leaves the field null.
        device = extras.getParcelable("device");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.on_site_service);
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.rewardrecord)) {
            @Override
            public void onAction(View view) {
                // The reward record screen receives the same device under the same "device" key.
                Intent intent = new Intent(activity, RewardRecordActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });
        adapter = new RecyclerArrayAdapter<PatientService>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row uses PatientServiceHolder regardless of viewType.
                return new PatientServiceHolder(parent, services);
            }
        };
        adapter.setOnItemClickListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setAdapterWithProgress(adapter);
        recycleView.setRefreshListener(this);
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore with the current page.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);

        // The header's views are looked up once in onCreateView and cached in these fields, so
        // onBindView depends on onCreateView having run first.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            CircleImageView avatarView;
            TextView nameText;
            TextView imeiText;

            @Override
            public View onCreateView(ViewGroup parent) {
                View header = LayoutInflater.from(activity).inflate(R.layout.patient_header_item, parent, false);
                avatarView = (CircleImageView) header.findViewById(R.id.image_user_avatar);
                nameText = (TextView) header.findViewById(R.id.text_name);
                imeiText = (TextView) header.findViewById(R.id.text_imei);
                return header;
            }

            @Override
            public void onBindView(View headerView) {
                imeiText.setText(device.getImei());
                nameText.setText(AppHelper.getDeviceAlias(device));
                Member member = device.getMember();
                // Falls back to the camera placeholder when the device has no member or the member
                // has no avatar.
                if (ObjectUtils.isNotEmpty(member) && ObjectUtils.isNotEmpty(member.getAvatar())) {
                    AppHelper.bindAvatar(avatarView, member.getAvatar());
                } else {
                    avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscriber methods here receive events
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, OnSiteServiceActivity.class);
        // The adapter's data list is indexed by the clicked position; the cast picks the
        // Parcelable overload of putExtra.
        intent.putExtra("service", (Parcelable) adapter.getAllData().get(position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Page size is fixed at 10.
        BaseRequest request = new DeviceServiceRequest(device.getImei(), page, 10);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without a "data" array throws JSONException, which is only printed:
                    // nothing is added and page stays where it was.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<PatientService> services = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<PatientService>>() {
                    }.getType());
                    adapter.addAll(services);
                    page++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Hands the shared pageFailed handler whether any page has loaded yet (page > 0),
            // together with the list view and adapter.
            @Override
            public void onFailure(ApiResultType type) {
                // The page only moves on a good one, so a failed page is asked for again.
                pageFailed(type, page > 0, recycleView, adapter);
            }
        });
        request.execute();
    }

    /**
     * Shows the text of any posted PayResultMsg in a dialog whose OK button only dismisses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultMsg msg) {
        new AlertDialog.Builder(this).setMessage(msg.getResult())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onRefresh() {
        // Both resets happen before onLoadMore, so page 0 is fetched into an empty list instead of
        // being appended after old rows.
        adapter.clear();
        page = 0;
        onLoadMore();
    }

    /**
     * Runs on the main thread for each GiftClickEvent: shows an order-info toast and the loading
     * view, then requests a reward order for this device's IMEI with the event's VIP and doctor
     * ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toPay(GiftClickEvent event) {
        //打开微信支付页面
        AppHelper.showLongToastRes(R.string.get_order_info);
        showLoading();
        //获取打赏至微信接口
        WechatOrderGiftRequest request = new WechatOrderGiftRequest(device.getImei(), event.getVipId(), event.getDoctorId());

        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String string) {
                ToastUtils.cancel();
                // An empty reply leads to no dialog, screen or toast here.
                if (!TextUtils.isEmpty(string)) {
                    PayOrderParamsGetResult result = new Gson().fromJson(string, PayOrderParamsGetResult.class);
                    // msg "yes" means payment is needed and the returned data goes to
                    // WXPayEntryActivity as the "data" extra; msg "no" shows a reward-success
                    // dialog instead; any other msg gets a failure toast.
                    if (result != null && result.getMsg().equals("yes")) {
                        PayOrderParamsGetResult.DataBean data = result.getData();
                        Intent intent = new Intent(PatientOnsiteListActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("data", data);
                        ActivityUtils.startActivity(intent);
                    } else if (result != null && result.getMsg().equals("no")) {
                        new AlertDialog.Builder(PatientOnsiteListActivity.this)
                                .setMessage(R.string.reward_success)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Posting DevicesChangedEvent when OK is pressed lets
                                        // other subscribers reload device data.
                                        EventBus.getDefault().post(new DevicesChangedEvent());
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        AppHelper.showLongToastRes(R.string.failed_get_order_info);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
                // Hides the loading view shown before the request.
                dismissLoading();
            }
        });
        request.execute();

    }

}
