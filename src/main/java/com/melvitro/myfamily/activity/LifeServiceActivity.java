/*
 * Shows a device's life-service orders as a paged list, with a header card for the device above
 * them, and opens a detail screen for a tapped order. initData builds the adapter, header and
 * listeners, and initViews then calls onRefresh, which clears the list, resets pageIndex to 0 and
 * requests a page. Load-more uses the same fetchOrders and loadOrders path. handleResponse appends
 * each successful page and advances pageIndex, so that counter is the state shared by refresh,
 * paging and parsing. The device read from the intent feeds both the header and the IMEI sent with
 * each request.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.Newinfodetailapp;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.CircleImageView;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.ServiceOrderDetailRequest;

import app.adapter.OrderRecordHolder;

import app.util.AppHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_base_recycle)
public class LifeServiceActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * Holds the orders from every page loaded so far; refresh empties it and each successful
     * response appends to it.
     */
    private RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData> adapter;
    /**
     * Set from the "device" extra; the header binding and loadOrders both read it, so the screen
     * expects this extra to be present.
     */
    private UserDevice device;
    private String imei;
    /**
     * Page number sent with the next request: 0 after a refresh, and one higher after each page
     * that parses with status 200, so a page that fails is requested again with the same number.
     */
    private int pageIndex = 0;

    private String startDate;
    private String endDate;

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;

    /**
     * Nothing in this class assigns these filters or the startDate and endDate range, so each
     * request carries their defaults: null strings and category 0.
     */
    private String keyword;
    private String orderNo;
    private int category;
    private String familyName;
    private String status;

    @Override
    protected void readIntentExtras(Bundle bundle) {
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initViews() {
        // Starts the first load; onRefresh uses the adapter that initData creates, so this has to
        // run after initData.
        onRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.lifeservice);
        // The adapter is kept in a field because paging, refresh, parsing and item clicks all go
        // through it; each row is an OrderRecordHolder.
        recycleView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<Newinfodetailapp.newinfoDetailAppData>(activity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new OrderRecordHolder(parent);
            }
        });
        adapter.setOnItemClickListener(this);
        // setMore ties the footer view to onLoadMore, and setNoMore supplies the footer used for
        // the end of the list.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setRefreshListener(this);
        // The header is a single device card above the orders and is bound from device, not from
        // any order.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            CircleImageView avatarView;
            TextView nameView;
            TextView aliasView;

            @Override
            public View onCreateView(ViewGroup parent) {
                View layoutView = LayoutInflater.from(activity).inflate(R.layout.patient_header_item, parent, false);
                avatarView = (CircleImageView) layoutView.findViewById(R.id.image_user_avatar);
                nameView = (TextView) layoutView.findViewById(R.id.text_name);
                aliasView = (TextView) layoutView.findViewById(R.id.text_imei);
                return layoutView;
            }

            @Override
            public void onBindView(View headerView) {
                aliasView.setText(device.getImei());
                nameView.setText(AppHelper.getDeviceAlias(device));
                // Falls back to the bundled camera_avatar drawable when the device has no member
                // or the member has no avatar.
                Member member = device.getMember();
                if (ObjectUtils.isNotEmpty(member) && ObjectUtils.isNotEmpty(member.getAvatar())) {
                    AppHelper.bindAvatar(avatarView, member.getAvatar());
                } else {
                    avatarView.setImageDrawable(x.app().getResources().getDrawable(R.drawable.camera_avatar));
                }
            }
        });
    }

    @Override
    public void onItemClick(int i) {
        // Passes the tapped order as the "data" extra, which LifeServiceRecordDetailsActivity
        // reads back with getParcelable.
        Intent intent = new Intent(this, LifeServiceRecordDetailsActivity.class);
        intent.putExtra("data", adapter.getItem(i));
        ActivityUtils.startActivity(intent);
    }

    private void loadOrders() {
        this.imei = device.getImei();
        // The query uses the current pageIndex, so the page requested is whatever handleResponse
        // last advanced it to.
        BaseRequest request = new ServiceOrderDetailRequest("1",category,startDate,endDate,imei,keyword,orderNo,status,familyName,pageIndex);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                // On failure only the loading indicator is dismissed; pageIndex and the list stay
                // as they were.
                dismissLoading();
            }
        });
        request.execute();
    }

    private void handleResponse(String result) {

        // An empty body is ignored. A non-empty body is parsed into Newinfodetailapp, and only
        // status 200 appends its data and moves to the next page, so other statuses leave both the
        // list and pageIndex untouched.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            Newinfodetailapp newinfodetailapp = gson.fromJson(result, Newinfodetailapp.class);
            if (ObjectUtils.isNotEmpty(newinfodetailapp) && newinfodetailapp.getStatus() == 200) {
                adapter.addAll(newinfodetailapp.getData());
                ++pageIndex;
            }
        }
    }

    private void fetchOrders() {
        loadOrders();
    }

    @Override
    public void onLoadMore() {
        adapter.add(null);
        fetchOrders();
    }

    @Override
    public void onRefresh() {
        // Clearing the list and resetting pageIndex to 0 makes the next response rebuild the list
        // from the first page instead of appending after older pages.
        adapter.clear();
        pageIndex = 0;
        showLoading();
        fetchOrders();
    }
}
